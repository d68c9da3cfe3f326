/*
 * Immutable value. The no-argument constructor leaves state at 0, which receivers cannot tell
 * apart from an explicit 0.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted when the login state of the OLD/MID account changes; state 1 is a fresh login.
 */
public class LoginStateEvent {

    private int state;

    public LoginStateEvent() {
    }

    public LoginStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
