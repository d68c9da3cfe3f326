/*
 * Public fields mirror the reply's nesting: code and msg at the top, and data holding the domain
 * list and one DownloadUrlEntity. definition is an int and reads 0 when unset, while fileSize and
 * md5 stay text.
 */
package com.cyvenor.downloader.net.entity;

import java.util.List;

/**
 * Reply of the first-layer request (downloadUrl/{cxid}/{videoId}): the domains to try and the
 * path (relative to a domain) of the second layer, with the file's size and MD5.
 */
public class VideoDownloadUrlEntity {

    public int code;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        public List<String> videoDomains;
        public DownloadUrlEntity downloadUrl;
    }

    public static class DownloadUrlEntity {
        public String url;
        public String fileSize;
        public String md5;
        public int definition;
        public String name;
    }
}
