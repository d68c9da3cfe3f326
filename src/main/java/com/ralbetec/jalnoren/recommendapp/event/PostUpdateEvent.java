/*
 * Immutable value carrying the new counters for one list row, all fixed at construction.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted when a post's counters changed in its detail screen, so the list item at position
 * shows them. type is the collect flag of the post ("2" when unchanged).
 */
public class PostUpdateEvent {

    private int position;
    private int thumbUpCount;
    private int replyCount;
    /**
     * Kept as a string, so receivers compare it with "2" to see that the flag did not change.
     */
    private String type;

    public PostUpdateEvent(int position, int thumbUpCount, int replyCount, String type) {
        this.position = position;
        this.thumbUpCount = thumbUpCount;
        this.replyCount = replyCount;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getThumbUpCount() {
        return thumbUpCount;
    }

    /**
     * getThumbupCount and getThumpupCount read the same thumbUpCount field as getThumbUpCount, so
     * all three spellings give one value.
     */
    public int getThumbupCount() {
        return thumbUpCount;
    }

    public int getThumpupCount() {
        return thumbUpCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getType() {
        return type;
    }
}
