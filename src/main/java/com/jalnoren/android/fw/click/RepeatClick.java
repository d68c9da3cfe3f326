/*
 * One check that a screen answers before acting on a click; true marks the click as a repeat.
 */
package com.jalnoren.android.fw.click;

/**
 * Implemented by screens that drop a click following the previous one too closely.
 */
public interface RepeatClick {

    boolean isRepeatClick();
}
