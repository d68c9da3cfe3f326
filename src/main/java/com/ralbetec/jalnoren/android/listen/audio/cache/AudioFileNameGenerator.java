/*
 * Names a cache file from a URL: the value of m.d for the URL, plus a dot and the URL's own
 * extension when it has one of at most four characters.
 */
package com.ralbetec.jalnoren.android.listen.audio.cache;

import android.text.TextUtils;

import com.danikula.videocache.a.c;
import com.danikula.videocache.m;

public class AudioFileNameGenerator implements c {

    @Override
    public String a(String albumName, String url) {
        String extension = extractExtension(url);
        String fileName = m.d(url);
        return !TextUtils.isEmpty(extension) ? fileName + "." + extension : fileName;
    }

    private String extractExtension(String url) {
        String extension = "";
        if (!TextUtils.isEmpty(url)) {
            int lastDotIndex = url.lastIndexOf('.');
            int lastSlashIndex = url.lastIndexOf('/');
            // 扩展名最长4个字符
            if (lastDotIndex != -1 && lastDotIndex > lastSlashIndex &&
                    lastDotIndex + 2 + 4 > url.length()) {
                // Reached only when the dot follows the last slash and lastDotIndex + 6 exceeds
                // the length, e.g. "/song.mp3" gives "mp3", while "/song.mp3?x=1" leaves 7
                // characters after the dot and yields no extension.
                extension = url.substring(lastDotIndex + 1, url.length());
            }
        }
        return extension;
    }
}
