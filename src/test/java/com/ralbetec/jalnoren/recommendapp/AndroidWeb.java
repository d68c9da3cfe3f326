/*
 * Makes Robolectric's WebView act as if every page it is told to load did load, so the app's
 * clients get their page callbacks, and lets getTitle answer the title of a page fetched from the
 * local server. The shadow is listed in AppStart's Config, so every WebView the app builds during
 * that run uses it.
 */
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
            // Turned on in the constructor, so even the first load of each WebView reports a
            // success.
            performSuccessfulPageLoadClientCallbacks();
        }

        /** The title of the page last loaded from this machine's server stand-in. */
        private String pageTitle;

        /**
         * The url is printed, so a walk reads which page shows; a page of the server stand-in (on this
         * machine) is read for its title, which is printed and which getTitle gives, as on a device.
         * A javascript: url runs a script in the page shown and loads no page: the clients hear of no load.
         */
        @Implementation
        @Override
        protected void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
            // A javascript: url returns before super.loadUrl, so no page callbacks fire and the
            // last title stays.
            if (url != null && url.startsWith("javascript:")) {
                return;
            }
            System.out.println("== web view loads: " + url);
            // Cleared first, so a page without a title, or one not fetched, falls back to
            // Robolectric's title rather than showing the previous page's.
            pageTitle = null;
            if (url != null && url.startsWith("http://127.0.0.1:")) {
                // Only the loopback server is fetched; the first title element is taken, across
                // line breaks, and trimmed.
                try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                    String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>", java.util.regex.Pattern.DOTALL).matcher(page);
                    if (title.find()) {
                        pageTitle = title.group(1).trim();
                        System.out.println("== web page: " + pageTitle);
                    }
                } catch (java.io.IOException e) {
                    System.out.println("== web page not read: " + e);
                }
            }
            // Called last, so the callbacks it sets off can already read the new title through
            // getTitle.
            super.loadUrl(url, additionalHttpHeaders);
        }

        @Implementation
        @Override
        protected String getTitle() {
            return pageTitle != null ? pageTitle : super.getTitle();
        }
    }
}
