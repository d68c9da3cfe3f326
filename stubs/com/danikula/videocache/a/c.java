/* Stand-in for the AndroidVideoCache library: names the cache file of a media item (id, url). */
package com.danikula.videocache.a;

public interface c {

    String a(String id, String url);
}
