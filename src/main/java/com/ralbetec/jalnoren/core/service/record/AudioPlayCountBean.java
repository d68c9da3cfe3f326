package com.ralbetec.jalnoren.core.service.record;

import org.litepal.crud.DataSupport;

/**
 * One play of an audio, counted for the server (uploaded and cleared by AudioCacheSync). Stored with LitePal; setters chain.
 */
public class AudioPlayCountBean extends DataSupport {

    private int audioId;
    private int albumId;
    /** 1 when played to the end */
    private int iscomplete;
    /** seconds played */
    private int playtime;
    /** start time in ms, as text */
    private String createtime;
    private String rateKey;
    private String policyID;
    private int oneOfThree;
    private int twoOfThree;
    private int netUsage;
    private int soundmode;

    public int getAudioId() {
        return audioId;
    }

    public AudioPlayCountBean setAudioId(int audioId) {
        this.audioId = audioId;
        return this;
    }

    public int getAlbumId() {
        return albumId;
    }

    public AudioPlayCountBean setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    public int getIscomplete() {
        return iscomplete;
    }

    public AudioPlayCountBean setIscomplete(int iscomplete) {
        this.iscomplete = iscomplete;
        return this;
    }

    public int getPlaytime() {
        return playtime;
    }

    public AudioPlayCountBean setPlaytime(int playtime) {
        this.playtime = playtime;
        return this;
    }

    public String getCreatetime() {
        return createtime;
    }

    public AudioPlayCountBean setCreatetime(String createtime) {
        this.createtime = createtime;
        return this;
    }

    public String getRateKey() {
        return rateKey;
    }

    public AudioPlayCountBean setRateKey(String rateKey) {
        this.rateKey = rateKey;
        return this;
    }

    public String getPolicyID() {
        return policyID;
    }

    public AudioPlayCountBean setPolicyID(String policyID) {
        this.policyID = policyID;
        return this;
    }

    public int getOneOfThree() {
        return oneOfThree;
    }

    public AudioPlayCountBean setOneOfThree(int oneOfThree) {
        this.oneOfThree = oneOfThree;
        return this;
    }

    public int getTwoOfThree() {
        return twoOfThree;
    }

    public AudioPlayCountBean setTwoOfThree(int twoOfThree) {
        this.twoOfThree = twoOfThree;
        return this;
    }

    public int getNetUsage() {
        return netUsage;
    }

    public AudioPlayCountBean setNetUsage(int netUsage) {
        this.netUsage = netUsage;
        return this;
    }

    public int getSoundmode() {
        return soundmode;
    }

    public AudioPlayCountBean setSoundmode(int soundmode) {
        this.soundmode = soundmode;
        return this;
    }

    @Override
    public String toString() {
        return "AudioPlayCountBean{audioId=" + audioId + ", albumId=" + albumId + ", iscomplete=" + iscomplete
                + ", playtime=" + playtime + ", createtime=" + createtime + ", rateKey=" + rateKey
                + ", policyID=" + policyID + ", oneOfThree=" + oneOfThree + ", twoOfThree=" + twoOfThree
                + ", netUsage=" + netUsage + ", soundmode=" + soundmode + "}";
    }

}
