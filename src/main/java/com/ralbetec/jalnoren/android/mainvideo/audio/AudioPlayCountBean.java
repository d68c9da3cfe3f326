/*
 * Holds one play-statistics record for an audio item. Because the class extends LitePal's
 * DataSupport, each instance maps to a row of a table built from its fields. Fields are set either
 * through the eleven-argument constructor or through setters that return this, so they can be
 * chained, as in new AudioPlayCountBean().setAudioId(5).setPlaytime(30). toString prints every
 * field for logging.
 */
package com.ralbetec.jalnoren.android.mainvideo.audio;

import org.litepal.crud.DataSupport;

/**
 * LitePal derives the table columns from these non-static fields, so renaming or retyping a field
 * changes the stored schema.
 */
public class AudioPlayCountBean extends DataSupport {

    /**
     * audioId       音频ID
     * iscomplete    是否完播：1：完播 0：未完播
     * playtime      播放时长
     * albumId       专辑ID
     * createtime    客户端生成的时间字符串
     * rateKey       秘钥Key
     * policyID      播放策略
     * oneOfThree    路数 1:线路 2:备用线路
     * twoOfThree    换路数
     * netUsage      网络使用CDN类型
     * soundmode     当前声音模式 0:普通,1:耳机,2:蓝牙
     */
    private int audioId;
    /**
     * This is an int flag, not a boolean, and nothing here limits it to the 1 and 0 described in
     * the field notes.
     */
    private int iscomplete;
    private int playtime;
    private long albumId;
    /**
     * createtime is kept as a plain string, so ordering or comparing records by time depends on a
     * format that this class does not fix.
     */
    private String createtime;
    private String rateKey;
    private String policyID;
    private int oneOfThree;
    private int twoOfThree;
    private int netUsage;
    private int soundmode;

    /**
     * The no-argument constructor lets the ORM create instances for rows it reads back, and it is
     * also where setter chains start.
     */
    public AudioPlayCountBean() {
    }

    /**
     * The parameter order matches the field order. With seven int parameters and three String
     * parameters, swapping two values of the same type still compiles, while the chained setters
     * name each value.
     */
    public AudioPlayCountBean(int audioId, int iscomplete, int playtime, long albumId, String createtime, String rateKey, String policyID, int oneOfThree, int twoOfThree, int netUsage, int soundmode) {
        this.audioId = audioId;
        this.iscomplete = iscomplete;
        this.playtime = playtime;
        this.albumId = albumId;
        this.createtime = createtime;
        this.rateKey = rateKey;
        this.policyID = policyID;
        this.oneOfThree = oneOfThree;
        this.twoOfThree = twoOfThree;
        this.netUsage = netUsage;
        this.soundmode = soundmode;
    }

    public int getAudioId() {
        return audioId;
    }

    /**
     * Each setter returns this rather than void so that calls can be chained in one expression.
     */
    public AudioPlayCountBean setAudioId(int audioId) {
        this.audioId = audioId;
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

    public long getAlbumId() {
        return albumId;
    }

    public AudioPlayCountBean setAlbumId(long albumId) {
        this.albumId = albumId;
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
        // String fields are printed inside single quotes, so a null createtime appears as
        // createtime='null'.
        return "AudioPlayCountBean{" +
                "audioId=" + audioId +
                ", iscomplete=" + iscomplete +
                ", playtime=" + playtime +
                ", albumId=" + albumId +
                ", createtime='" + createtime + '\'' +
                ", rateKey='" + rateKey + '\'' +
                ", policyID='" + policyID + '\'' +
                ", oneOfThree=" + oneOfThree +
                ", twoOfThree=" + twoOfThree +
                ", netUsage=" + netUsage +
                ", soundmode=" + soundmode +
                '}';
    }
}
