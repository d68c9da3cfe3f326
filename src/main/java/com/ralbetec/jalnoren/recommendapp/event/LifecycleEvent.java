/*
 * Immutable value holding the state string given at construction; receivers compare it with the
 * three names.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Tells listeners the app tab's lifecycle state: "resume", "pause" or "stop".
 */
public class LifecycleEvent {

    private String state;

    public LifecycleEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
