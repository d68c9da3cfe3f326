/*
 * Feeds a ListView with reply rows. getView reuses a recycled row and the ReplyRowHolder kept in
 * its tag, then fills every view from the ReplyBean at that position. It also rebinds three click
 * listeners that pass the reply's uid, id, name and position to the ReplyListener. The adapter
 * changes no data itself, so the listener must update the replies and notify the list.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.bean.ReplyBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The replies of a post: author, floor, the reply it answers, text, picture, time and the like
 * count ("1" in is_thumpup marks the user's like). Tapping the row or "回复" answers the reply,
 * the like count likes it, "举报" reports it; the listener does the work.
 */
public class ReplyAdapter extends BaseAdapter {

    /** What the user does with a reply. */
    public interface ReplyListener {

        /** Answer the reply replyId written by replyPerson (uid) named replyName. */
        void onReply(String replyPerson, String replyId, String replyName);

        /** Like the reply at index; thumbUpView shows its count. */
        void onThumbUp(TextView thumbUpView, int index, String replyId);

        void onReport(int position, String replyId);
    }

    private final Context context;
    private final List<ReplyBean> replies;
    private final ReplyListener listener;

    public ReplyAdapter(Context context, List<ReplyBean> replies, ReplyListener listener) {
        this.context = context;
        this.replies = replies;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView or getItem for a row.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public ReplyBean getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the reply, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReplyRowHolder holder;
        // The holder travels in the row's tag, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            convertView = ReplyRowHolder.inflate(context, parent);
            holder = new ReplyRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyRowHolder) convertView.getTag();
        }
        final ReplyBean reply = replies.get(position);
        holder.nameText.setText(reply.getUname());
        // Floor number plus suffix, e.g. floor 3 reads "3楼".
        holder.floorText.setText(reply.getFloorno() + "楼");
        holder.contentText.setText(reply.getContent());
        holder.timeText.setText(reply.getCreate_at());
        holder.showLikes(reply.getThumpupcount(), reply.getIs_thumpup());
        // A quoted reply shows as "回复 name：text", and a null name gives "回复 ：text". A null or
        // empty quote hides the line, so a recycled row never shows a stale quote.
        if (reply.getRef_reply_content() != null && reply.getRef_reply_content().length() > 0) {
            holder.quoteText.setVisibility(View.VISIBLE);
            holder.quoteText.setText("回复 " + (reply.getRef_reply_uname() == null ? "" : reply.getRef_reply_uname())
                    + "：" + reply.getRef_reply_content());
        } else {
            holder.quoteText.setVisibility(View.GONE);
        }
        // The picture is hidden for the same reason, or a recycled row could keep another reply's
        // picture.
        if (reply.getImg() != null && reply.getImg().length() > 0) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(AppUtils.getImageUrl(reply.getImg())).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.showHead(context, reply.getHeadimgurl());
        // One listener serves both the whole row and the "回复" label. All listeners are rebuilt on
        // every bind because a recycled row now shows another reply and position.
        View.OnClickListener replyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReply(reply.getUid(), reply.getId(), reply.getUname());
                }
            }
        };
        convertView.setOnClickListener(replyClick);
        holder.replyText.setOnClickListener(replyClick);
        // The like label itself goes to the listener so it can update count and selection in
        // place.
        final TextView likeView = holder.likeText;
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThumbUp(likeView, position, reply.getId());
                }
            }
        });
        holder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReport(position, reply.getId());
                }
            }
        });
        return convertView;
    }
}
