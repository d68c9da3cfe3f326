/*
 * Builds the recent list on the calling thread. getRecentInfo reads up to RECENT_LIMIT records
 * from AudioRecordDao, toItems turns them into RecentItem rows, and the rows go to the view. The
 * player's current token and state come from the given media controller and are stamped only on
 * the matching row. The loading, content and error views are only touched when isShowLoading is
 * true.
 */
package com.ralbetec.jalnoren.android.listen.recent;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import com.ralbetec.jalnoren.core.service.record.AudioRecordDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the audios played (most recent first, each audio once) from the play record and marks the
 * one in the player with the player's state.
 */
public class RecentPresenter extends BasePresenter<RecentContract.RecentView> implements RecentContract.Presenter {

    /** How many records are read at most. */
    static final int RECENT_LIMIT = 100;

    @Override
    public void getRecentInfo(boolean isShowLoading, MediaControllerCompat mediaControllerCompat) {
        // With no view attached, nothing is read.
        if (getView() == null) {
            return;
        }
        if (isShowLoading) {
            getView().showLoadingView();
        }
        List<RecentItem> items;
        try {
            items = toItems(AudioRecordDao.findRecent(RECENT_LIMIT), mediaControllerCompat);
        } catch (RuntimeException e) {
            // A failed read shows the error view only in loading mode; otherwise the view keeps
            // whatever list it already had.
            if (isShowLoading) {
                getView().showErrorView();
            }
            return;
        }
        if (isShowLoading) {
            getView().showContentView();
        }
        getView().showRecentList(items);
    }

    private static List<RecentItem> toItems(List<AudioDetailBean> records, MediaControllerCompat controller) {
        // Read once before the loop so every row is compared with the same snapshot of the player.
        String current = AudioProviderUtil.getCurrentAudioTaken(controller);
        int state = AudioProviderUtil.getCurrentAudioPlayBackState(controller);
        List<RecentItem> items = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (AudioDetailBean audio : records) {
            // The set keeps the first record for each token and drops later ones: tokens A, B, A
            // give rows A, B. Null records and null tokens are skipped.
            if (audio == null || audio.getAudioToken() == null || !seen.add(audio.getAudioToken())) {
                continue;
            }
            RecentItem item = new RecentItem();
            item.setAudioToken(audio.getAudioToken());
            item.setAudioName(audio.getAudioName());
            item.setSubTitle(audio.getAudioAlbumName());
            item.setCoverUrl(audio.getAudioImage());
            long seconds = 0;
            try {
                // A null or non-numeric length ends in the catch and leaves 0; " 42 " gives 42.
                seconds = Long.parseLong(audio.getAudioPlayLen().trim());
            } catch (RuntimeException ignored) {
            }
            item.setDuration(seconds);
            item.setBelongPlayQueue(audio.getAudioBelongPlayQueueBeanString());
            item.setPlaybackState(audio.getAudioToken().equals(current) ? state : PlaybackStateCompat.STATE_NONE);
            items.add(item);
        }
        return items;
    }
}
