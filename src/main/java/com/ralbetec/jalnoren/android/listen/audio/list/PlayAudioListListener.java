/*
 * Host callbacks from the list fragment: hiding it, resuming playback, showing loading or column
 * info, and forwarded cache and watch-time events.
 */
package com.ralbetec.jalnoren.android.listen.audio.list;

public interface PlayAudioListListener {
    void hideAudioListFragment();

    void onCacheAvailable(int percent,String url);

    void onBrowserConnect();

    void playMedia();

    boolean isPause();

    void showAudioColumnInfo();

    void showLoading();

    void onWatchTimeFinish();

    void onLocalWatchTimeFinish();

}
