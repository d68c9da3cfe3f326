/*
 * Checks that every DownloadState survives a round trip through its stored int code, that ERROR is
 * stored as 3, and that valueOf returns STOPPED for both 2 and -1.
 */
package com.ralbetec.jalnoren.android.download;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DownloadStateTest {

    @Test
    public void storedCodesLoadBackAndUnknownCodesLoadAsStopped() {
        for (DownloadState s : DownloadState.values()) {
            assertEquals(s, DownloadState.valueOf(s.value()));
        }
        assertEquals(3, DownloadState.ERROR.value());
        assertEquals(DownloadState.STOPPED, DownloadState.valueOf(2));
        assertEquals(DownloadState.STOPPED, DownloadState.valueOf(-1));
    }
}
