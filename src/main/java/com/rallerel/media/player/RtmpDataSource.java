/*
 * Presents a network stream to a player as a MediaDataSource. The first read that asks for bytes
 * not yet arrived opens the url through URLConnection. Every chunk read is appended to one growing
 * array, so readAt can copy from any position already received. Reads go only forward: readAt
 * keeps calling fill until the requested range is covered, the stream ends or a read fails. All
 * public methods share one lock, so a player thread and a caller of setUrl or close never touch
 * the buffer at the same time.
 */
package com.rallerel.media.player;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Live stream handed to a player as a MediaDataSource. The stream is read in order and what was
 * read is kept, so the player can read any position up to what has arrived. Only protocols the
 * platform's URL classes handle can be opened; for others readAt reports the end (-1).
 */
public class RtmpDataSource extends MediaDataSource {

    /**
     * Size of the scratch array passed to each InputStream.read; one fill appends at most this
     * many bytes.
     */
    private static final int CHUNK = 64 * 1024;

    private String url;
    private InputStream in;
    /**
     * Only the first length bytes are valid. The array grows in fill and is replaced only by
     * setUrl.
     */
    private byte[] data = new byte[0];
    private int length;
    private boolean ended;
    /**
     * IOException from the last failed fill. readAt throws it only when the requested position
     * lies beyond the bytes kept.
     */
    private IOException failure;

    public synchronized void setUrl(String url) {
        // Drops the open connection and all kept bytes, so the next readAt starts the new url from
        // its first byte.
        closeStream();
        this.url = url;
        data = new byte[0];
        length = 0;
        ended = false;
        failure = null;
    }

    public synchronized String getUrl() {
        return url;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (size <= 0) {
            return 0;
        }
        // Clears a failure left by an earlier call, so only a failure from this call's own fills
        // can be thrown.
        failure = null;
        // Example: 100 bytes kept, and a read at position 90 for 20 bytes needs 110, so fill runs
        // until length reaches 110 or fill returns false.
        while (!ended && position + size > length) {
            if (!fill()) {
                break;
            }
        }
        // Example: length 100 with the stream ended. A read at 90 for 20 bytes returns 10, and a
        // read at 100 returns -1, or throws if a fill in this call failed.
        if (position >= length) {
            if (failure != null) {
                IOException e = failure;
                failure = null;
                throw e;
            }
            return -1;
        }
        int n = (int) Math.min(size, length - position);
        System.arraycopy(data, (int) position, buffer, offset, n);
        return n;
    }

    @Override
    public synchronized long getSize() {
        // -1 is the MediaDataSource value for an unknown size, which fits a live stream.
        return -1;
    }

    @Override
    public synchronized void close() {
        // Only the connection is closed; the kept bytes stay. A later readAt past them opens the
        // url again.
        closeStream();
    }

    private boolean fill() {
        try {
            if (in == null) {
                if (url == null) {
                    ended = true;
                    return false;
                }
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                in = connection.getInputStream();
            }
            byte[] chunk = new byte[CHUNK];
            int read = in.read(chunk);
            if (read < 0) {
                ended = true;
                return false;
            }
            if (length + read > data.length) {
                // The array at least doubles. Example: 65536 bytes kept and 100 more read gives
                // max(131072, 65636) = 131072.
                byte[] bigger = new byte[Math.max(data.length * 2, length + read)];
                System.arraycopy(data, 0, bigger, 0, length);
                data = bigger;
            }
            System.arraycopy(chunk, 0, data, length, read);
            length += read;
            return true;
        } catch (MalformedURLException e) {
            ended = true;
            return false;
        } catch (IOException e) {
            // After a failed read the stream is dropped, so the next fill opens a new connection
            // and appends its bytes after those already kept.
            closeStream();
            failure = e;
            return false;
        }
    }

    private void closeStream() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            in = null;
        }
    }
}
