package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * An ad slot of the Mine tab's ad list; position is its place in that list.
 */
public class AdThirdBean implements Serializable {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
