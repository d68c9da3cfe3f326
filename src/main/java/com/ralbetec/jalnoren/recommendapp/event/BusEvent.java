/*
 * An immutable command value. The one-argument constructor leaves position at 0, so position alone
 * cannot tell a command without a row from a command about row 0.
 */
package com.ralbetec.jalnoren.recommendapp.event;

/**
 * A plain command between the video cache screens, told apart by its type string; position names
 * the list row a row command is about.
 */
public class BusEvent {

    private String type;
    private int position;

    public BusEvent(String type) {
        this.type = type;
    }

    public BusEvent(String type, int position) {
        this.type = type;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
