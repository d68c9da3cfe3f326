/*
 * Fills ListView rows of an app's comments: name, text, time, a head image when there is one, and
 * a like count. type 0 limits the list to three rows. type 1 shows every comment. Each bind sets
 * the like label and its selected state from ssDigg. A tap on the label hands the label view and
 * the row position to ThumbsUpListener, which can then change the label itself.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppCommentListBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.callback.ThumbsUpListener;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The comments on an app: head image, name, text, time and the like count (ssDigg 1 marks the
 * user's like); tapping the count is told to the listener. type 0 is the app detail page, which
 * shows the first three comments; type 1 is the full comment list.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * The number of rows shown when type is 0.
     */
    private static final int DETAIL_PAGE_COUNT = 3;

    private final Context context;
    private final JalnoRenAppRespBean appInfo;
    private final List<AppCommentListBean> comments;
    private final ThumbsUpListener listener;
    private final int type;

    public CommentAdapter(Context context, JalnoRenAppRespBean appInfo, List<AppCommentListBean> comments,
                          ThumbsUpListener listener, int type) {
        this.context = context;
        this.appInfo = appInfo;
        this.comments = comments;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getCount() {
        int count = comments == null ? 0 : comments.size();
        // type 0 shows at most three rows: 5 comments give 3 rows and 2 comments give 2. Any other
        // type shows the full list.
        return type == 0 ? Math.min(DETAIL_PAGE_COUNT, count) : count;
    }

    @Override
    public AppCommentListBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when ListView has none to reuse, and every field below is set
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        }
        AppCommentListBean comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.getCommentTime());
        // The head image is loaded only when the comment has a head path.
        if (comment.getHead() != null) {
            Glide.with(context).load(AppUtils.getImageUrl(comment.getHead())).into((ImageView) convertView.findViewById(R.id.iv_head));
        }
        final TextView likeText = (TextView) convertView.findViewById(R.id.tv_like);
        // ssDigg 1 reads "已赞 " plus the count, and any other value reads "赞 " plus the count; 1
        // with 12 likes gives "已赞 12".
        likeText.setText((comment.getSsDigg() == 1 ? "已赞 " : "赞 ") + comment.getCountDigg());
        // The selected state follows ssDigg too, so the label's appearance can change for the
        // user's own like.
        likeText.setSelected(comment.getSsDigg() == 1);
        // The listener is set again on each bind so a recycled row reports its current position.
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThumbsUp(likeText, position);
                }
            }
        });
        return convertView;
    }
}
