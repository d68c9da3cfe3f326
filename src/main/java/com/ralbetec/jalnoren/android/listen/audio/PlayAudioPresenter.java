/*
 * Connects the play page view with the activity's media session. Every command looks up the
 * activity's MediaControllerCompat again and forwards the action to its transport controls.
 * Controller callbacks flow back to the view. onBrowserConnected runs syncWithController, which
 * loads the current metadata, registers controllerCallback once and passes the playback state to
 * the view. Each metadata change parses the audio detail JSON from the metadata bundle into
 * currentAudioDetail. It then rebuilds currentColumnItem by merging download states from
 * DownloadManager with the live playback state. Most commands do nothing when the activity has no
 * controller attached.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioColumnItemBean;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这里处理播放页面的一些事件用控制器与服务层做交互，业务层相关
 */
public class PlayAudioPresenter extends BasePresenter<PlayAudioContract.PlayAudioView> implements PlayAudioContract.Presenter {
    private static final String logTag = PlayAudioPresenter.class.getSimpleName();
    private Activity activity;
    //当前播放音频信息
    private AudioDetailBean currentAudioDetail;
    //当前播放音频专辑信息
    private AudioColumnItemBean currentColumnItem;

    /**
     * Stops controllerCallback from being registered a second time when syncWithController runs
     * again; only unregisterCallback sets it back to false.
     */
    private boolean callbackRegistered = false;

    /**
     * 控制器状态改变回调
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        /**
         * 播放状态改变回掉用来更新UI
         * @param state
         */
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            //将控制器状态发送给当前IView
            if (getView() != null) {
                // The view can be detached while the session keeps sending state changes, so
                // updates are dropped once getView() returns null.
                getView().onPlaybackStateChanged(state);
            }
        }

        /**
         * 元数据改变回掉用来更新UI
         * @param metadata
         */
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                // self is the outer presenter, set in the constructor; the anonymous callback
                // reaches updateMetadata through it.
                self.updateMetadata(metadata);
            }
        }
    };
    //下载信息
    private Map<String, DownloadState> downloadStates = new HashMap<>(64);
    /**
     * Replaced as a whole by a fresh list from DownloadManager each time buildColumnItem runs.
     */
    private List<DownloadInfo> downloadInfos = new ArrayList<>();
    private PlayAudioPresenter self;

    /**
     * The activity is the only source of the media controller; no controller is looked up here,
     * because it may not be attached yet.
     */
    public PlayAudioPresenter(Activity activity) {
        this.activity = activity;
        self = this;
    }

    @Override
    public AudioDetailBean getAudioDetail() {
        // Null until the first non-null metadata has been parsed.
        return currentAudioDetail;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "onStart: ");
    }

    @Override
    public void onBrowserConnected() {
        Log.i(logTag, "onConnect: ");
        // syncWithController runs only once the activity actually has a controller, so an early
        // connection callback does nothing.
        if (getMediaController() != null) {
            syncWithController();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 链接到控制器注册回掉并同步状态和元数据
     */
    public void syncWithController() {
        //当前没有绑定Activity或者没有绑定页面的时候直接返回
        if( activity == null || getView() == null ) {
            // With no activity there is no controller to read, and with no view there is nobody to
            // update.
            return;
        }
        final MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            // Metadata is applied before registering and before onConnect, so the view already
            // holds the current audio when it receives the playback state.
            updateMetadata(controller.getMetadata());
            registerCallback(controller);
            getView().onConnect(controller.getPlaybackState());
        }
    }

    //注册控制器事件,注册之后可以同步更新界面等信息
    private void registerCallback(MediaControllerCompat controller) {
        // Registering twice would make every state change reach the view twice.
        if (!callbackRegistered) {
            Log.i(logTag, "regCallback");
            controller.registerCallback(controllerCallback);
            callbackRegistered = true;
        }
    }


    //更新元数据可以更新界面信息
    private void updateMetadata(final MediaMetadataCompat metadata) {
        LogUtils.d(logTag, " onMetadataChanged " + metadata);
        // Callbacks can still arrive after the page has detached; those updates are ignored.
        if (activity == null || getView() == null) {
            LogUtils.d(logTag, "pcf  onMetadataChanged called when getActivity null," +
                    "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }

        // A null metadata keeps the previous detail and column item in place.
        if (metadata != null) {
            //当前音频详情
            currentAudioDetail = JsonUtils.fromJson(metadata.getBundle().getString("bundle_key_audio_detail"), AudioDetailBean.class);
            //构建成为view专用的含有一些界面属性的新对象
            currentColumnItem = buildColumnItem(currentAudioDetail);
            //改变ui
            getView().onMetadataChanged(currentAudioDetail);
        }
    }


    @Override
    public PlaybackStateCompat getPlaybackState() {
        MediaControllerCompat controller = getMediaController();
        // Returns null instead of throwing when no controller is attached.
        return controller != null ? controller.getPlaybackState() : null;
    }


    //下面是供UI使用时候的一些接口 开始

    @Override
    public void playNext() {
        // Same as skipToNext; the session decides which item is next.
        skipToNext();
    }

    @Override
    public void playFromDetail() {
        // The column item is rebuilt from the current detail. With no current detail it is null
        // and nothing is played. Otherwise the token is sent as the media id and the queue string
        // as the queue type, with the retake flag set to true by the two-argument overload.
        AudioColumnItemBean columnItem = buildColumnItem(currentAudioDetail);
        if (columnItem != null) {
            playMediaInQueue(columnItem.getAudioToken(), columnItem.getAudioBelongPlayQueueBeanString());
        }
    }

    protected void playMediaInQueue(String mediaId, String queueType) {
        // Defaults to retaking the queue.
        playMediaInQueue(mediaId, queueType, true);
    }

    //在某个播放队列播放
    protected void playMediaInQueue(final String mediaId, String queueType, boolean isRetakeQueue) {
        final MediaControllerCompat controller = getMediaController();
        // The queue type and retake flag travel to the session in the extras bundle, next to the
        // media id.
        if (controller.getTransportControls() != null) {
            Bundle extras = new Bundle();
            extras.putString("bundle_key_queue_type", queueType);
            extras.putBoolean("bundle_key_is_retake_queue", isRetakeQueue);
            controller.getTransportControls().playFromMediaId(mediaId, extras);
        }
    }


    // 将音频详情封装成适配器数据
    private AudioColumnItemBean buildColumnItem(AudioDetailBean detail) {
        if (detail == null) {
            return null;
        }
        // Reads the token of the item the session is playing now, so the new item gets a live
        // playback state only if it is that same audio.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        //数据类型转换
        String audioToken = null;
        if (mediaController != null && mediaController.getMetadata() != null) {
            AudioDetailBean bean = AudioProviderUtil.createAudioDetailBean(mediaController.getMetadata().getBundle());
            if (bean != null) {
                audioToken = bean.getAudioToken();
            }
        }
        // The download list is fetched again on every build, so the item shows the latest download
        // state.
        downloadInfos = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.AUDIO);
        for (DownloadInfo downloadInfo : downloadInfos) {
            downloadStates.put(downloadInfo.getAudioId(), downloadInfo.getState());
        }
        AudioColumnItemBean item = new AudioColumnItemBean();
        item.setAudioId(detail.getAudioId());
        item.setAudioName(detail.getAudioName());
        item.setAudioPlayLen(detail.getAudioPlayLen());
        // Looks up the map with the id turned into a string. For example, audio id 42 reads key
        // "42"; the state is null if that audio never appeared in the download list.
        item.setState(downloadStates.get(String.valueOf(detail.getAudioId())));

        item.setAudioAlbumId(detail.getAudioAlbumId());
        item.setAudioToken(detail.getAudioToken());
        item.setAudioAlbumName(detail.getAudioAlbumName());
        item.setAudioBelongPlayQueueBeanString(detail.getAudioBelongPlayQueueBeanString());
        // Example: if the session token equals the detail's token, the item copies the session's
        // current state; any other token leaves the item's playback state unset.
        if (audioToken != null && audioToken.equals(detail.getAudioToken())) {
            item.setPlaybackState(mediaController.getPlaybackState().getState());
        }
        return item;
    }

    @Override
    public void playCurrent() {
        // Restarts the current detail by media id. Only the queue type is sent, with no retake
        // flag, unlike playMediaInQueue.
        if (currentAudioDetail != null) {
            if (activity != null ) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_queue_type", currentAudioDetail.getAudioBelongPlayQueueBeanString());
                final MediaControllerCompat controller = getMediaController();
                if (controller != null) {//核心方法 播放器开始播放
                    controller.getTransportControls().playFromMediaId(currentAudioDetail.getAudioToken(), bundle);
                }
            }
        }
    }

    //播放 //核心方法 播放器开始播放
    @Override
    public void play() {
        // With no audio selected, the user sees a toast instead of a play request. Otherwise play
        // resumes whatever item the session holds.
        if (currentAudioDetail == null && activity != null) {
            ToastUtils.showToast(activity, "请先选中音频");
        } else {
            final MediaControllerCompat controller = getMediaController();
            if (controller != null) {
                controller.getTransportControls().play();
            }
        }
    }

    //暂停 //核心方法 播放器暂停播放
    @Override
    public void pause() {
        final MediaControllerCompat controller = getMediaController();
        if (controller != null) {//核心方法 播放器暂停播放
            controller.getTransportControls().pause();
        }
    }

    //播放上一首
    @Override
    public void skipToPrevious() {
        final MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            //核心方法 播放器请求上一首
            controller.getTransportControls().skipToPrevious();
        }
    }

    //播放下一首 //核心方法 播放器请求下一首
    @Override
    public void skipToNext() {
        final MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            //核心方法 播放器请求下一首
            controller.getTransportControls().skipToNext();
        }
    }

    //设置单曲播放
    @Override
    public void setSingleRepeatMode() {
        final MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            Log.i(logTag, "setPlaySingleMode: ");
            // REPEAT_MODE_ONE repeats the current item.
            controller.getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
        }
    }

    //设置顺序播放
    @Override
    public void setOrderRepeatMode() {
        final MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            Log.i(logTag, "setPlayOrderMode");
            // REPEAT_MODE_NONE plays through the queue without repeating.
            controller.getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
        }
    }

    //跳转到指定播放位置
    @Override
    public void seekTo(long pos) {
        final MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            Log.i(logTag, "seekTo");
            // The position is passed straight to the session, in milliseconds as the transport
            // controls expect.
            controller.getTransportControls().seekTo(pos);
        }
    }

    //注销回调
    @Override
    public void unregisterCallback() {
        final MediaControllerCompat controller = getMediaController();
        Log.i(logTag, "onStop controller=" + controller);
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
            // Clearing the flag lets a later syncWithController register the callback again.
            callbackRegistered = false;
        }
    }

    //发送其他命令  //核心方法 发送命令给播放器
    @Override
    public void sendControllerCommand(@NonNull String command, Bundle params, ResultReceiver cb) {
        final MediaControllerCompat controller = getMediaController();
        Log.i(logTag, "sendCommand command = " + command);
        if (controller != null) {
            //核心方法 发送命令给播放器
            controller.sendCommand(command, params, cb);
        }
    }
    //下面是供UI使用时候的一些接口 结束


    //获取控制器
    private MediaControllerCompat getMediaController() {
        // Not cached, so each call sees whichever controller is attached to the activity at that
        // moment, or null.
        return MediaControllerCompat.getMediaController(activity);
    }

    @Override
    public void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        super.onDestroy(owner);
    }
}
