package com.ralbetec.jalnoren.core.service.downloadmanager;

import org.litepal.crud.DataSupport;

/**
 * One download of an audio, counted for the server (uploaded and cleared by AudioCacheSync). Stored with LitePal.
 */
public class AudioDownloadCountBean extends DataSupport {

    private int audioId;
    /** time of the download in ms, as text */
    private String createtime;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

}
