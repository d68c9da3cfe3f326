/* Stand-in for the AndroidVideoCache library: told how much of a media file is cached. */
package com.danikula.videocache;

import java.io.File;

public interface b_2 {

    void onCacheAvailable(File cacheFile, String url, String id, int percentsAvailable);
}
