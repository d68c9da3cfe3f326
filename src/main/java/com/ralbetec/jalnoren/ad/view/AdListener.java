package com.ralbetec.jalnoren.ad.view;

/**
 * Name the presenter-style screens use for the ad result listener.
 */
public interface AdListener extends com.ralbetec.jalnoren.ad.listener.AdListener {
}
