package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PopupUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;

/**
 * 专辑简介弹出框: the album's cover, name, episode count and introduction.
 */
public class AlbumIntroductionPopupWindow extends AbstractPopupWindow {

    private VideoAlbumDetailBean albumDetail;

    public AlbumIntroductionPopupWindow(PopupCallback callback, VideoAlbumDetailBean albumDetail) {
        super(callback);
        this.albumDetail = albumDetail;
        bindAlbum();
    }

    @Override
    public void show(PopupLocation location) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
        }
    }

    @Override
    public View createView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(config.context).inflate(config.layoutId, null);
            contentView.findViewById(R.id.video_iv_album_intro_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            release();
                        }
                    });
        }
        return contentView;
    }

    private void bindAlbum() {
        if (albumDetail == null || contentView == null) {
            return;
        }
        TextView nameText = (TextView) contentView.findViewById(R.id.video_tv_album_intro_name);
        TextView countText = (TextView) contentView.findViewById(R.id.video_tv_album_intro_count);
        TextView summaryText = (TextView) contentView.findViewById(R.id.video_tv_album_intro_summary);
        ImageView coverImage = (ImageView) contentView.findViewById(R.id.video_iv_album_intro_cover);
        nameText.setText(albumDetail.getAlbumName());
        int count = albumDetail.getList() == null ? 0 : albumDetail.getList().size();
        countText.setText(config.context.getString(R.string.video_album_intro_count, count));
        summaryText.setText(albumDetail.getSummary());
        if (albumDetail.getAlbumImg() != null) {
            Glide.with(config.context).load(albumDetail.getAlbumImg()).into(coverImage);
        }
    }

    @Override
    public PopupWindow createPopupWindow() {
        if (popupWindow == null) {
            popupWindow = PopupUtils.createPopupWindow(contentView, config.width, config.height,
                    config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }
}
