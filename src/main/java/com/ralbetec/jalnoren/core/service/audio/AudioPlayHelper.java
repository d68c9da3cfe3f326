/*
 * Maps media-session playback states onto views, and sends play-page and transport commands for
 * pages. isPlaying is the single rule these methods share, and stateOf turns a missing
 * PlaybackStateCompat into STATE_NONE so every view method accepts null. The alias methods all
 * delegate to updatePlayButton, updateAudioState or openPlayPage, so a change there reaches every
 * caller.
 */
package com.ralbetec.jalnoren.core.service.audio;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.R;

/**
 * The audio player as pages show it: the "now playing" button of toolbars (playing / not
 * playing), the state of audio rows in lists (the row playing gets the playing mark and a
 * highlighted title), opening the play page and play/pause.
 */
public class AudioPlayHelper {

    /**
     * openPlayPage navigates to this path with continue_play set, so it must match the route of
     * the play page.
     */
    public static final String PLAY_PAGE_PATH = "/audioplay/main";

    /**
     * Buffering and connecting count as playing, so a track that is still loading already shows
     * the playing image and mark.
     */
    static boolean isPlaying(int state) {
        return state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING
                || state == PlaybackStateCompat.STATE_CONNECTING;
    }

    static int stateOf(PlaybackStateCompat state) {
        // A null state becomes STATE_NONE, which isPlaying treats as not playing.
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    /** The toolbar button: the playing image while playing, the paused image otherwise. */
    public static void updatePlayButton(ImageView button, PlaybackStateCompat state) {
        if (button == null) {
            return;
        }
        boolean playing = isPlaying(stateOf(state));
        button.setImageResource(playing ? R.drawable.common_audio_play_state_playing : R.drawable.common_audio_play_state_paused);
        // The selected state matches the image: true only while playing.
        button.setSelected(playing);
    }

    public static void updatePlayIcon(ImageView button, PlaybackStateCompat state) {
        updatePlayButton(button, state);
    }

    public static void updateState(ImageView button, PlaybackStateCompat state) {
        updatePlayButton(button, state);
    }

    public static void refresh(ImageView button, PlaybackStateCompat state) {
        updatePlayButton(button, state);
    }

    /** A list row: the mark shows and the title is highlighted while the row's audio plays or is paused. */
    public static void updateAudioState(ImageView mark, TextView title, int state) {
        // Paused counts as current, so it keeps the mark and the highlighted title but shows the
        // paused image. STATE_STOPPED, STATE_NONE or STATE_ERROR hide the mark and use the normal
        // text color.
        boolean current = isPlaying(state) || state == PlaybackStateCompat.STATE_PAUSED;
        if (mark != null) {
            mark.setVisibility(current ? View.VISIBLE : View.GONE);
            mark.setImageResource(isPlaying(state) ? R.drawable.common_audio_item_playing : R.drawable.common_audio_item_paused);
        }
        if (title != null) {
            title.setTextColor(title.getResources().getColor(current ? R.color.common_audio_item_current_text : R.color.common_audio_item_text));
        }
    }

    /** A row given by its flag: non-zero flags are the PlaybackStateCompat state of the row playing. */
    public static void updateState(ImageView mark, TextView title, int flag) {
        // Passes the flag straight on, so a flag of 0, which equals STATE_NONE, hides the mark and
        // un-highlights the title.
        updateAudioState(mark, title, flag);
    }

    /** A numbered row: the number shows unless the row is the current one, which shows the mark. */
    public static void updatePlayState(ImageView mark, TextView title, TextView number, String numberText, int state) {
        updateAudioState(mark, title, state);
        if (number != null) {
            // Uses the same current rule as updateAudioState. INVISIBLE rather than GONE keeps the
            // number's space, so the row does not shift when the mark appears.
            boolean current = isPlaying(state) || state == PlaybackStateCompat.STATE_PAUSED;
            // The text is set even while hidden, so the number is correct once the row stops being
            // current.
            number.setText(numberText);
            number.setVisibility(current ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Opens the play page to go on with the current audio (nothing happens without one). */
    public static void openPlayPage(MediaControllerCompat controller) {
        // Without a controller or loaded metadata there is no current audio, so no page opens.
        if (controller == null || controller.getMetadata() == null) {
            return;
        }
        ArouterNavigator.getInstance().build(PLAY_PAGE_PATH).withBoolean("continue_play", true).navigation();
    }

    public static void openPlayer(MediaControllerCompat controller) {
        openPlayPage(controller);
    }

    /** Pauses while playing, plays otherwise (when an audio is loaded). */
    public static void togglePlay(MediaControllerCompat controller) {
        if (controller == null || controller.getMetadata() == null) {
            return;
        }
        // A buffering or connecting session is paused too, since isPlaying counts those states as
        // playing. A stopped, paused or idle session gets play().
        if (isPlaying(stateOf(controller.getPlaybackState()))) {
            controller.getTransportControls().pause();
        } else {
            controller.getTransportControls().play();
        }
    }
}
