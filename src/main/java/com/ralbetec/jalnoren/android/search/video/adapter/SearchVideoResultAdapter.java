/*
 * Renders the mixed rows of a video search result, choosing each row's layout by its item type and
 * filling the row in convert. Album and video rows load their covers through Glide, using one
 * default image both while loading and on failure. Spacer and "more albums" rows have fixed
 * layouts and take nothing from the item.
 */
package com.ralbetec.jalnoren.android.search.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * The rows of the video search result: spacer, section title, album, video and "more albums".
 */
public class SearchVideoResultAdapter extends BaseMultiItemQuickAdapter<SearchVideoResultBean, BaseViewHolder> {

    /**
     * Built once and reused for every cover request.
     */
    private final RequestOptions coverOptions = new RequestOptions()
            .placeholder(R.drawable.search_video_cover_default)
            .error(R.drawable.search_video_cover_default);

    public SearchVideoResultAdapter(List<SearchVideoResultBean> data) {
        super(data);
        // These numbers must match the item types set on the SearchVideoResultBean rows.
        addItemType(0, R.layout.search_item_video_space);
        addItemType(1, R.layout.search_item_video_title);
        addItemType(2, R.layout.search_item_video_topic);
        addItemType(3, R.layout.search_item_video_media);
        addItemType(4, R.layout.search_item_video_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchVideoResultBean item) {
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.search_tv_section_title, item.getTitle());
                break;
            case 2:
                helper.setText(R.id.search_tv_topic_name, item.getTopicName());
                helper.setText(R.id.search_tv_topic_describe, item.getTopicDescribe());
                // Hidden on the row marked lastItem, so the block of albums ends without a line.
                helper.setVisible(R.id.search_view_topic_divider, !item.isLastItem());
                Glide.with(mContext).load(item.getTopicImg()).apply(coverOptions)
                        .into((ImageView) helper.getView(R.id.search_iv_topic_cover));
                break;
            case 3:
                helper.setText(R.id.search_tv_video_name, item.getVideoName());
                // A video row shows its album's name under the video name and uses the album image
                // as its cover.
                helper.setText(R.id.search_tv_video_topic, item.getTopicName());
                Glide.with(mContext).load(item.getTopicImg()).apply(coverOptions)
                        .into((ImageView) helper.getView(R.id.search_iv_video_cover));
                break;
            // Types 0 and 4 arrive here; their layouts show nothing from the item.
            default:
                break;
        }
    }
}
