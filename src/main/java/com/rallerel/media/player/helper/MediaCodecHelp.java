/*
 * Lists the device's media codecs through MediaCodecList to answer questions about them, catching
 * any failure of that query.
 */
package com.rallerel.media.player.helper;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Questions about the device's media codecs.
 */
public class MediaCodecHelp {

    /** True when the device's H.264 decoder is an MTK one (name "OMX.MTK..."). */
    public static boolean isMTKMediaCodec() {
        // Any exception while walking the codec list ends the search with false.
        try {
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                // Only decoders are considered.
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    // The MIME type is compared ignoring case, and the first matching decoder ends
                    // the search.
                    if ("video/avc".equalsIgnoreCase(type) && info.getName().toUpperCase().startsWith("OMX.MTK")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
