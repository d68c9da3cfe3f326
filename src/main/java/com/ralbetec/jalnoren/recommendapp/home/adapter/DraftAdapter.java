/*
 * Binds a caller-owned list of DraftBean rows to item_draft views and turns taps into either a
 * deletion or a launch of BoonPostActivity. The list is held by reference, so a removal in the
 * delete handler also changes the caller's list. The single editMode flag is shared by every row:
 * bind reads it to show or hide the delete button, and row taps read it to decide whether to do
 * nothing. toggleEditMode only flips the flag, so the caller must refresh the adapter before rows
 * already on screen change their button visibility.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's saved post drafts. Tapping a draft opens the post editor on it; in edit mode
 * (toggleEditMode) each row has a delete button that removes the draft from the database and
 * the list, and the listener hears when the last one is gone.
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.Holder> {

    /** Told when the list became empty. */
    public interface OnDraftsEmptyListener {
        void onEmpty();
    }

    private final Context context;
    /**
     * The caller's list is held as passed, without a copy. Only getItemCount guards against null.
     */
    private final List<DraftBean> drafts;
    private OnDraftsEmptyListener emptyListener;
    /**
     * Starts false, so delete buttons are hidden until the first toggle.
     */
    private boolean editMode;

    public DraftAdapter(Context context, List<DraftBean> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    public void setOnDraftsEmptyListener(OnDraftsEmptyListener listener) {
        this.emptyListener = listener;
    }

    /** Switches the delete buttons on or off. */
    public void toggleEditMode() {
        editMode = !editMode;
    }

    @Override
    public int getItemCount() {
        return drafts == null ? 0 : drafts.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Final so both click listeners below work on the draft bound here. Deletion, however,
        // looks the row up again by adapter position.
        final DraftBean draft = drafts.get(position);
        holder.titleText.setText(draft.getTitle());
        holder.contentText.setText(draft.getContent());
        holder.circleText.setText(draft.getBoonname());
        // Date reads savetime as epoch milliseconds. The text is year-month-day hour:minute in the
        // device's default time zone, built with a new formatter on each bind.
        holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(draft.getSavetime())));
        holder.deleteText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because earlier
                // deletions shift later rows. It is -1 while the holder is being removed, and the
                // range check rejects that.
                int index = holder.getAdapterPosition();
                if (index < 0 || index >= drafts.size()) {
                    return;
                }
                // The list entry is removed first, then delete() is called on the removed bean,
                // then the RecyclerView is told. This keeps getItemCount in step with the removal
                // animation.
                drafts.remove(index).delete();
                notifyItemRemoved(index);
                // Fires only when this removal emptied the list. With no listener set, nothing
                // happens.
                if (drafts.isEmpty() && emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored in edit mode, so only the delete button acts on the row.
                if (editMode) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.BoonPostActivity");
                intent.putExtra("draft", true);
                // The cast narrows baseid to int. An id above Integer.MAX_VALUE would wrap.
                intent.putExtra("draftBeanId", (int) draft.getBaseid());
                intent.putExtra("name", draft.getBoonname());
                intent.putExtra("threadid", draft.getThreadid());
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context such as the application context.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView contentText;
        final TextView circleText;
        final TextView timeText;
        final TextView deleteText;

        Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            circleText = (TextView) view.findViewById(R.id.tv_circle);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            deleteText = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
