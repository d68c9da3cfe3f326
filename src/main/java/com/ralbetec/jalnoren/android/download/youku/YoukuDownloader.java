/*
 * Wraps the Youku download delegate taken from PlayerUiUtile in a lazily built singleton, and each
 * method forwards one call to it by video id and returns the delegate's result. The delegate is
 * fetched once in the private constructor, so every caller shares it. setDownLoaderListener and
 * setSavePath therefore change that shared delegate for everyone.
 */
package com.ralbetec.jalnoren.android.download.youku;

import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.utils.PlayerUiUtile;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;
import com.youku.download.IDownLoadDelegate;

public class YoukuDownloader {

    private IDownLoadDelegate delegate;

    private static class SingletonHolder {

        public static final YoukuDownloader instance = new YoukuDownloader();

    }

    public static final YoukuDownloader getInstance() {
        return SingletonHolder.instance;
    }

    private YoukuDownloader() {
        delegate = PlayerUiUtile.getInstance().getDownLoadDelegate();
    }

    /**
     * Passes an empty string as the delegate's second argument; path and definition are forwarded
     * unchanged.
     */
    public boolean addDownload(String vid, String path, VideoDefinition definition) {
        return this.delegate.addNewDownLoad(vid, "", path, definition);
    }

    public boolean deleteDownload(String vid) {
        return this.delegate.deleteDownLoad(vid);
    }

    public DownInfo getDownInfo(String vid) {
        return this.delegate.getDownInfoByVid(vid);
    }

    public String getSavePath() {
        return this.delegate.getSaveAbsolutePath();
    }

    public void setSavePath(String path) {
        this.delegate.setSaveAbsolutePath(path);
    }

    public void setDownLoaderListener(DownLoaderListener listener) {
        this.delegate.setDownLoaderListener(listener);
    }

    public boolean startDownload(String videoid) {
        return this.delegate.startDownLoad(videoid);
    }

    public boolean stopDownload(String videoid) {
        return this.delegate.stopDownLoad(videoid);
    }
}
