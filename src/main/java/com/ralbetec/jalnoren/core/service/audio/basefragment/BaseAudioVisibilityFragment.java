/*
 * Adds two things to the player hooks of BaseAudioFragment. Visibility changes of the page are
 * forwarded to the VisibilityManager singleton, unless shouldReportVisibility is overridden to
 * return false. Two play variants are added that open the play page only on request.
 */
package com.ralbetec.jalnoren.core.service.audio.basefragment;

import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayHelper;
import com.ralbetec.jalnoren.core.service.visibility.VisibilityManager;

/**
 * Audio page inside a pager (the offline audio lists): besides the player hooks of
 * BaseAudioFragment, the changes of its visibility to the user (onVisibleChanged) are reported to
 * VisibilityManager when shouldReportVisibility(); it plays downloaded or cached audio by token.
 */
public abstract class BaseAudioVisibilityFragment extends BaseAudioFragment {

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        // Both becoming visible and becoming hidden are forwarded.
        if (shouldReportVisibility()) {
            VisibilityManager.getInstance().onPageVisibleChanged(isVisible);
        }
    }

    /** Whether visibility changes go to VisibilityManager. */
    protected boolean shouldReportVisibility() {
        return true;
    }

    /** Plays the album whose first audio has that token, then opens the play page when playAlbum is set. */
    protected void playAlbum(String token, String logo, boolean playAlbum) {
        // Played with a null queue type; like play, this does nothing before the player is
        // connected, while the play page can still be opened.
        play(token, null);
        if (playAlbum) {
            ArouterNavigator.getInstance().build(AudioPlayHelper.PLAY_PAGE_PATH).navigation();
        }
    }

    /** Plays the audio with that token (queueType: its queue, if any) and opens the play page when startPlay is set. */
    protected void playAudio(String token, String queueType, boolean startPlay) {
        // Unlike the two-argument playAudio, opening the play page depends on startPlay.
        play(token, queueType);
        if (startPlay) {
            ArouterNavigator.getInstance().build(AudioPlayHelper.PLAY_PAGE_PATH).navigation();
        }
    }
}
