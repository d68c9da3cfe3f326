/*
 * Glide module that sets app-wide image loading options when Glide applies it. It chooses
 * ARGB_8888 decoding, an in-memory LRU cache sized from the VM heap limit and a 20 MB disk cache
 * under the app's internal cache directory. registerComponents adds nothing.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideConfiguration implements GlideModule {

    /**
     * 这里我们取最大内存的1/8作为我们的缓存内容
     */
    private final static int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8L);


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置默认的图片格式
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        // 这里我们把默认的内存设置为最大内存的1/8
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        // 这里我们把默认的磁盘缓存大小设置为20M
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, getDiskCacheDir(context, "glideCache"), 20 * 1024 * 1024));
    }


    /**
     * 磁盘缓存目录
     */
    private String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The name is appended directly to the absolute cache path, and "bitmaps" becomes a child
        // of that path.
        cachePath = context.getCacheDir().getAbsolutePath() + uniqueName;
        File dir = new File(cachePath, "bitmaps");
        // Only the parent directory is created here. The bitmaps directory itself is not made in
        // this method.
        if (!dir.getParentFile().exists()) {
            dir.getParentFile().mkdirs();
        }
        return dir.getAbsolutePath();
    }


    @Override
    public void registerComponents(Context context, Glide glide, com.bumptech.glide.Registry registry) {
        // nothing to do here
    }

}
