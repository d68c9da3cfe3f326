package com.ralbetec.jalnoren.recommendapp.common;

/**
 * {@link PushManager} under the name the MID bind screen uses.
 */
public class PushHelper extends PushManager {
}
