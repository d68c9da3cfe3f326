/*
 * Computes the app's storage root once when the class loads, so BaseApplication's context must be
 * available before AppPaths is first used. It prefers external files and falls back to internal
 * files when no external directory exists.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.content.Context;

import com.jalnoren.android.fw.base.BaseApplication;

import java.io.File;

/**
 * The app's own storage root, ending with a separator: the app's external files dir when there is
 * one, else its internal files dir. Downloaded apks live in basePath + "recommendApp/".
 */
public class AppPaths {

    public static final String basePath = resolveBasePath();

    static String resolveBasePath() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
