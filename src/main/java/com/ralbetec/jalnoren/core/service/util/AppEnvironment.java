/*
 * A singleton that holds the request encryption mode and two static app-store switches, and builds
 * the media API base URL from DeveloperHelper.RELEASE_MEDIA_DOMAIN on every call. getEncryptType
 * and getMode return the same field.
 */
package com.ralbetec.jalnoren.core.service.util;

import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;

/**
 * Where and how the media API is reached, and the app-store switches of this build.
 * The base URL is read from DeveloperHelper's media domain each time, so a domain set at start
 * (for example from the jalnoren.server setting) is seen by every later request.
 */
public class AppEnvironment {

    /** How request bodies are sent: BASE = form fields with the AES header, XXTEA = encoded JSON body. */
    public enum EncryptType {
        BASE, XXTEA
    }

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    /**
     * Static, so the helper classes read them without going through the instance; both start as
     * true.
     */
    private static boolean detailPageEnabled = true;
    private static boolean redownloadCheckEnabled = true;

    private EncryptType encryptType = EncryptType.BASE;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /** "http://media-domain/", ending with a slash so paths can be appended. */
    public String getBaseUrl() {
        String domain = DeveloperHelper.RELEASE_MEDIA_DOMAIN;
        if (domain.startsWith("http://") || domain.startsWith("https://")) {
            return domain.endsWith("/") ? domain : domain + "/";
        }
        return "http://" + domain + "/";
    }

    public EncryptType getEncryptType() {
        return encryptType;
    }

    public EncryptType getMode() {
        return encryptType;
    }

    /** Whether a tap on an installed app opens its detail page in the app. */
    public static boolean isDetailPageEnabled() {
        return detailPageEnabled;
    }

    /** Whether the parent confirms again before downloads of apps are checked or resumed. */
    public static boolean isRedownloadCheckEnabled() {
        return redownloadCheckEnabled;
    }
}
