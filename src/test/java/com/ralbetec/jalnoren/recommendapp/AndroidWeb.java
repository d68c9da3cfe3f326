package com.ralbetec.jalnoren.recommendapp;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * What Android's WebView does for the start runner (AppStart) where Robolectric's does nothing: a page
 * that is loaded gets loaded, so the clients hear of it (page started, progress up to 100, page
 * finished), as they do on a device.
 */
final class AndroidWeb {

    private AndroidWeb() {
    }

    /** A WebView whose loads complete: every load calls the clients back as a page that loaded. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {

        public LoadingWebView() {
            performSuccessfulPageLoadClientCallbacks();
        }

        /**
         * The url is printed, so a walk reads which page shows. A javascript: url runs a script in the
         * page shown and loads no page: the clients hear of no load.
         */
        @Implementation
        @Override
        protected void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
            if (url != null && url.startsWith("javascript:")) {
                return;
            }
            System.out.println("== web view loads: " + url);
            super.loadUrl(url, additionalHttpHeaders);
        }
    }
}
