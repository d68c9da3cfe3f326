/*
 * Binds each ModuleDetailItemBean to a row. The row shows a Glide-loaded album image with rounded
 * corners, the album name, subtitle and serial info texts, and a small flag icon chosen from the
 * item's flag.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.audio.Util.DimenUtil;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.util.DensityUtils;

import java.util.List;

public class ModuleDetailAdapter extends BaseQuickAdapter<ModuleDetailItemBean, BaseViewHolder>{

    /**
     * Built once per adapter and applied to every row. The same default drawable serves as the
     * placeholder while an image loads and as the image shown on failure or for a null URL.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_default)
            .error(R.drawable.common_audio_default)
            .transform(new RoundedCorners(DensityUtils.dp2px(DimenUtil.getRoundCornerSize())));

    public ModuleDetailAdapter(int layoutResId, @Nullable List<ModuleDetailItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleDetailItemBean item) {

        // load album image
        Glide.with(mContext)
                .load(item.getImg())
                .apply(requestOptions)
                .into(((ImageView) helper.getView(R.id.moduledetail_iv_audio)));

        helper.setText(R.id.moduledetail_tv_album_name, item.getAlbumName()); //设置专辑名称
        helper.setText(R.id.moduledetail_tv_album_second_name, item.getSubTitle());//设置副标题
        helper.setText(R.id.moduledetail_tv_update, item.getSerialInfo());//设置更新信息

        //set the tag of ablum
        ImageView first_tag = (ImageView) helper.getView(R.id.moduledetail_iv_flag);
        // A flag of 1 shows the new tag, 2 shows hot and 3 shows recommend. Any other value,
        // including 0, sets GONE so the row takes no space for the icon.
        int flag = item.getFlag();
        if (flag == 1) {
            // Each branch sets visibility explicitly because rows are recycled: a reused view that
            // was set to GONE must be made visible again, and the reverse.
            first_tag.setVisibility(View.VISIBLE);
            first_tag.setImageResource(R.drawable.replaceable_drawable_tag_new_small);
        } else if (flag == 2) {
            first_tag.setVisibility(View.VISIBLE);
            first_tag.setImageResource(R.drawable.replaceable_drawable_tag_hot_small);
        } else if (flag == 3) {
            first_tag.setVisibility(View.VISIBLE);
            first_tag.setImageResource(R.drawable.replaceable_drawable_tag_recommend_small);
        } else {
            first_tag.setVisibility(View.GONE);
        }
    }
}
