/*
 * Binds each AlbumBean to one row of the album list layout. Glide loads the cover, center-cropped,
 * with the default album drawable as both placeholder and error image. The name, at most one tag
 * icon, the description and a video-count line are then filled in. The mixture flag given at
 * construction adds a song or animation label in front of the count line, and only the last row
 * hides its divider.
 */
package com.ralbetec.jalnoren.android.mainvideo.album;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;

import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    /**
     * Shared by every row, so each Glide load uses the same crop and fallback drawable.
     */
    private RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.drawable.replaceable_drawable_elite_album_default)
            .error(R.drawable.replaceable_drawable_elite_album_default);
    private boolean mixture;

    public AlbumAdapter(@Nullable List<AlbumBean> data, boolean mixture) {
        super(R.layout.recommend_item_album_detail, data);
        this.mixture = mixture;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        Glide.with(mContext)
                .load(item.getImg())
                .apply(options)
                .into((ImageView) helper.getView(R.id.recommend_iv_album_icon));
        TextView recommend_tv_album_name = helper.getView(R.id.recommend_tv_album_name);
        ImageView recommend_tv_album_name_state = helper.getView(R.id.recommend_tv_album_name_state);
        //设置名称
        if (item.getName() != null) {
            recommend_tv_album_name.setText(item.getName().trim());
            recommend_tv_album_name.requestLayout();
        }
        //设置标记，后设置的覆盖先设置的，"推荐"优先级最高
        Drawable tag = null;
        // Only the value 1 counts for each flag. The checks run new, hot, recommend, so an item
        // with IsNew and IsHot both 1 shows the hot tag, and IsRecommend 1 beats both.
        if (1 == item.getIsNew()) {
            tag = ContextCompat.getDrawable(mContext, R.drawable.replaceable_drawable_tag_new_small);
        }
        if (1 == item.getIsHot()) {
            tag = ContextCompat.getDrawable(mContext, R.drawable.replaceable_drawable_tag_hot_small);
        }
        if (1 == item.getIsRecommend()) {
            tag = ContextCompat.getDrawable(mContext, R.drawable.replaceable_drawable_tag_recommend_small);
        }
        // With no flag set the icon is GONE rather than INVISIBLE, so it takes no space beside the
        // name.
        if (tag != null) {
            recommend_tv_album_name_state.setVisibility(View.VISIBLE);
            recommend_tv_album_name_state.setImageDrawable(tag);
        } else {
            recommend_tv_album_name_state.setVisibility(View.GONE);
        }
        //设置描述
        helper.setText(R.id.recommend_tv_album_desc, item.getDesc());
        //设置更新视频数
        String videoCountText;
        if (item.getIsComplete() == 1) {
            // IsComplete 1 picks the finished wording; any other value picks the still-updating
            // wording, each formatted with the video count.
            videoCountText = String.format(mContext.getResources().getString(R.string.recommend_album_update_end), item.getVideoCount());
        } else {
            videoCountText = String.format(mContext.getResources().getString(R.string.recommend_album_update_info), item.getVideoCount());
        }
        // Type 1 selects the song label and any other value the animation label, joined to the
        // count text with three spaces.
        if (mixture) {
            videoCountText = mContext.getResources().getString(item.getType() == 1 ? R.string.recommend_album_type_song : R.string.recommend_album_type_anim) + "   " + videoCountText;
        }
        helper.setText(R.id.recommend_tv_album_info, videoCountText);

        // Example: with 5 items, only position 4 hides its divider.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.recommend_divider, false);
        } else {
            helper.setVisible(R.id.recommend_divider, true);
        }
    }
}
