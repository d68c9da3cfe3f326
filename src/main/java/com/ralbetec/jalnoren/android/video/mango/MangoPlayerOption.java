/*
 * Holds the mango player's settings in a small fluent object. Each setter returns this so calls
 * can be chained, and the definition is never null because null is stored as the empty string.
 */
package com.ralbetec.jalnoren.android.video.mango;

/**
 * Options of the mango player: hardware decoding and the definition (bit type) to play.
 */
public class MangoPlayerOption {

    private boolean hardwareDecode;
    /**
     * Empty until a definition is set.
     */
    private String definition = "";

    public boolean isHardwareDecode() {
        return hardwareDecode;
    }

    public MangoPlayerOption setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
        return this;
    }

    public String getDefinition() {
        return definition;
    }

    public MangoPlayerOption setDefinition(String definition) {
        this.definition = definition == null ? "" : definition;
        return this;
    }
}
