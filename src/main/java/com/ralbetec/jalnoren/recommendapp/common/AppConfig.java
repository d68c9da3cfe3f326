package com.ralbetec.jalnoren.recommendapp.common;

/**
 * Configuration values the login screens read as text.
 */
public class AppConfig {

    /** {@link AppConstants#XIAOMI_APP_ID} as text. */
    public static final String XIAOMI_APP_ID = String.valueOf(AppConstants.XIAOMI_APP_ID);
}
