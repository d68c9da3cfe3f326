/*
 * Subclass that adds nothing: it has the same constructor and behaviour as the loader package's
 * AdLoader, reachable under this package.
 */
package com.ralbetec.jalnoren.ad.presenter;

import android.content.Context;

import com.ralbetec.jalnoren.ad.listener.AdListener;

/**
 * Name the presenter-style screens use for the ad loader.
 */
public class AdLoader extends com.ralbetec.jalnoren.ad.loader.AdLoader {

    public AdLoader(Context context, AdListener listener) {
        super(context, listener);
    }
}
