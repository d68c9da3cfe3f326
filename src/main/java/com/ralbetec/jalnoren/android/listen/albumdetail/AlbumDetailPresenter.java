/*
 * Loads an album over the network and turns it into two results: rows for the album screen and
 * media metadata for the player. getAlbumDetailInfo serves the screen and drives the loading,
 * content and error views. getMusicList serves the audio provider by rebuilding a queue from a
 * serialized queue description. Both paths fill the same two maps, one keyed by audio token and
 * one by queue type, which are never cleared, and then notify AudioProvider, which reads the maps
 * back through the IAudioProvider getters. createAudioDetailBean is where each server track
 * becomes an AudioDetailBean for both paths.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import android.content.Context;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProvider;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.google.common.reflect.TypeToken;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.provider.IAudioProvider;
import com.ralbetec.jalnoren.core.service.record.AudioRecordDao;
import com.ralbetec.jalnoren.core.service.record.AudioRecordManager;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDetailPresenter extends BasePresenter<AlbumDetailContract.View2> implements AlbumDetailContract.Presenter, IAudioProvider {

    /**
     * Source of album data for both load paths.
     */
    private AlbumDetailRepository albumDetailModel;

    /**
     * Metadata per audio token. Entries from every load accumulate, and a later load replaces only
     * matching tokens.
     */
    private Map<String, MediaMetadataCompat> mMusicByAudioToken;

    /**
     * Ordered track metadata per queue-type string; each successful load replaces the entry for
     * its queue.
     */
    private Map<String, List<MediaMetadataCompat>> mMusicListByQueueType;

    public AlbumDetailPresenter() {
        albumDetailModel = new AlbumDetailRepository();
        mMusicByAudioToken = new HashMap<>();
        mMusicListByQueueType = new HashMap<>();
        // ArouterNavigator injects into this instance at construction.
        ArouterNavigator.getInstance().inject(this);
        LogUtils.d("test", "AlbumDetailPresenter()");
    }

    @Override
    public void getAlbumDetailInfo(final boolean isFirst, int albumId, String sourceArea, final MediaControllerCompat mediaControllerCompat) {
        // isFirst separates the first load, which owns the full-page loading, content and error
        // views, from a refresh, which only updates the list or shows the error message.
        if (isFirst) {
            getView().showLoadingView();
        }

        // getMusicList builds the same path string and response type, so both loads of one album
        // id pass identical values to subscribe.
        final String albumUrl = "Audio/GetAlbumDetail/" + albumId;
        Type type = new TypeToken<BaseResponse<AlbumDetailServerBean>>() {
        }.getType();
        subscribe(albumDetailModel.loadAlbumDetail(albumId, sourceArea),
                new BaseObserver<AlbumDetailServerBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(ApiException exception) {
                        showError(isFirst, exception);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AlbumDetailServerBean> response) {
                        // Conversion runs before the content view is shown, so the provider maps
                        // are already updated when the view receives the rows.
                        List<AlbumAudioItem> albumAudioItems = changeServerData(response, mediaControllerCompat);

                        if (isFirst) {
                            getView().showContentView();
                        }
                        getView().showAlbumDetail(albumAudioItems);
                    }
                }, CacheMode.FIRSTREMOTE, albumUrl, type);
    }

    private void showError(boolean isFirst, ApiException exception) {
        // The error message is shown on every failure, the error page only on the first load.
        getView().showErr(exception);
        if (isFirst) {
            getView().showErrorView();
        }
    }


    /**
     * Builds one header row (type 0) followed by one row per track (type 1); for example, three
     * tracks give four rows. With no data the result is empty. With data but no track list, it
     * holds only the header and the provider maps are left alone.
     */
    private List<AlbumAudioItem> changeServerData(BaseResponse<AlbumDetailServerBean> serverBean, MediaControllerCompat mediaControllerCompat) {

        List<AlbumAudioItem> result = new ArrayList<>();

        AlbumDetailServerBean albumDetailServerBean = serverBean.getData();

        if (albumDetailServerBean != null) {
            AlbumAudioItem albumItem = new AlbumAudioItem();
            albumItem.setItemType(0);// 专辑头部
            albumItem.setAlbumCoverUrl(albumDetailServerBean.getCoverUrl());
            albumItem.setAlbumName(albumDetailServerBean.getAlbumName());
            albumItem.setAlbumSubTitle(albumDetailServerBean.getSubTitle());
            albumItem.setSerialInfo(albumDetailServerBean.getSerialInfo());
            albumItem.setAlbumDes(albumDetailServerBean.getAlbumDes());
            albumItem.setAlbumId(albumDetailServerBean.getAlbumID());
            result.add(albumItem);

            if (albumDetailServerBean.getList() != null) {

                // Downloads are indexed by audio id once, so each track below is matched by a map
                // lookup instead of a scan of the download list.
                Map<String, DownloadInfo> downloadMap = new HashMap(64);
                for (DownloadInfo downloadInfo : DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.AUDIO)) {
                    downloadMap.put(downloadInfo.getAudioId(), downloadInfo);
                }

                // Read once, so every track is compared with the same current token.
                String currentAudioTaken = AudioProviderUtil.getCurrentAudioTaken(mediaControllerCompat);

                List<MediaMetadataCompat> musicList = new ArrayList<>();
                // One queue string per album, built from the page info and album id. Every track
                // of this load shares it, and it keys mMusicListByQueueType.
                String queueType = AudioProviderUtil.createAudioBelongPlayQueueBeanString(getPageInfo(), getPageInfo(), albumDetailServerBean.getAlbumID(), true);
                int i = 0;
                for (AlbumDetailServerBean.ListBean listBean : albumDetailServerBean.getList()) {
                    AlbumAudioItem item = new AlbumAudioItem();
                    item.setItemType(1);// 音频条目
                    item.setAlbumId(albumDetailServerBean.getAlbumID());
                    item.setAlbumName(albumDetailServerBean.getAlbumName());
                    item.setAudioId(listBean.getAudioID());
                    item.setAudioName(listBean.getAudioName());
                    item.setAudioCoverUrl(listBean.getCoverUrl());
                    item.setContentUrl(listBean.getContentUrl());
                    item.setDuration(listBean.getDuration());
                    item.setDownloadInfo(downloadMap.get(String.valueOf(listBean.getAudioID())));
                    item.setAudioSubTitle(listBean.getSubTitle());
                    item.setSourceType(listBean.getSourceType());
                    // 是否显示new 标识
                    if (listBean.getIsNew() == 1 && AudioRecordDao.findRecord(item.getId(), item.getAudioId(), getPageInfo()) == null) {
                        // The new mark needs the server flag set to 1 and no record from
                        // AudioRecordDao for this page.
                        item.setNew(true);
                    }

                    AudioDetailBean audioDetailBean = createAudioDetailBean(albumDetailServerBean.getAlbumName(), albumDetailServerBean.getAlbumID(), queueType, getPageInfo(), listBean);

                    item.setAudioToken(audioDetailBean.getAudioToken());
                    item.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
                    // The first track's token and queue string are copied onto the header row, so
                    // the header carries the first track's playback identity.
                    if (i == 0) {
                        albumItem.setAudioToken(audioDetailBean.getAudioToken());
                        albumItem.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
                    }

                    // Only the track matching the controller's current token gets a play state;
                    // the other tracks keep the default.
                    if (currentAudioTaken != null && currentAudioTaken.equals(audioDetailBean.getAudioToken())) {
                        item.setPlayState(AudioProviderUtil.getCurrentAudioPlayBackState(mediaControllerCompat));
                    }
                    result.add(item);

                    MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                    musicList.add(mediaMetadataCompat);
                    // The same metadata object goes into both maps: by position in the queue list
                    // and by token.
                    mMusicByAudioToken.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);
                    i++;
                }
                mMusicListByQueueType.put(queueType, musicList);
                // The provider is notified only after the whole list has been stored.
                notifyAudioProvider();
            }
        }
        return result;
    }

    @Override
    public String getPageInfo() {
        return "page_home_column";
    }

    @Override
    public Map<String, MediaMetadataCompat> getMusicByAudioTokenMap() {
        return mMusicByAudioToken;
    }

    @Override
    public Map<String, List<MediaMetadataCompat>> getMusicListByQueueTypeMap() {
        return mMusicListByQueueType;
    }

    @Override
    public void notifyAudioProvider() {
        // AudioProvider reads the maps back through this object's getters.
        AudioProvider.getInstance().notify(this);
    }

    @Override
    public void getMusicList(final String queueType, final IAudioProvider.Callback callback) {

        // queueType is JSON for an AudioBelongPlayQueueBean. Its ID is the album id, cast to int
        // for the repository, and an empty source area is sent.
        final AudioBelongPlayQueueBean audioBelongPlayQueueBean = JsonUtils.fromJson(queueType, AudioBelongPlayQueueBean.class);

        final String albumUrl = "Audio/GetAlbumDetail/" + audioBelongPlayQueueBean.getID();
        Type type = new TypeToken<BaseResponse<AlbumDetailServerBean>>() {
        }.getType();
        subscribe(albumDetailModel.loadAlbumDetail((int) audioBelongPlayQueueBean.getID(), ""),
                new BaseObserver<AlbumDetailServerBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(ApiException exception) {
                        // On failure, the queue falls back to the last played audio alone, if
                        // there is one. The provider and the callback are told in either case.
                        AudioDetailBean audioDetailBean = AudioRecordManager.getInstance().getLastPlayAudio();
                        if (audioDetailBean != null) {
                            List<MediaMetadataCompat> musicList = new ArrayList<>();
                            MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                            musicList.add(mediaMetadataCompat);
                            mMusicByAudioToken.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);
                            mMusicListByQueueType.put(queueType, musicList);
                        }
                        notifyAudioProvider();
                        callback.ready();
                    }

                    @Override
                    public void onSuccess(BaseResponse<AlbumDetailServerBean> response) {
                        // The maps, the notification and callback.ready all run only when both the
                        // data and its track list are present.
                        if (response.getData() != null && response.getData().getList() != null) {
                            List<MediaMetadataCompat> musicList = new ArrayList<>();
                            String albumName = response.getData().getAlbumName();
                            long albumID = response.getData().getAlbumID();
                            for (AlbumDetailServerBean.ListBean listBean : response.getData().getList()) {
                                // Unlike changeServerData, the belonging page comes from the
                                // parsed queue description rather than from getPageInfo.
                                AudioDetailBean audio = createAudioDetailBean(albumName,
                                        albumID, queueType, audioBelongPlayQueueBean.getAudioBelongPage(), listBean);

                                MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audio);
                                musicList.add(mediaMetadataCompat);
                                mMusicByAudioToken.put(audio.getAudioToken(), mediaMetadataCompat);

                            }
                            mMusicListByQueueType.put(queueType, musicList);
                            notifyAudioProvider();
                            callback.ready();
                        }

                    }
                }, CacheMode.FIRSTREMOTE, albumUrl, type);
    }

    /**
     * Copies one server track into an AudioDetailBean. The duration becomes a string, for example
     * 185 becomes "185", and the source type is always this presenter's page info.
     */
    private AudioDetailBean createAudioDetailBean(String albumName, long albumID, String queueType, String audioBelongPage, AlbumDetailServerBean.ListBean audioListSubBean) {
        AudioDetailBean audioBean = new AudioDetailBean();
        audioBean.setAudioAlbumId(albumID);
        audioBean.setAudioAlbumName(albumName);
        audioBean.setAudioId(audioListSubBean.getAudioID());
        audioBean.setAudioName(audioListSubBean.getAudioName());
        audioBean.setAudioPlayLen(audioListSubBean.getDuration() + "");
        audioBean.setAudioContentUrl(audioListSubBean.getContentUrl());
        audioBean.setAudioImage(audioListSubBean.getCoverUrl());
        audioBean.setAudioSourceType(getPageInfo());
        audioBean.setAudioBelongPage(audioBelongPage);
        audioBean.setAudioBelongPlayQueueBeanString(queueType);
        audioBean.setAudioSecondName(audioListSubBean.getSubTitle());
        audioBean.setAudioUrlSourceType(audioListSubBean.getSourceType());
        return audioBean;
    }

    @Override
    public void init(Context context) {
        // Only logs; nothing is set up here.
        LogUtils.d("test", "AlbumDetailPresenter   init");
    }
}
