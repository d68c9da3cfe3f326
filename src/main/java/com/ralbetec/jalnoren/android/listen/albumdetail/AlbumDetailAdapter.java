/*
 * Binds album detail rows into two layouts chosen by each item's type: type 0 is the header and
 * type 1 an audio row. Clickable views are registered with addOnClickListener, so taps reach the
 * adapter's child click listener rather than a plain row click. Numbering assumes the header sits
 * at position 0.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import android.arch.lifecycle.LifecycleObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.listen.R;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * The album detail list: the header (type 0: cover, name, description, "play all") and one row per
 * audio (type 1: number, name, length, new mark and the download button showing the download's
 * state). Taps on "play all", a row and its download button go to the child click listener. The
 * page registers it as an observer of its lifecycle.
 */
public class AlbumDetailAdapter extends BaseMultiItemQuickAdapter<AlbumAudioItem, BaseViewHolder> implements LifecycleObserver {

    private final String albumImg;
    /**
     * One set of options for every cover: the default album drawable while loading and on failure.
     */
    private final RequestOptions coverOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_album_default)
            .error(R.drawable.common_audio_album_default);

    public AlbumDetailAdapter(List<AlbumAudioItem> data, String albumImg) {
        super(data);
        this.albumImg = albumImg;
        addItemType(0, R.layout.albumdetail_item_header);
        addItemType(1, R.layout.albumdetail_item_audio);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumAudioItem item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.albumdetail_tv_album_name, item.getAlbumName());
            helper.setText(R.id.albumdetail_tv_album_des, item.getAlbumDes());
            // A null cover url on the item falls back to the album image given to the constructor.
            String cover = item.getCoverUrl() != null ? item.getCoverUrl() : albumImg;
            Glide.with(mContext).load(cover).apply(coverOptions)
                    .into((ImageView) helper.getView(R.id.albumdetail_iv_album));
            helper.addOnClickListener(R.id.albumdetail_tv_play_all);
            return;
        }
        // Numbers rows by adapter position, so with the header at 0 the first audio shows 1.
        helper.setText(R.id.albumdetail_tv_audio_index, String.valueOf(helper.getAdapterPosition()));
        helper.setText(R.id.albumdetail_tv_audio_name, item.getAudioName());
        // A negative duration shows as 00:00.
        int seconds = Math.max(0, item.getAudioDuration());
        // Minutes are not wrapped into hours: 125 s shows 02:05 and 3725 s shows 62:05. Locale.US
        // keeps the digits ASCII.
        helper.setText(R.id.albumdetail_tv_audio_time, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        helper.setVisible(R.id.albumdetail_iv_audio_new, item.getAudioNewFlag() == 1);
        // No task shows the download icon, a finished task shows the downloaded icon, and a task
        // in any other state shows the downloading icon.
        DownloadInfo info = item.getDownloadInfo();
        int icon;
        if (info == null) {
            icon = R.drawable.replaceable_drawable_audio_download;
        } else if (info.getState() == DownloadState.FINISHED) {
            icon = R.drawable.replaceable_drawable_audio_downloaded;
        } else {
            icon = R.drawable.replaceable_drawable_audio_downloading;
        }
        helper.setImageResource(R.id.albumdetail_ic_audio_download, icon);
        helper.addOnClickListener(R.id.albumdetail_audio_content);
        helper.addOnClickListener(R.id.albumdetail_ic_audio_download);
    }
}
