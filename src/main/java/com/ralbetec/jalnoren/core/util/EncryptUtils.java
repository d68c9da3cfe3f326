package com.ralbetec.jalnoren.core.util;

/**
 * {@link com.ralbetec.jalnoren.core.encrypt.EncryptUtils} under the util package, where the play
 * data upload calls {@code encrypt} (plain Base64, not encryption).
 */
public class EncryptUtils extends com.ralbetec.jalnoren.core.encrypt.EncryptUtils {
}
