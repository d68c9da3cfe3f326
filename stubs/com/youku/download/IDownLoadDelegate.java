/* Stand-in for the Youku download SDK: the download service. */
package com.youku.download;

import com.youku.cloud.player.VideoDefinition;

public interface IDownLoadDelegate {

    boolean addNewDownLoad(String vid, String title, String path, VideoDefinition definition);

    boolean deleteDownLoad(String vid);

    DownInfo getDownInfoByVid(String vid);

    String getSaveAbsolutePath();

    void setSaveAbsolutePath(String path);

    void setDownLoaderListener(DownLoaderListener listener);

    boolean startDownLoad(String vid);

    boolean stopDownLoad(String vid);
}
