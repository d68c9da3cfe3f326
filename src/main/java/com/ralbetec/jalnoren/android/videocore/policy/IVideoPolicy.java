/*
 * Contract for a timed stop rule: setPolicyTime changes the delay that getPolicyTime reports, and
 * isRepeat tells whether the rule runs again.
 */
package com.ralbetec.jalnoren.android.videocore.policy;

/**
 * A rule that stops playback at a time: {@link #getPolicyTime()} milliseconds after playing
 * starts the player calls {@link #onInterrupt()}. 0 or less interrupts at once;
 * Integer.MAX_VALUE means the rule is off.
 */
public interface IVideoPolicy {

    int getPolicyTime();

    void setPolicyTime(int when);

    /** Whether the rule is scheduled again after it interrupted. */
    boolean isRepeat();

    void onInterrupt();
}
