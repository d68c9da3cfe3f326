package com.ralbetec.jalnoren.core.service.apk;

/** Same as {@link ApkUtil#isInstalled(String)}. */
public class AppInstallChecker extends ApkUtil {
}
