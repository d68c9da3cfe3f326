package com.ralbetec.jalnoren.recommendapp.event;

/**
 * A plain command between the video cache screens, told apart by its type string.
 */
public class BusEvent {

    private String type;

    public BusEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
