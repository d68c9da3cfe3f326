/*
 * Shows the media session's play queue as a tappable list and keeps each row's play state in step
 * with playback callbacks. onPlayQueueInit and onPlayQueueChanged map queue items to
 * AudioDetailBean objects, rebuild positionToAudioId and hand the list to setAudioList.
 * setAudioList turns the list into AudioColumnItemBean rows that carry download state and the
 * session's current playback state. Row taps, playNext and playPrevious set currentPosition and
 * call playCurrent, which starts the track through the inherited play method. audioDetails,
 * columnItems and positionToAudioId share the queue's order, so one index names the same track in
 * all three, and hide, resume, loading and forwarded events go to the PlayAudioListListener host.
 */
package com.ralbetec.jalnoren.android.listen.audio.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.listen.audio.PlaybackAnalytics;
import com.ralbetec.jalnoren.android.listen.audio.view.MultiItemDivider;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.network.interceptor.RxSchedulers;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioColumnItemBean;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayAudioListFragment extends BaseAudioFragment {

    /**
     * These three views are assigned by PlayAudioListFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.recommend_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.audio_list_layout)
    LinearLayout listLayout;
    private PlayAudioAdapter adapter;
    /**
     * The last queue passed to setAudioList, in queue order; getNextAudio indexes it with
     * positions found in positionToAudioId, and playNext and playPrevious wrap around its size.
     */
    private List<AudioDetailBean> audioDetails = new ArrayList<>();
    /**
     * Rows shown by the adapter; cleared and refilled in place on each queue update, because
     * buildColumnItems only appends.
     */
    private List<AudioColumnItemBean> columnItems = new ArrayList<>();
    /**
     * Row most recently chosen by a tap, playNext or playPrevious; playCurrent plays columnItems
     * at this index.
     */
    private int currentPosition;
    // TODO: 是否存在audioID 不唯一的可能性，可多方验证
    private SparseIntArray positionToAudioId = new SparseIntArray();
    private PlayAudioListListener listener;
    /**
     * Row treated as the current track, so a tap on it resumes instead of restarting; it starts at
     * 0 and is reset by highlightPosition.
     */
    private int lastPosition;
    private boolean audioFinished;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_fragment_list;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // Tapping the list layout asks the host to hide this list, the same as the exit button
        // that is bound to hide.
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.hideAudioListFragment();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    protected void onCreateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewInner(inflater, container, savedInstanceState);
    }

    @OnClick(R.id.iv_exit)
    public void hide() {
        if (listener != null) {
            listener.hideAudioListFragment();
        }
    }

    /**
     * Column info is requested before the size check, so the request happens even for an empty
     * queue, which also clears the rows but leaves the adapter and title as they were. The first
     * non-empty queue creates the adapter and adds one divider decoration, given the item count of
     * that queue; later queues reuse the adapter with rebuilt rows.
     */
    private void setAudioList(List<AudioDetailBean> audioDetailBeans) {

        if (listener != null) {
            listener.showAudioColumnInfo();
        }
        audioDetails = audioDetailBeans;
        // Clearing first matters because buildColumnItems appends, so without it the rows of the
        // previous queue would remain.
        columnItems.clear();
        if (audioDetailBeans.size() >= 1) {
            if (adapter == null) {
                adapter = createAdapter(audioDetailBeans);
                MultiItemDivider dividerItemDecoration = new MultiItemDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.common_rv_divider);
                dividerItemDecoration.setItemCount(audioDetailBeans.size());
                dividerItemDecoration.setStartPosition(0);
                dividerItemDecoration.setShowDivider(true);
                recyclerView.addItemDecoration(dividerItemDecoration);
                recyclerView.setAdapter(adapter);

            } else {
                buildColumnItems(audioDetailBeans);
                adapter.setNewData(columnItems);
            }
            updateTitle(audioDetailBeans.get(0));
        }
    }

    /**
     * Maps the first item's source type to a title; an unrecognized type leaves the previous title
     * in place.
     */
    private void updateTitle(AudioDetailBean bean) {
        switch (bean.getAudioSourceType()) {
            case "page_home_column":
                tvTitle.setText(bean.getAudioAlbumName());
                break;
            case "page_download":
                tvTitle.setText(R.string.audio_list_title_download);
                break;
            case "page_recent":
                tvTitle.setText(R.string.audio_list_title_new);
                break;
            case "page_cache":
                tvTitle.setText(R.string.audio_list_title_cache);
                break;
            default:
                break;
        }
    }

    /**
     * Builds rows into columnItems and wraps them in a PlayAudioAdapter whose child-click handler
     * compares the tapped position with lastPosition. For example, with lastPosition 0, tapping
     * row 0 calls playMedia only when the host reports a pause, while tapping row 3 sets
     * lastPosition to 3 and plays that row.
     */
    private PlayAudioAdapter createAdapter(List<AudioDetailBean> audioDetails) {

        buildColumnItems(audioDetails);

        PlayAudioAdapter adapter = new PlayAudioAdapter(R.layout.audio_fragment_item_list, columnItems);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                currentPosition = position;

                // 点击的是正在播放的item
                if (currentPosition == lastPosition) {
                    if (listener != null) {
                        if (listener.isPause()) {
                            listener.playMedia();
                        }
                    }
                } else {
                    lastPosition = currentPosition;
                    playCurrent();
                }
            }
        });
        return adapter;
    }

    /**
     * Reports the play page with an empty page name, then asks the inherited play method for the
     * row's token together with its play queue string.
     */
    private void playCurrent() {
        AudioColumnItemBean audioDetailBean = columnItems.get(currentPosition);
        if (audioDetailBean != null) {
            PlaybackAnalytics.submitPlayPage(activity, "");
            play(audioDetailBean.getAudioToken(), audioDetailBean.getAudioBelongPlayQueueBeanString());
        }
    }

    /**
     * 转化数据
     */
    private void buildColumnItems(List<AudioDetailBean> audioDetails) {
        // The session's current metadata yields the token of the track now loaded; with no
        // controller or no metadata, no row gets a playback state.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        String currentAudioToken = null;
        if (mediaController != null) {

            MediaMetadataCompat metadata = mediaController.getMetadata();
            if (metadata != null) {
                AudioDetailBean detailBean = AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
                if (detailBean != null) {
                    currentAudioToken = detailBean.getAudioToken();
                }
            }

        }
        // Download states are keyed by each download's audio id string, so the lookup below
        // converts the int id with String.valueOf; a track with no download entry gets a null
        // state.
        Map<String, DownloadState> audioDownloadInfoMap = new HashMap<>(64);
        List<DownloadInfo> allAudioDownloadList = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.AUDIO);
        for (DownloadInfo info : allAudioDownloadList) {
            audioDownloadInfoMap.put(info.getAudioId(), info.getState());
        }
        for (AudioDetailBean audioDetailBean : audioDetails) {
            AudioColumnItemBean columnItem = new AudioColumnItemBean();
            columnItem.setAudioId(audioDetailBean.getAudioId());
            columnItem.setAudioName(audioDetailBean.getAudioName());
            columnItem.setAudioPlayLen(audioDetailBean.getAudioPlayLen());
            //获取下载状态
            DownloadState info = audioDownloadInfoMap.get(String.valueOf(audioDetailBean.getAudioId()));
            columnItem.setState(info);
            columnItem.setAudioAlbumId(audioDetailBean.getAudioAlbumId());
            columnItem.setAudioToken(audioDetailBean.getAudioToken());
            columnItem.setAudioAlbumName(audioDetailBean.getAudioAlbumName());
            columnItem.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
            // currentAudioToken is only set when mediaController was non-null, so this branch
            // always has a controller to read.
            if (currentAudioToken != null && currentAudioToken.equals(audioDetailBean.getAudioToken())) {
                columnItem.setPlaybackState(mediaController.getPlaybackState().getState());
            }
            columnItems.add(columnItem);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean currentPlayingDetailBean, boolean isVipUser) {
        // Only paused, playing, error and stopped states repaint the list; buffering and other
        // in-between states are ignored, so the rows keep their last shown state.
        boolean isValidState = state.getState() == PlaybackStateCompat.STATE_PAUSED
                || state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_ERROR
                || state.getState() == PlaybackStateCompat.STATE_STOPPED;

        if (isValidState) {
            // Each row is reset to STATE_NONE and any row whose audio id equals the playing bean's
            // id then takes the new state.
            for (AudioColumnItemBean columnItem : columnItems) {
                columnItem.setPlaybackState(PlaybackStateCompat.STATE_NONE);
                if (currentPlayingDetailBean.getAudioId() == columnItem.getAudioId()) {
                    columnItem.setPlaybackState(state.getState());
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAudioStart(AudioDetailBean currentAudioDetailBean, boolean isVipUser) {

        // A newly started track is marked STATE_PAUSED and every other row STATE_NONE;
        // onPlaybackStateChanged overwrites this for the four states it accepts.
        for (AudioColumnItemBean columnItem : columnItems) {
            columnItem.setPlaybackState(PlaybackStateCompat.STATE_NONE);
            if (currentAudioDetailBean.getAudioId() == columnItem.getAudioId()) {
                columnItem.setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    @SuppressLint("CheckResult")
    public void onPlayQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        Log.i("Log_PlayAudioList", " onPlayQueueChanged ");
        // A null or empty queue is ignored here, whereas onPlayQueueInit shows loading for it.
        if (queue != null && queue.size() > 0) {
            Observable.just(queue).map(new Function<List<MediaSessionCompat.QueueItem>, List<AudioDetailBean>>() {
                @Override
                public List<AudioDetailBean> apply(List<MediaSessionCompat.QueueItem> queueItems) throws Exception {
                    List<AudioDetailBean> details = new ArrayList<>();
                    for (MediaSessionCompat.QueueItem queueItem : queueItems) {
                        details.add(AudioProviderUtil.createAudioDetailBeanFromQueueItem(queueItem));
                    }
                    return details;
                }
            }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<List<AudioDetailBean>>() {
                @Override
                public void accept(List<AudioDetailBean> queueItems) throws Exception {
                    Log.i("Log_PlayAudioList", "onPlayQueueInit success ");
                    // The position map and audioDetails are both rebuilt from this same list
                    // within one callback, so positions and entries stay aligned.
                    positionToAudioId.clear();
                    for (int position = 0; position < queueItems.size(); position++) {
                        positionToAudioId.put(position, queueItems.get(position).getAudioId());
                    }
                    setAudioList(queueItems);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Failures are only logged, and the list on screen stays as it was.
                    Log.i("Log_PlayAudioList", "onPlayQueueInit throwable " + throwable.getMessage());
                }
            });
        }
    }


    @Override
    @SuppressLint("CheckResult")
    public void onPlayQueueInit(List<MediaSessionCompat.QueueItem> queue) {
        LogUtils.log("Log_PlayAudioActivity", " onBrowserConnect = " + listener);
        // The host hears of the browser connection before the queue is examined, whether or not
        // the queue is empty.
        if (listener != null) {
            listener.onBrowserConnect();
        }

        if (queue != null && queue.size() != 0) {
            Observable.just(queue).map(new Function<List<MediaSessionCompat.QueueItem>, List<AudioDetailBean>>() {
                @Override
                public List<AudioDetailBean> apply(List<MediaSessionCompat.QueueItem> queueItems) throws Exception {
                    List<AudioDetailBean> details = new ArrayList<>();
                    for (MediaSessionCompat.QueueItem queueItem : queueItems) {
                        details.add(AudioProviderUtil.createAudioDetailBeanFromQueueItem(queueItem));
                    }
                    return details;
                }
            }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<List<AudioDetailBean>>() {
                @Override
                public void accept(List<AudioDetailBean> queueItems) throws Exception {
                    Log.i("Log_PlayAudioList", "onPlayQueueInit success ");
                    positionToAudioId.clear();
                    for (int position = 0; position < queueItems.size(); position++) {
                        positionToAudioId.put(position, queueItems.get(position).getAudioId());
                    }
                    setAudioList(queueItems);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.i("Log_PlayAudioList", "onPlayQueueInit throwable " + throwable.getMessage());
                }
            });

        } else {
            // A null or empty queue leaves nothing to show yet, so the host shows its loading
            // state.
            if (listener != null) {
                listener.showLoading();
            }
        }

    }

    /**
     * This callback and the watch-time and cache callbacks below only forward to the host, and
     * only when one is set.
     */
    @Override
    public void onWatchTimeFinish() {
        if (listener != null) {
            listener.onWatchTimeFinish();
        }
    }

    @Override
    protected void onLocalWatchTimeFinish() {
        if (listener != null) {
            listener.onLocalWatchTimeFinish();
        }
    }

    @Override
    protected void onCacheAvailable(int percentsAvailable, String url) {
        if (listener != null) {
            listener.onCacheAvailable(percentsAvailable, url);
        }
    }

    @Override
    protected void onAudioFinish() {
        LogUtils.log("Log_PlayAudioActivity", " onAudioFinish ");
        audioFinished = true;

    }

    /**
     * Finds the queue position of audioId and returns the entry after it, wrapping from the last
     * to the first. With ids 11, 22, 33: 22 gives the entry for 33 and 33 gives the entry for 11,
     * while an unknown id leaves index equal to the size, so null is returned.
     */
    public AudioDetailBean getNextAudio(int audioId) {
        AudioDetailBean audioDetailBean = null;
        int index = 0;
        for (index = 0; index < positionToAudioId.size(); index++) {
            if (positionToAudioId.valueAt(index) == audioId) {
                break;
            }
        }
        // 未找到时返回null
        if (index < positionToAudioId.size()) {
            if (index != positionToAudioId.size() - 1) {
                audioDetailBean = audioDetails.get(index + 1);
            } else {
                audioDetailBean = audioDetails.get(0);
            }
        }
        return audioDetailBean;
    }

    /**
     * Returns the first position holding audioId, or 0 when none does, so an unknown id maps to
     * the first row.
     */
    public int getPositionByAudioId(int audioId) {
        int index = 0;
        for (index = 0; index < positionToAudioId.size(); index++) {
            if (positionToAudioId.valueAt(index) == audioId) {
                return index;
            }
        }
        // 未找到时返回第一个位置
        return 0;
    }


    /**
     * Every use of the listener checks for null, so until a host is set its hide, resume, loading
     * and forwarded events are dropped.
     */
    public void setListener(PlayAudioListListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Advances with wrap-around: with 5 items, position 4 goes to 0.
     */
    public void playNext() {
        currentPosition = currentPosition + 1 > audioDetails.size() - 1 ? 0 : currentPosition + 1;
        playCurrent();
        Log.i("Log_PlayAudioList", "playNext2Position: " + currentPosition);
    }

    /**
     * Steps back with wrap-around: position 0 goes to size minus 1, e.g. 4 for 5 items.
     */
    public void playPrevious() {
        currentPosition = currentPosition - 1 < 0 ? audioDetails.size() - 1 : currentPosition - 1;
        playCurrent();
        Log.i("Log_PlayAudioList", "" + currentPosition);
    }

    public void clearAudioFinished() {
        this.audioFinished = false;
    }

    /**
     * Makes the current audio's row lastPosition, so a later tap on it resumes rather than
     * restarts, then repaints that row and scrolls it to the top with zero offset. Nothing happens
     * before the first non-empty queue has created the adapter.
     */
    public void highlightPosition(int currentAudioId) {
        if (adapter != null) {
            lastPosition = getPositionByAudioId(currentAudioId);
            adapter.notifyItemChanged(lastPosition);
            if (lastPosition != -1) {
                recyclerView.scrollToPosition(lastPosition);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, 0);
            }

        }

    }
}
