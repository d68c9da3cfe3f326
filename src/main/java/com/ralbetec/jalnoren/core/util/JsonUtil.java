package com.ralbetec.jalnoren.core.util;

/**
 * {@link JsonUtils} under the name the audio count upload uses.
 */
public class JsonUtil extends JsonUtils {
}
