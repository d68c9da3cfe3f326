/*
 * Immutable value holding only the type string given at construction.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Asks the host activity to finish.
 */
public class FinishEvent {

    private String type;

    public FinishEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
