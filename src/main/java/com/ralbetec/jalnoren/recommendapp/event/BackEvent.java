package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted when the login screen is left without logging in.
 */
public class BackEvent {
}
