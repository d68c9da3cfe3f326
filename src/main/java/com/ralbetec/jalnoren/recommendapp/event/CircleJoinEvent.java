/*
 * Immutable value holding the list position and the join flag. The flag is a string, so receivers
 * compare it with "1" or "0" rather than test a boolean.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted after joining ("1") or leaving ("0") the circle shown at position in the circle list.
 */
public class CircleJoinEvent {

    private int position;
    private String joinState;

    public CircleJoinEvent(int position, String joinState) {
        this.position = position;
        this.joinState = joinState;
    }

    public int getPosition() {
        return position;
    }

    public String getJoinState() {
        return joinState;
    }
}
