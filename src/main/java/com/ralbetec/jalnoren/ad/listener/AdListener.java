/*
 * Single callback through which an ad loader reports, for one channel, the ads it got or null.
 */
package com.ralbetec.jalnoren.ad.listener;

import java.util.List;

/**
 * Result of an ad request. ads holds the ad objects of the channel (a countdown Integer for a
 * splash, native ad references otherwise); null means no ad was loaded. channel is the ad channel
 * the request was made for ("1", "2", "3").
 */
public interface AdListener {
    void loadAd(List<Object> ads, String channel);
}
