package com.ralbetec.jalnoren.recommendapp.event;

/**
 * Posted when a download task was added or removed, so lists of apps redraw their states.
 */
public class AppChangeEvent {
}
