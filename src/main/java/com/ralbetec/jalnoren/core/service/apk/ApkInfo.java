package com.ralbetec.jalnoren.core.service.apk;

import com.ralbetec.jalnoren.core.service.download.BaseApkInfo;

/** An app to download, as built by callers from product data; see {@link ApkBean}. */
public class ApkInfo extends BaseApkInfo {
}
