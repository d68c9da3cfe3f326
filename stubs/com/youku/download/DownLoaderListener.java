/* Stand-in for the Youku download SDK: the download listener base (no events are sent here). */
package com.youku.download;

public class DownLoaderListener {

    public DownLoaderListener() {
    }
}
