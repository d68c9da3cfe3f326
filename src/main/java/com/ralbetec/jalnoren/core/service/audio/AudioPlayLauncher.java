/*
 * Plays one downloaded audio by itself. The AudioDownloadItem becomes an AudioDetailBean and then
 * MediaMetadataCompat. That metadata is stored in the shared static PROVIDER as a one-item queue
 * and the provider is notified. Only then is the activity's MediaControllerCompat asked to play it
 * by token, with the queue type in the extras, and the play page opened. Last, PlayCallback hears
 * whether the audio streams over mobile data. PROVIDER's maps only grow: each call adds or
 * replaces entries and nothing here removes them.
 */
package com.ralbetec.jalnoren.core.service.audio;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.callback.PlayCallback;
import com.ralbetec.jalnoren.core.service.audio.download.AudioDownloadItem;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProvider;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import com.ralbetec.jalnoren.core.service.audio.provider.IAudioProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays one downloaded audio on its own: it becomes a queue of one of the download page, goes to
 * the player through the activity's media controller, and the play page opens.
 */
public class AudioPlayLauncher {

    /**
     * Used as the provider's page, the audio's source type and belong page, and inside the queue
     * type string.
     */
    public static final String PAGE_DOWNLOAD = "page_download";

    /** An offline page (the download page, the cache page) as a supplier of audio to the player. */
    public static class PageAudioProvider implements IAudioProvider {
        /**
         * Returned by getPageInfo, so the provider is identified by this page name.
         */
        private final String page;
        /**
         * Metadata by audio token. It is protected so play can fill it directly; an entry for a
         * token seen again is replaced.
         */
        protected final Map<String, MediaMetadataCompat> byToken = new HashMap<>();
        /**
         * Lists of metadata by queue type string; play puts a one-element list under each queue
         * type it builds.
         */
        protected final Map<String, List<MediaMetadataCompat>> byQueue = new HashMap<>();

        public PageAudioProvider(String page) {
            this.page = page;
        }

        @Override
        public String getPageInfo() {
            return page;
        }

        @Override
        public Map<String, MediaMetadataCompat> getMusicByAudioTokenMap() {
            return byToken;
        }

        @Override
        public Map<String, List<MediaMetadataCompat>> getMusicListByQueueTypeMap() {
            return byQueue;
        }

        @Override
        public void notifyAudioProvider() {
            AudioProvider.getInstance().notify(this);
        }

        /**
         * Nothing is fetched: ready is called at once, so whatever byQueue holds at that moment is
         * the whole list.
         */
        @Override
        public void getMusicList(String queueType, Callback callback) {
            callback.ready();
        }

        /**
         * Needs no setup, since the maps are filled from outside.
         */
        @Override
        public void init(Context context) {
        }
    }

    /**
     * One provider for every call, so the maps keep the audio of earlier plays alongside the
     * newest one.
     */
    private static final PageAudioProvider PROVIDER = new PageAudioProvider(PAGE_DOWNLOAD);

    /**
     * A null context or item returns without touching the provider or the callback. With no
     * activity or controller, the provider is still updated, but nothing plays, no page opens and
     * the callback is never called.
     */
    public static void play(Context context, AudioDownloadItem item, PlayCallback callback, String from) {
        if (context == null || item == null) {
            return;
        }
        AudioDetailBean audio = new AudioDetailBean();
        audio.setAudioId(item.getIndex());
        audio.setAudioName(item.getTitle());
        audio.setAudioImage(item.getImageUrl());
        String path = item.getFilePath();
        // Local only when a path is given and the file is there. A path whose file is missing
        // still becomes the content url, and with it the token.
        boolean local = path != null && new File(path).exists();
        // With a null or empty path, getAudioToken falls back to "audio_" + index, e.g. index 7
        // gives "audio_7".
        audio.setAudioContentUrl(path);
        // the play length the download stored with the track
        String playLength = item.getDownloadInfo() == null ? null : item.getDownloadInfo().getAudioPlayLength();
        // A missing or empty stored length becomes "0".
        audio.setAudioPlayLen(playLength == null || playLength.isEmpty() ? "0" : playLength);
        // 2 marks playing from the local file, 1 anything else.
        audio.setNetUsage(local ? 2 : 1);
        audio.setAudioSourceType(PAGE_DOWNLOAD);
        audio.setAudioBelongPage(PAGE_DOWNLOAD);
        // The same string is the byQueue key and the EXTRA_QUEUE_TYPE extra, so the player can
        // match the two.
        String queueType = AudioProviderUtil.createAudioBelongPlayQueueBeanString(from, PAGE_DOWNLOAD, item.getIndex(), false);
        audio.setAudioBelongPlayQueueBeanString(queueType);

        MediaMetadataCompat metadata = AudioProviderUtil.createMediaMetadataCompat(audio);
        PROVIDER.byToken.put(audio.getAudioToken(), metadata);
        // singletonList cannot be changed, so it is copied into an ArrayList.
        PROVIDER.byQueue.put(queueType, new ArrayList<>(Collections.singletonList(metadata)));
        PROVIDER.notifyAudioProvider();

        Activity activity = findActivity(context);
        MediaControllerCompat controller = activity != null
                ? MediaControllerCompat.getMediaController(activity) : null;
        if (controller == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString(BaseAudioFragment.EXTRA_QUEUE_TYPE, queueType);
        // Sent after the provider was notified, so the token and queue are already in its maps.
        controller.getTransportControls().playFromMediaId(audio.getAudioToken(), extras);
        ArouterNavigator.getInstance().build(AudioPlayHelper.PLAY_PAGE_PATH).navigation();
        if (callback != null) {
            // Mobile data warns only when the file is not local; a local file reports success on
            // any network.
            if (!local && isMobileData(context)) {
                callback.onFlowWarning();
            } else {
                callback.onSuccess();
            }
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it meets an Activity; a chain
     * without one, such as the application context, yields null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isMobileData(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only for a connected network of TYPE_MOBILE; no network or Wi-Fi gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
