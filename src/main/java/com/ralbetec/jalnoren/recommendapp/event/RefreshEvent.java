package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Asks the Mine tab to refresh what it shows.
 */
public class RefreshEvent {
}
