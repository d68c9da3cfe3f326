/*
 * Binds MessageBean rows onto the shared ReplyRowHolder layout. The message type picks the name,
 * the text, the quote line and which buttons show. The reply, like and report buttons are
 * forwarded to the host's OnItemActionListener. Because holders are recycled, every view one type
 * changes is set explicitly for the other types too, starting with the resets at the top of
 * onBindViewHolder. A row tap opens PostInfoActivity for the message's postid through
 * PostRowHolder.start, passing -1 as the position.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.bean.MessageBean;

import java.util.List;

/**
 * The user's messages. Type 0: someone liked the user's post; type 1: a reply to the user's post,
 * which can be answered, liked or reported; type 2: a system notice. Tapping a like or reply
 * opens the post.
 */
public class MessagesAdapter extends RecyclerView.Adapter<ReplyRowHolder> {

    /** What the user does with a reply message. */
    public interface OnItemActionListener {

        /** Answer the reply id of userId (shown as nickName / userName). */
        void onReply(String nickName, String userId, String userName, String id);

        /** Like the reply at position; view shows its count. */
        void onDigg(TextView view, int position, String boonId);

        /**
         * Receives the message id of the row whose report button was tapped.
         */
        void onReport(String id);
    }

    private final Context context;
    private final List<MessageBean> messages;
    /**
     * May be null. Each of the three button handlers checks it and then does nothing.
     */
    private final OnItemActionListener listener;

    public MessagesAdapter(Context context, List<MessageBean> messages, OnItemActionListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ReplyRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyRowHolder(ReplyRowHolder.inflate(context, parent));
    }

    @Override
    public void onBindViewHolder(ReplyRowHolder holder, final int position) {
        final MessageBean message = messages.get(position);
        int type = message.getType();
        // Cleared for every type because messages never use the floor text or the image view of
        // the shared row.
        holder.floorText.setText("");
        holder.image.setVisibility(View.GONE);
        holder.timeText.setText(message.getCreate_at());
        boolean reply = type == 1;
        // Reply, like and report show only for type 1.
        holder.replyText.setVisibility(reply ? View.VISIBLE : View.GONE);
        holder.likeText.setVisibility(reply ? View.VISIBLE : View.GONE);
        holder.reportText.setVisibility(reply ? View.VISIBLE : View.GONE);
        // Only type 2 hides the avatar. The head image is loaded below for every other type.
        holder.headImage.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        // Any type other than 0 or 1 falls into the system-notice branch, not only 2.
        if (type == 0) {
            holder.nameText.setText(message.getDigg_uname());
            holder.contentText.setText("赞了你的帖子");
            holder.quoteText.setVisibility(View.VISIBLE);
            holder.quoteText.setText(message.getTitle());
        } else if (reply) {
            holder.nameText.setText(message.getUname());
            holder.contentText.setText(message.getContent());
            holder.quoteText.setVisibility(View.VISIBLE);
            // A null title leaves just the prefix instead of the text "null".
            holder.quoteText.setText("回复了你的帖子：" + (message.getTitle() == null ? "" : message.getTitle()));
            // Counts and like state are set only for replies, the only type whose like button is
            // visible.
            holder.showLikes(message.getThumpupcount(), message.getIs_thumpup());
        } else {
            holder.nameText.setText("系统通知");
            holder.contentText.setText(message.getContent());
            holder.quoteText.setVisibility(View.GONE);
        }
        if (type != 2) {
            holder.showHead(context, message.getHeadimgurl());
        }
        // Listeners are attached for every type, but the buttons are clickable only where they are
        // visible, which is type 1.
        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReply(message.getUname(), message.getUid(), message.getUname(), message.getId());
                }
            }
        });
        // Captured so onDigg can update this row's own counter view. It is passed with the
        // position bound here.
        final TextView likeView = holder.likeText;
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDigg(likeView, position, message.getId());
                }
            }
        });
        holder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReport(message.getId());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages without a postid do nothing on tap, whatever their type.
                if (message.getPostid() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.PostInfoActivity");
                intent.putExtra("postid", message.getPostid());
                intent.putExtra("position", -1);
                PostRowHolder.start(context, intent);
            }
        });
    }
}
