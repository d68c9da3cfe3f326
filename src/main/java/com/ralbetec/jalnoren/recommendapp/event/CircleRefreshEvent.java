/*
 * Immutable value whose only payload is the int state fixed at construction; receivers branch on
 * it.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted when the community data must be reloaded (after login, logout or a change of user).
 * state: 1 after a login, 0 after a logout.
 */
public class CircleRefreshEvent {

    private int state;

    public CircleRefreshEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
