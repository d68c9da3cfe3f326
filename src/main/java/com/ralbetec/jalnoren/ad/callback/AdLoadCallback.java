package com.ralbetec.jalnoren.ad.callback;

import com.ralbetec.jalnoren.ad.listener.AdListener;

/**
 * Name the newer screens use for AdListener.
 */
public interface AdLoadCallback extends AdListener {
}
