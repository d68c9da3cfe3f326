package com.ralbetec.jalnoren.core.service.audio;

/** The player helpers of {@link AudioPlayHelper}, under the name some pages use. */
public class PlayButtonHelper extends AudioPlayHelper {
}
