package com.ralbetec.jalnoren.core.service.download;

import com.ralbetec.jalnoren.core.service.apk.ApkBean;

/** What a download of an app needs; the same data as {@link ApkBean}. */
public class BaseApkInfo extends ApkBean {
}
