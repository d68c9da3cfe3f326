/*
 * A request body for a topic's details, carrying the topic ID, column ID, source area and push ID,
 * all fixed by the constructor.
 */
package com.ralbetec.jalnoren.android.mainvideo.body;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class VideoTopicDetailBody extends BaseModel {
    /**
     * TopicID          Integer          专辑话题ID
     * ColumnID       Integer           所属栏目
     * SourceArea     String            栏目来源
     * PushID          Long               推送消息ID
     */

    private int topicID;
    private int columnID;
    private String sourceArea;
    private long pushID;

    /**
     * topicID and columnID are both int, so passing them in the wrong order still compiles and
     * silently sends the wrong IDs.
     */
    public VideoTopicDetailBody(int topicID, int columnID, String sourceArea, long pushID) {
        this.topicID = topicID;
        this.columnID = columnID;
        this.sourceArea = sourceArea;
        this.pushID = pushID;
    }
}
