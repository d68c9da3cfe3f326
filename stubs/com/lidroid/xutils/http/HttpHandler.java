/* Stand-in for the xUtils 2 library: a running HTTP download; the app uses only its states. */
package com.lidroid.xutils.http;

public class HttpHandler {

    public enum State {
        WAITING,
        STARTED,
        LOADING,
        FAILURE,
        CANCELLED,
        SUCCESS
    }

    /**
     * Nothing in this stub ever changes the state, so getState always gives WAITING. The xUtils
     * handler moves through these states as its download runs.
     */
    private State state = State.WAITING;

    public State getState() {
        return state;
    }
}
