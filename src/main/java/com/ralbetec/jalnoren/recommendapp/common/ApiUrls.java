package com.ralbetec.jalnoren.recommendapp.common;

/**
 * The MID screens' name for {@link ApiHelper}'s url builders (getUrl, buildUrl, ...).
 */
public class ApiUrls extends ApiHelper {
}
