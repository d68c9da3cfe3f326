/*
 * Pairs a definition label with a play-type code, normally one of the three constants for network,
 * download or cache. The setters return this, so a bean can be built in one chained expression
 * such as new VideoDefinitionBean().setDefinition(x).setPlayType(DEFINITION_CACHE).
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class VideoDefinitionBean extends BaseModel {
    public static final int DEFINITION_NET = 0;
    public static final int DEFINITION_DOWNLOAD = 1;
    public static final int DEFINITION_CACHE = 2;

    private String definition;
    /**
     * Defaults to 0, which equals DEFINITION_NET when never set.
     */
    private int playType;

    public String getDefinition() {
        return definition;
    }

    public VideoDefinitionBean setDefinition(String definition) {
        this.definition = definition;
        return this;
    }

    public int getPlayType() {
        return playType;
    }

    public VideoDefinitionBean setPlayType(int playType) {
        this.playType = playType;
        return this;
    }

    @Override
    public String toString() {
        return "VideoDefinitionBean{" +
                "definition='" + definition + '\'' +
                ", playType=" + playType +
                '}';
    }
}
