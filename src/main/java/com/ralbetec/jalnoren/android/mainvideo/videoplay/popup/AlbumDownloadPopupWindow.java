/*
 * Fills the side-panel layout with the album's episodes. The base constructor builds the view and
 * window first. The episode list is filled only after that, and bindList then sets the title and
 * attaches a VideoDownloadAdapter over the list. The adapter's callback turns its messages into
 * toasts. updateDownloadState is the outside hook that redraws the list when a download reports
 * progress.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.adapter.VideoDownloadAdapter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.video.callback.VideoLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载弹出框: the album's episodes, each with its download state; a click downloads it.
 */
public class AlbumDownloadPopupWindow extends ClosablePopupWindow {

    /**
     * Filled after super(), so it is still empty while the base constructor builds the view.
     */
    private final List<VideoDetailBean> videos = new ArrayList<>();
    private VideoDownloadAdapter adapter;

    public AlbumDownloadPopupWindow(PopupCallback callback, VideoAlbumDetailBean albumDetail) {
        super(callback);
        // A null album or episode list leaves the list empty, and the pop-up shows no rows.
        if (albumDetail != null && albumDetail.getList() != null) {
            videos.addAll(albumDetail.getList());
        }
        // Must come after super(), because it reads contentView, which createView sets during the
        // base constructor.
        bindList();
    }

    @Override
    protected int closeViewId() {
        return R.id.video_iv_album_download_close;
    }

    private void bindList() {
        RecyclerView list = (RecyclerView) contentView.findViewById(R.id.video_rv_album_download);
        TextView titleText = (TextView) contentView.findViewById(R.id.video_tv_album_download_title);
        titleText.setText(R.string.video_album_download_title);
        // The adapter is handed this class's videos list.
        adapter = new VideoDownloadAdapter(videos, new VideoLoadCallback() {
            @Override
            public void onResult(String message) {
                // Only onResult skips null or empty messages; onToast and onError show whatever
                // they get.
                if (message != null && message.length() > 0) {
                    ToastUtils.showToast(config.context, message);
                }
            }

            @Override
            public void onToast(String message) {
                ToastUtils.showToast(config.context, message);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(config.context, message);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(config.context));
        list.setAdapter(adapter);
    }

    /** A download changed: the list shows the new states. */
    public void updateDownloadState(DownloadRequest request) {
        // Any request that has info redraws the whole list, whichever episode it belongs to; calls
        // before bindList has set the adapter are ignored.
        if (adapter != null && request != null && request.info != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
