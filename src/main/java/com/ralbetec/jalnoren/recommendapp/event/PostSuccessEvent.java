/*
 * Mutable holder whose public threadId is set by the constructor and read directly.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted after a new post was published in the circle threadId.
 */
public class PostSuccessEvent {

    public String threadId;

    public PostSuccessEvent(String threadId) {
        this.threadId = threadId;
    }
}
