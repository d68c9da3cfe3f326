package com.ralbetec.jalnoren.core.service.apk;

import com.ralbetec.jalnoren.core.service.download.DownloadListener;

/** Same as {@link DownloadListener}. */
public interface DownloadStateListener extends DownloadListener {
}
