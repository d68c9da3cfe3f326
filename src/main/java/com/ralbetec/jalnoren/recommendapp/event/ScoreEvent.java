/*
 * Immutable value holding only the float score given at construction.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted after the user scored an app.
 */
public class ScoreEvent {

    private float score;

    public ScoreEvent(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }
}
