package com.ralbetec.jalnoren.core.service.audio.download;

/** Same as {@link com.ralbetec.jalnoren.core.service.audio.callback.DownloadCallback}. */
public interface DownloadCallback extends com.ralbetec.jalnoren.core.service.audio.callback.DownloadCallback {
}
