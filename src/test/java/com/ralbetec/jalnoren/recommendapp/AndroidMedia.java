/*
 * Acts as Android's media session service and the media player's source reading for the start
 * runner. The session shadow swaps the token's binder for a proxy that turns controller calls into
 * the session's callback calls, and it passes every state, metadata, queue, extras and event
 * change to the controllers of that token; a controller finds its session by matching that proxy.
 * installMediaPlayerSources must run before the app makes players: it gives each player a length
 * read from its source and records the player, so syncMusicActive can report whether music plays.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * What Android's media system does for the start runner (AppStart) where Robolectric has nothing behind
 * the platform classes: the session service between a MediaSession and its MediaControllers, and the
 * media player's reading of its source.
 */
final class AndroidMedia {

    /**
     * Only static members and nested shadows; never instantiated.
     */
    private AndroidMedia() {
    }

    /** The player state of each media session, as a notification or the lock screen would show it. */
    static void printSessions() {
        // Sessions that never set a playback state are skipped, and a released session has left
        // ALL, so it is not printed.
        for (RoutedMediaSession s : RoutedMediaSession.ALL) {
            if (s.state == null) {
                continue;
            }
            CharSequence error = s.state.getErrorMessage();
            String title = s.metadata == null ? null : s.metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            System.out.println("== player: state " + stateName(s.state.getState())
                    + (title != null ? " \"" + title + "\"" : "")
                    + (s.queue != null ? " (queue of " + s.queue.size() + ")" : "")
                    + (error != null ? " error \"" + error + "\"" : ""));
        }
    }

    /**
     * The names follow PlaybackState's constants in order of value, so the state is the index; a
     * value outside 0 to 11 is printed as its number.
     */
    private static String stateName(int state) {
        String[] names = {"none", "stopped", "paused", "playing", "fast-forwarding", "rewinding", "buffering",
                "error", "connecting", "skipping-to-previous", "skipping-to-next", "skipping-to-item"};
        return state >= 0 && state < names.length ? names[state] : String.valueOf(state);
    }

    /**
     * The session side of Android's media session service: what a controller sends (play, pause,
     * playFromMediaId, skip, seek, custom actions) reaches the session's callback, and what the session
     * sets (state, metadata, queue, extras, events) reaches every controller of its token.
     */
    @Implements(MediaSession.class)
    public static class RoutedMediaSession extends ShadowMediaSession {

        /**
         * Every live session in creation order: the constructor adds and release removes.
         * Controllers search this list, so a controller built before its session exists, or after
         * the session is released, finds none.
         */
        static final List<RoutedMediaSession> ALL = new ArrayList<>();

        @RealObject
        MediaSession session;
        /**
         * Controllers built on this session's token; each setter below notifies them, and release
         * clears the list.
         */
        final List<RoutedMediaController> controllers = new ArrayList<>();
        /**
         * The proxy that replaced the token's binder; a controller belongs to this session only
         * when its token's binder is this very object.
         */
        Object controllerBinder;
        /**
         * The last values set, kept so that a controller built later starts with them and
         * printSessions can show them.
         */
        PlaybackState state;
        MediaMetadata metadata;
        List<MediaSession.QueueItem> queue;
        CharSequence queueTitle;
        Bundle extras;

        @Implementation
        @Override
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            // The callback stub (mCbStub) is what Android's service would call on the session, and
            // the token's binder (mBinder) is what a MediaController talks to; putting a proxy in
            // place of the binder routes controller calls straight to the stub.
            try {
                Field stub = MediaSession.class.getDeclaredField("mCbStub");
                stub.setAccessible(true);
                final Object callback = stub.get(session);
                final Class<?> callbackType = Class.forName("android.media.session.ISessionCallback");
                Class<?> controllerType = Class.forName("android.media.session.ISessionController");
                Field binder = MediaSession.Token.class.getDeclaredField("mBinder");
                binder.setAccessible(true);
                final Object original = binder.get(session.getSessionToken());
                controllerBinder = Proxy.newProxyInstance(controllerType.getClassLoader(), new Class<?>[]{controllerType},
                        (proxy, m, args) -> {
                            // ISessionController.x(package, args...) is ISessionCallback.onX(package, pid, uid, args...)
                            String name = m.getName();
                            // Three calls whose callback is not simply "on" plus the name are
                            // mapped by hand: skipToQueueItem to onSkipToTrack, sendCustomAction
                            // to onCustomAction, sendCommand to onCommand; play, for instance,
                            // becomes onPlay.
                            String target = name.equals("skipToQueueItem") ? "onSkipToTrack"
                                    : name.equals("sendCustomAction") ? "onCustomAction"
                                    : name.equals("sendCommand") ? "onCommand"
                                    : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                            // Only void calls whose first argument is a String are routed, and
                            // only to a callback method of that name taking two more parameters
                            // than the call; calls returning a value, or with no such callback, go
                            // to the original binder.
                            if (m.getReturnType() == void.class && args != null && args.length > 0 && args[0] instanceof String) {
                                for (Method cm : callbackType.getMethods()) {
                                    if (cm.getName().equals(target) && cm.getParameterCount() == args.length + 2) {
                                        // The package stays first, this process's pid and uid
                                        // follow it, and the remaining arguments are copied after
                                        // them, so a call with two arguments reaches a callback
                                        // with four.
                                        Object[] a = new Object[args.length + 2];
                                        a[0] = args[0];
                                        a[1] = android.os.Process.myPid();
                                        a[2] = android.os.Process.myUid();
                                        System.arraycopy(args, 1, a, 3, args.length - 1);
                                        return cm.invoke(callback, a);
                                    }
                                }
                            }
                            // With no original binder there is nothing to ask, and the proxy
                            // answers null.
                            return original == null ? null : m.invoke(original, args);
                        });
                // From here on the token that getSessionToken hands out carries the proxy, so
                // every controller built on it is routed to this session.
                binder.set(session.getSessionToken(), controllerBinder);
            } catch (ReflectiveOperationException e) {
                // A hidden field or interface that cannot be found makes construction fail, rather
                // than leaving a session that no controller can reach.
                throw new IllegalStateException("media session service: " + e, e);
            }
            // Added only after the binder has been swapped, so a controller that finds this
            // session always matches it by the proxy.
            ALL.add(this);
        }

        @Implementation
        protected void setPlaybackState(PlaybackState newState) {
            // The real MediaSession method still runs (Direct calls it past this shadow); then the
            // state is kept and handed to each controller's shadow, which passes it to that
            // controller's callbacks.
            reflector(SessionReflector.class, session).setPlaybackState(newState);
            state = newState;
            // Iterating a copy lets a callback build or release a controller without disturbing
            // the loop.
            for (RoutedMediaController c : new ArrayList<>(controllers)) {
                c.executeOnPlaybackStateChanged(newState);
            }
        }

        @Implementation
        protected void setMetadata(MediaMetadata newMetadata) {
            reflector(SessionReflector.class, session).setMetadata(newMetadata);
            metadata = newMetadata;
            for (RoutedMediaController c : new ArrayList<>(controllers)) {
                c.executeOnMetadataChanged(newMetadata);
            }
        }

        @Implementation
        protected void setQueue(List<MediaSession.QueueItem> newQueue) {
            // The queue never reaches the real session or the controllers' shadows: a copy is kept
            // here, callbacks get that copy, and RoutedMediaController.getQueue reads it; null
            // stays null, meaning no queue.
            queue = newQueue == null ? null : new ArrayList<>(newQueue);
            for (RoutedMediaController c : new ArrayList<>(controllers)) {
                for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks())) {
                    cb.onQueueChanged(queue);
                }
            }
        }

        @Implementation
        protected void setQueueTitle(CharSequence title) {
            // Only callbacks hear of the title; a controller's getQueueTitle reads this field.
            queueTitle = title;
            for (RoutedMediaController c : new ArrayList<>(controllers)) {
                for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks())) {
                    cb.onQueueTitleChanged(title);
                }
            }
        }

        @Implementation
        protected void setExtras(Bundle newExtras) {
            extras = newExtras;
            for (RoutedMediaController c : new ArrayList<>(controllers)) {
                // The controller's own extras are set first, so a callback that reads getExtras
                // already sees the new bundle.
                c.setExtras(newExtras);
                for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks())) {
                    cb.onExtrasChanged(newExtras);
                }
            }
        }

        @Implementation
        protected void sendSessionEvent(String event, Bundle eventExtras) {
            // Events are not kept: only the controllers that exist now receive them.
            for (RoutedMediaController c : new ArrayList<>(controllers)) {
                for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks())) {
                    cb.onSessionEvent(event, eventExtras);
                }
            }
        }

        @Implementation
        protected void release() {
            // The session leaves ALL before its controllers hear onSessionDestroyed, so a
            // controller built from one of those callbacks cannot attach to it.
            reflector(SessionReflector.class, session).release();
            ALL.remove(this);
            for (RoutedMediaController c : new ArrayList<>(controllers)) {
                c.executeOnSessionDestroyed();
            }
            controllers.clear();
        }
    }

    /** The controller side: a controller of a session's token sees that session's state and queue. */
    @Implements(MediaController.class)
    public static class RoutedMediaController extends ShadowMediaController {

        /**
         * The session whose proxy matched this controller's token; null when none matched, and
         * then getQueue and getQueueTitle answer null.
         */
        private RoutedMediaSession session;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // A controller catches up on the state, metadata and extras already set, as it would
            // by asking the service; the queue is not copied because getQueue reads the session's
            // field on every call.
            for (RoutedMediaSession s : RoutedMediaSession.ALL) {
                if (token != null && token.getBinder() == s.controllerBinder) {
                    session = s;
                    s.controllers.add(this);
                    if (s.state != null) {
                        setPlaybackState(s.state);
                    }
                    if (s.metadata != null) {
                        setMetadata(s.metadata);
                    }
                    if (s.extras != null) {
                        setExtras(s.extras);
                    }
                }
            }
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            // A copy, so a caller changing the list leaves the session's queue as it is.
            return session == null || session.queue == null ? null : new ArrayList<>(session.queue);
        }

        @Implementation
        protected CharSequence getQueueTitle() {
            return session == null ? null : session.queueTitle;
        }
    }

    /**
     * Calls MediaSession's real methods past the shadows above; calling them on the session from
     * inside a shadow would reach the shadow again.
     */
    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setPlaybackState(PlaybackState state);

        @Direct
        void setMetadata(MediaMetadata metadata);

        @Direct
        void release();
    }

    /**
     * The platform media player reads its source as Android's does: an http(s) url is fetched, a file
     * is read, and the media lasts as long as the audio in it (MPEG audio frames or a WAV header). A
     * source that cannot be read gives the player's I/O error once it starts. Other sources (and
     * formats) are left to what Robolectric was told.
     */
    static void installMediaPlayerSources() {
        // Robolectric asks this provider for the length and preparation delay of every data source
        // a player is given.
        ShadowMediaPlayer.setMediaInfoProvider(AndroidMedia::mediaInfo);
        // a descriptor (an asset's openFd) is read from its offset too, and named by the audio in it
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                // An asset's descriptor has no path, so up to 1 MiB from its offset is read here
                // and the audio's length travels in the source's name, e.g. fd-audio:2612: then
                // the descriptor and offset for a 2612 ms clip; mediaInfo reads the number back.
                java.nio.channels.FileChannel channel = new java.io.FileInputStream(fd).getChannel();
                // The size is kept between 0 and 1 << 20 bytes, so a descriptor shorter than its
                // offset reads nothing and a large file reads only its start.
                java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate((int) Math.max(0, Math.min(1 << 20, channel.size() - offset)));
                channel.read(buf, offset);
                return FD_AUDIO + audioDuration(buf.array()) + ":" + fd + offset;
            } catch (IOException | RuntimeException e) {
                // An unreadable descriptor keeps the plain descriptor and offset as its name,
                // which mediaInfo answers with null, leaving the player to what Robolectric was
                // told.
                return fd.toString() + offset;
            }
        });
        // Every player is remembered, so syncMusicActive can ask each one whether it plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(player));
    }

    private static final List<MediaPlayer> PLAYERS = new ArrayList<>();
    private static final String FD_AUDIO = "fd-audio:";

    /** AudioManager.isMusicActive() is true while a media player plays, as Android's audio service tells. */
    static void syncMusicActive(Context context) {
        // One playing player is enough for music to count as active; a released player throws on
        // isPlaying and counts as silent.
        boolean active = false;
        for (MediaPlayer p : PLAYERS) {
            try {
                active |= p.isPlaying();
            } catch (IllegalStateException released) {
                // a released player plays nothing
            }
        }
        org.robolectric.Shadows.shadowOf((android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(active);
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String uri;
        try {
            // DataSource keeps its source in a private field; its string form is the uri or path
            // the player was handed, or the name made by the descriptor transform above.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            uri = String.valueOf(f.get(source));
        } catch (ReflectiveOperationException e) {
            return null;
        }
        if (uri.startsWith(FD_AUDIO)) {
            // The length is the text between the prefix and the next colon; fd-audio:-1: means no
            // audio was found, and null is answered.
            int duration = Integer.parseInt(uri.substring(FD_AUDIO.length(), uri.indexOf(':', FD_AUDIO.length())));
            return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo(duration, 0);
        }
        boolean network = uri.startsWith("http://") || uri.startsWith("https://");
        // Anything other than http(s), an absolute path or a file: uri (a content: uri, for
        // instance) is left to Robolectric.
        if (!network && !uri.startsWith("/") && !uri.startsWith("file://")) {
            return null;
        }
        byte[] bytes = null;
        try {
            if (network) {
                HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
                // Five-second limits keep an unreachable host from holding up the run; a timeout
                // is an IOException and counts as unreadable.
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                // Only a 200 response has its body read; any other status leaves bytes null, the
                // same as a failed fetch.
                if (con.getResponseCode() == 200) {
                    try (InputStream in = con.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        bytes = out.toByteArray();
                    }
                }
                con.disconnect();
            } else {
                File file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
                if (file.isFile()) {
                    bytes = Files.readAllBytes(file.toPath());
                }
            }
        } catch (IOException e) {
            bytes = null;
        }
        if (bytes == null) {
            // An unreadable source still prepares (after 50 ms for a network one) with length 0,
            // then reports MEDIA_ERROR_IO once playback reaches offset 0, that is on start.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(0, network ? 50 : 0);
            info.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        }
        // Bytes with neither a WAV header nor MPEG audio frames give -1 and so null; otherwise a
        // network source prepares after 50 ms and a file at once.
        int duration = audioDuration(bytes);
        return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo(duration, network ? 50 : 0);
    }

    /** Length in ms of a WAV file or of the MPEG audio frames in the bytes; -1 when neither. */
    static int audioDuration(byte[] b) {
        // A RIFF file whose ninth byte is W (the start of WAVE) is read as a plain WAV: the byte
        // rate is little-endian at bytes 28 to 31 and all after the 44-byte header is sample data.
        // Example: 176444 bytes at a byte rate of 176400 give 176400 * 1000 / 176400 = 1000 ms; a
        // zero byte rate gives -1.
        if (b.length > 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W') {
            int byteRate = (b[28] & 0xFF) | (b[29] & 0xFF) << 8 | (b[30] & 0xFF) << 16 | (b[31] & 0xFF) << 24;
            return byteRate > 0 ? (int) ((b.length - 44) * 1000L / byteRate) : -1;
        }
        int[] v1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] v2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int i = 0;
        // A leading ID3v2 tag is skipped: bytes 6 to 9 hold its size seven bits each, and the
        // 10-byte tag header is added on top.
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            i = 10 + ((b[6] & 0x7F) << 21 | (b[7] & 0x7F) << 14 | (b[8] & 0x7F) << 7 | (b[9] & 0x7F));
        }
        long samples = 0;
        int rate = 0;
        // Scans for frame headers: a valid one adds its samples and jumps past its frame, anything
        // else moves one byte on, so bytes between frames are passed over.
        while (i + 4 <= b.length) {
            int version = (b[i + 1] >> 3) & 3;
            int layer = (b[i + 1] >> 1) & 3;
            int bitrate = (b[i + 2] >> 4) & 0xF;
            int rateIndex = (b[i + 2] >> 2) & 3;
            // A header counts when it has the 11-bit sync, is Layer III (layer bits 01), is not
            // the reserved version 01, and has a bitrate index from 1 to 14 and a sample-rate
            // index from 0 to 2.
            if ((b[i] & 0xFF) == 0xFF && (b[i + 1] & 0xE0) == 0xE0 && layer == 1 && version != 1
                    && bitrate > 0 && bitrate < 15 && rateIndex < 3) {
                boolean mpeg1 = version == 3;
                // Version 3 (MPEG-1) uses the base sample rate, version 2 halves it and version 0
                // quarters it; a frame is 144000 (MPEG-1) or 72000 times the table's bitrate over
                // the sample rate, plus one byte when the padding bit is set.
                int sampleRate = new int[]{44100, 48000, 32000}[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
                int length = (mpeg1 ? 144000 : 72000) * (mpeg1 ? v1 : v2)[bitrate] / sampleRate + ((b[i + 2] >> 1) & 1);
                // Each MPEG-1 frame holds 1152 samples, any other 576; the sample rate of the last
                // valid frame is used for the whole length.
                samples += mpeg1 ? 1152 : 576;
                rate = sampleRate;
                // The scan always moves on by at least one byte.
                i += Math.max(length, 1);
            } else {
                i++;
            }
        }
        // Example: 100 MPEG-1 frames at 44100 Hz are 115200 samples, and 115200 * 1000 / 44100
        // gives 2612 ms; bytes with no valid frame give -1.
        return rate == 0 ? -1 : (int) (samples * 1000 / rate);
    }
}
