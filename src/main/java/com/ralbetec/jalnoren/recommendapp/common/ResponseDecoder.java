/*
 * decode returns its argument with surrounding whitespace trimmed: null stays null, and text that
 * is only whitespace becomes an empty string.
 */
package com.ralbetec.jalnoren.recommendapp.common;

/**
 * Turns the "data" text of a reply into the JSON the parsers read. The servers this app talks to
 * send "data" as plain JSON (or a plain string), so there is nothing to undo: the text is passed
 * through, only trimmed.
 */
public class ResponseDecoder {

    public static String decode(String data) {
        return data == null ? null : data.trim();
    }
}
