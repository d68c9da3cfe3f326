/*
 * Holds one song_name and hands it back unchanged, with no checks on the text.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A hot search word of the song search.
 */
public class SearchHotWordBean implements Serializable {

    private String song_name;

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

}
