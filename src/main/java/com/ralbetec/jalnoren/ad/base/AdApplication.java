/*
 * Application subclass holding the shared skip-button label, whose %d placeholder takes an
 * integer.
 */
package com.ralbetec.jalnoren.ad.base;

import android.app.Application;

public class AdApplication extends Application {

    /**
     * 跳过按钮默认内容
     */
    public static final String SKIP_TEXT = "跳过 %ds";
}
