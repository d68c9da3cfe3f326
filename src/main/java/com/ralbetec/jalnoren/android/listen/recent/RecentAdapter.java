/*
 * Binds each RecentItem to a list row: a rounded cover image loaded by Glide, the name and
 * subtitle, the duration as elapsed time, and a state icon. The same playback state also drives
 * the name view through AudioStateHelper. Rows are redrawn from each item's stored playback state,
 * which RecentFragment updates.
 */
package com.ralbetec.jalnoren.android.listen.recent;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.audio.Util.DimenUtil;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.audio.AudioStateHelper;
import com.ralbetec.jalnoren.core.util.DensityUtils;

import java.util.List;

public class RecentAdapter extends BaseQuickAdapter<RecentItem, BaseViewHolder> {
    /**
     * Built once per adapter and shared by all rows. The same default drawable serves as both
     * placeholder and error image, and the corner radius is converted from dp to pixels when the
     * adapter is created.
     */
    private RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_default)
            .error(R.drawable.common_audio_default)
            .transform(new RoundedCorners(DensityUtils.dp2px(DimenUtil.getRoundCornerSize())));

    public RecentAdapter(int layoutResId, @Nullable List<RecentItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentItem item) {

        Glide.with(mContext).load(item.getCoverUrl()).apply(glideOptions)
                .into((ImageView) helper.getView(R.id.recent_iv_audio));
        TextView tv_name = (TextView) helper.getView(R.id.recent_tv_audio_name);
        tv_name.setText(item.getAudioName());
        helper.setText(R.id.recent_tv_audio_second_name, item.getSubTitle());
        // formatElapsedTime takes seconds, so a duration of 125 shows as 02:05.
        helper.setText(R.id.recent_tv_time, DateUtils.formatElapsedTime(item.getDuration()));
        // The name view is passed along with the icon, so the helper can restyle both from the
        // item's playback state.
        AudioStateHelper.updateAudioState((ImageView) helper.getView(R.id.recent_iv_audio_state), tv_name, item.getPlaybackState());

    }

}
