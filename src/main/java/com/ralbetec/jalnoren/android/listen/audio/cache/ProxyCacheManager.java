/*
 * Holds one static instance of f, built from the free space on external storage, which sets both a
 * cache limit and the cache-enabled setting. getInstance creates the manager lazily under a class
 * lock, and the constructor builds the proxy. getProxy rebuilds it if an earlier build left it
 * null. Each build passes f.a the app's own audio_cache directory, an AudioFileNameGenerator and
 * the limit.
 */
package com.ralbetec.jalnoren.android.listen.audio.cache;

import android.content.Context;
import android.os.Environment;

import com.danikula.videocache.f;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;

import java.io.File;

public class ProxyCacheManager {


    private static ProxyCacheManager sInstance;
    private static f proxy;


    private ProxyCacheManager() {
        //初始化缓存代理
        initProxy();
    }


    public static ProxyCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (ProxyCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new ProxyCacheManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Rebuilding here also re-reads free space and rewrites the cache-enabled setting.
     */
    public f getProxy() {
        if (proxy == null)
            initProxy();
        return proxy;
    }


    private void initProxy() {
        //判断SDCARD空间剩余大小 根据不通情况分配缓存空间大小（单位MB）
        long freeSize = SDCardUtils.getAvailableSize() / 1024 / 1024;
        int cacheSize = 0;
        // Free space in MB maps to a limit in MB: 20480 or more gives 2560, 10240 to 20479 gives
        // 1536, 1024 to 10239 gives 1024, 600 to 1023 gives 500, and anything below 600 gives 0;
        // e.g. 15000 MB free gives 1536.
        if (freeSize >= 20480) {
            cacheSize = 2560;
        } else if (freeSize < 20480 && freeSize >= 10240) {
            cacheSize = 1536;
        } else if (freeSize < 10240 && freeSize >= 1024) {
            cacheSize = 1024;
        } else if (freeSize < 1024 && freeSize >= 600) {
            cacheSize = 500;
        } else {
            cacheSize = 0;
        }
        LogUtils.d("test", freeSize + "");
        SettingManager settingManager = SettingManager.getInstance();
        // A zero limit turns caching off in settings, but the proxy is still built below with that
        // limit.
        if (cacheSize == 0) {
            settingManager.setCacheEnabled(false);
        } else {
            settingManager.setCacheEnabled(true);
        }
        try {
            // cacheSize * 1024 stays an int and the trailing 1024L makes the last product a long;
            // 2560 MB is 2684354560 bytes, above the int maximum, and 1536 MB is 1610612736.
            proxy = new f.a(BaseApplication.getContext())
                    .a(getCacheDir(BaseApplication.getContext()))
                    .a(new AudioFileNameGenerator())
                    .a(cacheSize * 1024 * 1024L)
                    .a();
        } catch (Exception e) {
            // proxy keeps its earlier value, null on the first attempt, so the next getProxy call
            // tries the build again.
            settingManager.setCacheEnabled(false);
            e.printStackTrace();
        }

    }

    /**
     * 使用APP私有目录作为缓存文件存放路径
     */
    public static File getCacheDir(Context context) {
        // Cache files go in an "audio_cache" folder inside the app's external files directory for
        // Downloads.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "audio_cache");
    }
}
