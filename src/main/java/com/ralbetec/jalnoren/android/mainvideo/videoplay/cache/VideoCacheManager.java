/*
 * Sizes a local proxy cache for video playback from the free space that SDCardUtils reports, and
 * keeps one manager and one cache server in static fields. getInstance creates the manager on
 * first use, and its constructor runs initCache. getCacheServer runs initCache again whenever the
 * server is still null, for example after a failed build. Each run of initCache also writes the
 * cache on or off switch into SettingManager.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.cache;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;

/**
 * 描述：视频缓存默认大小管理
 * <p>
 */

public class VideoCacheManager {

    private static VideoCacheManager instance;
    /**
     * Static, so it is shared by every caller of getCacheServer and is only replaced by a later
     * run of initCache.
     */
    private static HttpProxyCacheServer cacheServer;

    private VideoCacheManager() {
        initCache();
    }

    /**
     * 获取实例，单例模式
     *
     * @return 缓存管理对象
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取缓存服务器对象
     */
    public HttpProxyCacheServer getCacheServer() {
        // A failed build leaves this null, so the next call tries to build the server again and
        // rewrites the setting.
        if (cacheServer == null) {
            initCache();
        }
        return cacheServer;
    }

    /**
     * 初始化缓存（设置缓存大小）
     * 缓存大小为0时需要相应关闭缓存功能
     */
    private void initCache() {
        // Bytes are converted to whole megabytes by integer division. For example, 15 GB free is
        // 15360 MB, which falls in the second tier and gives a 1536 MB cache.
        long sdcardSize = (SDCardUtils.getAvailableSize() / 1024L) / 1024L; //SD卡剩余空间（单位M）
        int cacheSize = 0;  //缓存大小
        if (sdcardSize >= 1024L * 20) {  //SD卡容量≥20G
            cacheSize = 1024 * 5 / 2; //缓存空间2.5G
        } else if (sdcardSize < 1024L * 20 && sdcardSize >= 1024L * 10) { //SD卡容量≥10G,SD卡容量<20G
            cacheSize = 1024 * 3 / 2;  //缓存空间1.5G
        } else if (sdcardSize < 1024L * 10 && sdcardSize >= 1024L) {    //SD卡容量≥1G,SD卡容量<10G
            cacheSize = 1024;  //缓存空间1G
        } else if (sdcardSize < 1024L && sdcardSize >= 600L) {  //SD卡容量≥600M,SD卡容量<1G
            cacheSize = 500;  //缓存空间500M
        } else if (sdcardSize < 600L) {  //最低保护空间处理
            cacheSize = 0;  //缓存空间0
        }
        LogUtils.d("test", sdcardSize + "");

        SettingManager manager = SettingManager.getInstance();
        if (cacheSize == 0) {
            manager.setCacheEnabled(false);
        } else {
            manager.setCacheEnabled(true);
        }

        try {
            // cacheSize * 1024 is int arithmetic, at most 2,621,440, and the final 1024L makes the
            // product long. If building throws, caching is switched off and the server field keeps
            // its previous value.
            cacheServer = new HttpProxyCacheServer.Builder(BaseApplication.getContext())
                    .maxCacheSize(cacheSize * 1024 * 1024L)  //MB转换为字节
                    .build();
        } catch (Exception e) {
            manager.setCacheEnabled(false);
            e.printStackTrace();
        }
    }
}
