/*
 * Fills a closable landscape pop-up with one album: its name, the number of episodes in its list,
 * its summary and its cover image. The constructor hands the settings to the base class, keeps the
 * album, then binds it into the content view. The close button's id comes from closeViewId, which
 * returns a plain constant and needs no field of this class.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;

/**
 * 专辑简介弹出框: the album's cover, name, episode count and introduction.
 */
public class AlbumIntroductionPopupWindow extends ClosablePopupWindow {

    private VideoAlbumDetailBean albumDetail;

    /**
     * The album is stored before bindAlbum runs, since bindAlbum reads the field and returns early
     * on null.
     */
    public AlbumIntroductionPopupWindow(PopupCallback callback, VideoAlbumDetailBean albumDetail) {
        super(callback);
        this.albumDetail = albumDetail;
        bindAlbum();
    }

    @Override
    protected int closeViewId() {
        return R.id.video_iv_album_intro_close;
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
        // A null episode list counts as 0; a list of 12 episodes puts 12 into the count string.
        int count = albumDetail.getList() == null ? 0 : albumDetail.getList().size();
        countText.setText(config.context.getString(R.string.video_album_intro_count, count));
        summaryText.setText(albumDetail.getSummary());
        // With no image URL, the cover keeps whatever the layout gives it.
        if (albumDetail.getAlbumImg() != null) {
            Glide.with(config.context).load(albumDetail.getAlbumImg()).into(coverImage);
        }
    }
}
