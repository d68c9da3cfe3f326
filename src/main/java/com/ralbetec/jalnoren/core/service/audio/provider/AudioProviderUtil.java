/*
 * Converts between AudioDetailBean and the media-session types and reads what the current
 * controller holds. createMediaMetadataCompat writes a bean under standard and custom keys, and
 * createAudioDetailBean reads a bean back through the same keys. Length goes from seconds to
 * milliseconds and back on that trip. createAudioDetailBeanFromQueueItem takes that reverse path
 * when a queue item's extras hold a metadata bundle, and otherwise builds a thinner bean from the
 * description. The controller readers return null or STATE_NONE rather than failing when there is
 * no controller, metadata or playback state.
 */
package com.ralbetec.jalnoren.core.service.audio.provider;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;

/**
 * Turns AudioDetailBean into MediaMetadataCompat and back, and reads what the player plays now.
 * The media id is the audio's token; the standard keys carry name, album, image, url and length
 * (ms), and the keys below carry the rest. A queue item keeps the full metadata bundle in its
 * description's extras.
 */
public class AudioProviderUtil {

    /**
     * Custom keys for bean fields that the standard metadata keys cannot hold. Ids, url source
     * type and net usage go in as longs and come back with 0 when absent.
     */
    public static final String KEY_AUDIO_ID = "jalnoren.audio.ID";
    public static final String KEY_ALBUM_ID = "jalnoren.audio.ALBUM_ID";
    public static final String KEY_SOURCE_TYPE = "jalnoren.audio.SOURCE_TYPE";
    public static final String KEY_BELONG_PAGE = "jalnoren.audio.BELONG_PAGE";
    public static final String KEY_QUEUE = "jalnoren.audio.QUEUE";
    public static final String KEY_URL_SOURCE_TYPE = "jalnoren.audio.URL_SOURCE_TYPE";
    public static final String KEY_NET_USAGE = "jalnoren.audio.NET_USAGE";

    /** Token (media id) of the audio the player has now, or null. */
    public static String getCurrentAudioTaken(MediaControllerCompat controller) {
        // Either a missing controller or one with no metadata yet gives null, so callers need not
        // check both.
        if (controller == null || controller.getMetadata() == null) {
            return null;
        }
        return controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    /** Same, through the media controller set on the activity. */
    public static String getCurrentAudioTaken(Activity activity) {
        // Without an activity, or when no controller was set on it, the call ends in the null case
        // of the controller overload.
        return activity == null ? null : getCurrentAudioTaken(MediaControllerCompat.getMediaController(activity));
    }

    /** PlaybackStateCompat state of the player now (STATE_NONE without one). */
    public static int getCurrentAudioPlayBackState(MediaControllerCompat controller) {
        // A missing controller and a controller with no playback state both answer STATE_NONE.
        if (controller == null || controller.getPlaybackState() == null) {
            return PlaybackStateCompat.STATE_NONE;
        }
        return controller.getPlaybackState().getState();
    }

    /** The queue type string: JSON of the AudioBelongPlayQueueBean. */
    public static String createAudioBelongPlayQueueBeanString(String sourcePage, String belongPage, long id, boolean isAlbum) {
        // AudioProvider.findProvider parses this JSON back and looks up the provider by its belong
        // page. belongPage must therefore equal the supplying page's getPageInfo, or that queue
        // cannot be loaded from its page.
        AudioBelongPlayQueueBean bean = new AudioBelongPlayQueueBean();
        bean.setAudioSourcePage(sourcePage);
        bean.setAudioBelongPage(belongPage);
        bean.setID(id);
        bean.setAlbum(isAlbum);
        return new Gson().toJson(bean);
    }

    public static MediaMetadataCompat createMediaMetadataCompat(AudioDetailBean bean) {
        // Stays 0 when the length text is null or not a number: trim or parseLong throws a
        // RuntimeException, and the catch swallows it.
        long durationMs = 0;
        try {
            // The bean's length is seconds as text: " 95 " trims to 95 and becomes 95000 ms.
            durationMs = Long.parseLong(bean.getAudioPlayLen().trim()) * 1000L;
        } catch (RuntimeException ignored) {
        }
        // The token goes in as the media id, which getCurrentAudioTaken later reads back; the
        // image fills both the album art and the display icon.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, bean.getAudioToken())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bean.getAudioName())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, bean.getAudioName())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, bean.getAudioSecondName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, bean.getAudioAlbumName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, bean.getAudioImage())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, bean.getAudioImage())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, bean.getAudioContentUrl())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
                .putLong(KEY_AUDIO_ID, bean.getAudioId())
                .putLong(KEY_ALBUM_ID, bean.getAudioAlbumId())
                .putString(KEY_SOURCE_TYPE, bean.getAudioSourceType())
                .putString(KEY_BELONG_PAGE, bean.getAudioBelongPage())
                .putString(KEY_QUEUE, bean.getAudioBelongPlayQueueBeanString())
                .putLong(KEY_URL_SOURCE_TYPE, bean.getAudioUrlSourceType())
                .putLong(KEY_NET_USAGE, bean.getNetUsage())
                .build();
    }

    /** The bean from a metadata bundle (MediaMetadataCompat.getBundle()); null for null. */
    public static AudioDetailBean createAudioDetailBean(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        AudioDetailBean bean = new AudioDetailBean();
        // Every custom key is read with a 0 default, so a bundle lacking one gives 0 rather than
        // failing.
        bean.setAudioId((int) bundle.getLong(KEY_AUDIO_ID, 0L));
        bean.setAudioName(bundle.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        bean.setAudioSecondName(bundle.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
        bean.setAudioAlbumName(bundle.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        bean.setAudioImage(bundle.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        bean.setAudioContentUrl(bundle.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        // Milliseconds back to seconds by integer division: 95000 and 95999 both give "95", and a
        // missing duration gives "0".
        bean.setAudioPlayLen(String.valueOf(bundle.getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L) / 1000L));
        bean.setAudioAlbumId(bundle.getLong(KEY_ALBUM_ID, 0L));
        bean.setAudioSourceType(bundle.getString(KEY_SOURCE_TYPE));
        bean.setAudioBelongPage(bundle.getString(KEY_BELONG_PAGE));
        bean.setAudioBelongPlayQueueBeanString(bundle.getString(KEY_QUEUE));
        bean.setAudioUrlSourceType((int) bundle.getLong(KEY_URL_SOURCE_TYPE, 0L));
        bean.setNetUsage((int) bundle.getLong(KEY_NET_USAGE, 0L));
        return bean;
    }

    /**
     * The bean of a queue item: from the metadata bundle in its description's extras, or, without
     * it, from the description (media uri, title, subtitle, icon). Null for null.
     */
    public static AudioDetailBean createAudioDetailBeanFromQueueItem(MediaSessionCompat.QueueItem item) {
        if (item == null || item.getDescription() == null) {
            return null;
        }
        MediaDescriptionCompat description = item.getDescription();
        Bundle extras = description.getExtras();
        // The audio id key marks the extras as a full metadata bundle; extras without it fall
        // through to the description.
        if (extras != null && extras.containsKey(KEY_AUDIO_ID)) {
            return createAudioDetailBean(extras);
        }
        AudioDetailBean bean = new AudioDetailBean();
        bean.setAudioName(description.getTitle() == null ? null : description.getTitle().toString());
        bean.setAudioSecondName(description.getSubtitle() == null ? null : description.getSubtitle().toString());
        bean.setAudioImage(description.getIconUri() == null ? null : description.getIconUri().toString());
        // Prefers the media uri and falls back to the media id as the url; an empty result is
        // stored as null.
        String url = description.getMediaUri() != null ? description.getMediaUri().toString() : description.getMediaId();
        bean.setAudioContentUrl(TextUtils.isEmpty(url) ? null : url);
        // A description carries no length, so the bean gets "0" seconds.
        bean.setAudioPlayLen("0");
        return bean;
    }
}
