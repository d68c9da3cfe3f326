package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Asks the monitor service to re-check the login state.
 */
public class LoginStateEvent2 {
}
