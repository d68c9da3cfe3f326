/*
 * Immutable value holding only the int state given at construction.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted when the user data changed; state 1 is a login.
 */
public class UserEvent {

    private int state;

    public UserEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
