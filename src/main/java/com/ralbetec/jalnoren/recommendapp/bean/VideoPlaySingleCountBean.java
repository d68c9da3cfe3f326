/*
 * Holds one video-play record as a LitePal DataSupport model: topic id, video id, a completion
 * flag, the play time and a creation-time string. All five values are set only through the
 * constructor, and no accessors are shown.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

/**
 * <p>类描述：视频播放单次统计对象</p>
 *
 */

public class VideoPlaySingleCountBean extends DataSupport {
    private String topicId;
    private String videoId;
    private int iscomplete;
    private int playtime;
    private String createtime;

    public VideoPlaySingleCountBean(String topicId, String videoId, int iscomplete, int playtime, String createtime) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.playtime = playtime;
        this.createtime = createtime;
    }
}
