/*
 * Binds the listen tab's rows to six layouts chosen by item type and loads cover images with
 * Glide. The constructor maps each type to a layout, and convert fills the row. The two recommend
 * types show one image from the item's tag. The title row shows the group name and an optional
 * more link. The album row shows name, update text, cover and a flag picked from albumId. Line
 * types 3 and 6 have nothing to bind. Clicks are only registered on child views here, so the host
 * receives them through the base adapter's child click listener.
 */
package com.ralbetec.jalnoren.android.listen.main;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.listen.R;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * The rows of the listen tab as ListenPresenter builds them: 1 recommended album and 2 the
 * recommended "recently heard" entry (image in tag), 3 the line after the recommendations, 4 an
 * elite group title (name in url, "more" when selected), 5 an album of the group (the presenter
 * keeps the album name in img, the cover in name and the tag flag in albumId), 6 the group's end.
 */
public class ListenAdapter extends BaseMultiItemQuickAdapter<ListenItem, BaseViewHolder> {

    /**
     * Shared by every cover load: the default album drawable shows while an image loads and when
     * the load fails.
     */
    private final RequestOptions coverOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_album_default)
            .error(R.drawable.common_audio_album_default);

    public ListenAdapter(List<ListenItem> data) {
        super(data);
        // Types 1 and 2 share one layout and types 3 and 6 share another; convert binds each pair
        // in a single branch.
        addItemType(1, R.layout.listen_item_recommend);
        addItemType(2, R.layout.listen_item_recommend);
        addItemType(3, R.layout.listen_item_line);
        addItemType(4, R.layout.listen_item_title);
        addItemType(5, R.layout.listen_item_album);
        addItemType(6, R.layout.listen_item_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListenItem item) {
        switch (item.getItemType()) {
            case 1:
            case 2:
                Glide.with(mContext).load(item.getTag()).apply(coverOptions)
                        .into((ImageView) helper.getView(R.id.listen_iv_recommend));
                helper.addOnClickListener(R.id.listen_iv_recommend);
                break;
            case 4:
                helper.setText(R.id.listen_tv_title, item.getUrl());
                helper.setVisible(R.id.listen_tv_more, item.isSelected());
                helper.addOnClickListener(R.id.listen_tv_more);
                break;
            case 5:
                helper.setText(R.id.listen_tv_album_name, item.getImg());
                helper.setText(R.id.listen_tv_album_update, item.getSerialInfo());
                Glide.with(mContext).load(item.getName()).apply(coverOptions)
                        .into((ImageView) helper.getView(R.id.listen_iv_album));
                ImageView flag = helper.getView(R.id.listen_iv_flag);
                // Views are recycled, so the default branch must hide the flag; without it a row
                // could keep a flag drawn for an earlier album. Values 1, 2 and 3 pick the new,
                // hot and recommend tags.
                switch (item.getAlbumId()) {
                    case 1:
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(R.drawable.replaceable_drawable_tag_new_small);
                        break;
                    case 2:
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(R.drawable.replaceable_drawable_tag_hot_small);
                        break;
                    case 3:
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(R.drawable.replaceable_drawable_tag_recommend_small);
                        break;
                    default:
                        flag.setVisibility(View.GONE);
                        break;
                }
                helper.addOnClickListener(R.id.listen_rl_root);
                break;
            default:
                break;
        }
    }
}
