/* Stand-in for the MG player statistics SDK: event names. */
package com.cyvenor.data.aphone.core.constants;

public final class EventContants {

    private EventContants() {
    }

    public enum EventType {
        EVENT_HLS_DLRS,
        EVENT_HLS_DLPROC
    }
}
