/*
 * Holds the ids of the video and topic playing now in static fields guarded by the class lock,
 * with -1 meaning none. Setting a FLAG_NEW video also stores its first play time through
 * VideoFlagHelper.markSeen.
 */
package com.ralbetec.jalnoren.core.service.video;

/**
 * The video playing now. A "new" video that starts playing is also marked as seen, so its new
 * flag goes away (see {@link VideoFlagHelper}).
 */
public class VideoPlayingHelper {

    private static int playingVideoId = -1;
    private static int playingTopicId = -1;

    public static synchronized void setPlayingVideo(int flag, int videoId, int topicId) {
        playingVideoId = videoId;
        playingTopicId = topicId;
        // markSeen keeps only the first play time, so replaying a video does not extend its new
        // flag.
        if (flag == VideoFlagHelper.FLAG_NEW) {
            VideoFlagHelper.markSeen(videoId);
        }
    }

    public static synchronized void clearPlayingVideo() {
        playingVideoId = -1;
        playingTopicId = -1;
    }

    public static synchronized int getPlayingVideoId() {
        return playingVideoId;
    }

    public static synchronized int getPlayingTopicId() {
        return playingTopicId;
    }
}
