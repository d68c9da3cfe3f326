/*
 * Subclasses the support-library FileProvider without changes, inheriting all of its behavior.
 */
package com.bytedance.sdk.openadsdk.provider;

import android.support.v4.content.FileProvider;

public class TTFileProvider extends FileProvider {
}
