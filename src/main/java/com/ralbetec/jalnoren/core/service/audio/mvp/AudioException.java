package com.ralbetec.jalnoren.core.service.audio.mvp;

/** The server answered an audio url request but gave no url (an error code or no data). */
public class AudioException extends Exception {

    private final String code;

    public AudioException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
