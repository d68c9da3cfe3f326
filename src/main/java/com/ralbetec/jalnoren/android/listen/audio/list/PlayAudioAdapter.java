/*
 * Binds each AudioColumnItemBean to a queue row: its name, its formatted duration, a 1-based
 * number and a play-state icon, which AudioPlayStateHelper sets together with the title and number
 * views. Taps on the row's mask_click child reach the OnItemChildClickListener that the list
 * fragment installs.
 */
package com.ralbetec.jalnoren.android.listen.audio.list;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayStateHelper;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioColumnItemBean;

import java.util.List;

public class PlayAudioAdapter extends BaseQuickAdapter<AudioColumnItemBean, BaseViewHolder> {


    public PlayAudioAdapter(int layoutResId, @Nullable List<AudioColumnItemBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AudioColumnItemBean item) {
        helper.setText(R.id.tv_audio_name, item.getAudioName());
        // The play length is parsed as a count of seconds, so "125" shows as 02:05.
        helper.setText(R.id.tv_audio_time, DateUtils.formatElapsedTime(Long.parseLong(item.getAudioPlayLen())));
        // Numbers are adapter position plus one, so the first row reads 1; the same text is passed
        // to updatePlayState.
        helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));
        TextView tvNumber = helper.getView(R.id.tv_number);
        TextView tvTitle = helper.getView(R.id.tv_audio_name);
        helper.addOnClickListener(R.id.mask_click);
        AudioPlayStateHelper.updatePlayState(((ImageView) helper.getView(R.id.iv_audio_play_state)), tvTitle, tvNumber,
                String.valueOf(helper.getAdapterPosition() + 1), item.getPlaybackState());

    }
}
