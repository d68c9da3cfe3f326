/*
 * Immutable value holding only the liked comment's id, as a string set at construction.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted after the user liked the comment commentId.
 */
public class CommentDiggEvent {

    private String commentId;

    public CommentDiggEvent(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}
