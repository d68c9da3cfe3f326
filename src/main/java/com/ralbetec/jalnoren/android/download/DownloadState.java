/*
 * Download lifecycle states, each with a fixed int code that DownloadStateConverter stores. No
 * state uses code 2, and valueOf(int), an overload beside the enum's valueOf(String), maps 2 or
 * any other unknown code to STOPPED.
 */
package com.ralbetec.jalnoren.android.download;

public enum DownloadState {
    WAITING(0), STARTED(1), ERROR(3), STOPPED(4), FINISHED(5);

    private final int value;

    private DownloadState(int value) {
        this.value = value;

    }

    public int value() {
        return this.value;
    }

    public static DownloadState valueOf(int value) {
        switch (value) {
            case 0:
                return WAITING;
            case 1:
                return STARTED;
            case 3:
                return ERROR;
            case 4:
                return STOPPED;
            case 5:
                return FINISHED;
            default:
                return STOPPED;
        }
    }
}
