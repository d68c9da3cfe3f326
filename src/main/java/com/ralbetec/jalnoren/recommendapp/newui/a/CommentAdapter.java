/*
 * Binds comment beans to rows and reports like taps with the comment's list index. convert fills
 * each row from its bean on every bind and installs a fresh click listener on the like count. That
 * listener works out the index at tap time, not at bind time, so the index stays right after rows
 * move or headers change.
 */
package com.ralbetec.jalnoren.recommendapp.newui.a;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.d.DiggClickListener;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppCommentBean;

import java.util.List;

/**
 * The comments of an app: head, name, date, content, a "top" mark and the like count, which is
 * selected when this device liked it. A tap on the like count goes to the listener with the
 * comment's index in the list.
 */
public class CommentAdapter extends BaseQuickAdapter<AppCommentBean, BaseViewHolder> {

    private final DiggClickListener diggListener;

    public CommentAdapter(@LayoutRes int layoutResId, List<AppCommentBean> data, DiggClickListener diggListener) {
        super(layoutResId, data);
        this.diggListener = diggListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, AppCommentBean comment) {
        ImageView head = helper.getView(R.id.iv_comment_head);
        // The placeholder and the error image are both the default head, so a missing or failing
        // image still shows an avatar.
        Glide.with(mContext).load(AppUtils.getImageUrl(comment.getAppCommentUserHead()))
                .placeholder(R.mipmap.iv_default_head).error(R.mipmap.iv_default_head).into(head);
        helper.setText(R.id.tv_comment_name, comment.getAppCommentUserName());
        helper.setText(R.id.tv_comment_date, comment.getAppCommentDate());
        helper.setText(R.id.tv_comment_content, comment.getAppCommentContent());
        helper.setVisible(R.id.tv_comment_top, comment.getAppCommentIsTop() == 1);
        final TextView digg = helper.getView(R.id.tv_comment_digg);
        digg.setText(String.valueOf(comment.getAppCommentThumbsUpCount()));
        // The selected state is on only when the bean's flag is exactly 1.
        digg.setSelected(comment.getAppCommentIsThumbsUp() == 1);
        digg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with one header, adapter position 3 is comment index 2.
                int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                // The bounds check drops taps on a row being removed, whose adapter position is
                // -1, and any index outside the data.
                if (diggListener != null && position >= 0 && position < getData().size()) {
                    diggListener.onDiggClick(digg, position);
                }
            }
        });
    }
}
