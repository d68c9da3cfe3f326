/* Stand-in for the Youku cloud player SDK. The Youku service cannot be reached here: its download
 * delegate refuses every download (add/start/stop/delete return false, no download info) and only
 * keeps the save path and listener. */
package com.youku.cloud.utils;

import com.youku.cloud.player.VideoDefinition;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;
import com.youku.download.IDownLoadDelegate;

public final class PlayerUiUtile {

    private static final PlayerUiUtile INSTANCE = new PlayerUiUtile();

    /**
     * The Youku delegate downloads videos; this one refuses every call, and the stored listener is
     * never notified.
     */
    private final IDownLoadDelegate delegate = new IDownLoadDelegate() {
        private String savePath;
        private DownLoaderListener listener;

        @Override
        public boolean addNewDownLoad(String vid, String title, String path, VideoDefinition definition) {
            return false;
        }

        @Override
        public boolean deleteDownLoad(String vid) {
            return false;
        }

        @Override
        public DownInfo getDownInfoByVid(String vid) {
            return null;
        }

        @Override
        public String getSaveAbsolutePath() {
            return savePath;
        }

        @Override
        public void setSaveAbsolutePath(String path) {
            savePath = path;
        }

        @Override
        public void setDownLoaderListener(DownLoaderListener l) {
            listener = l;
        }

        @Override
        public boolean startDownLoad(String vid) {
            return false;
        }

        @Override
        public boolean stopDownLoad(String vid) {
            return false;
        }
    };

    private PlayerUiUtile() {
    }

    public static PlayerUiUtile getInstance() {
        return INSTANCE;
    }

    public IDownLoadDelegate getDownLoadDelegate() {
        return delegate;
    }
}
