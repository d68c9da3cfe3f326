/*
 * One adapter serves four lists, told apart by the mode string fixed at construction; null becomes
 * empty, which means the player's own list. onBindViewHolder sets the name and picture, picks the
 * second line by mode and marks the row the player is on using AppApplication.selectedPosition. It
 * then hands off to bindDeleteMode, which reads the global videoDelete switch. Global flags are
 * read only at bind, so pages that change them must refresh the adapter for rows to redraw.
 */
package com.ralbetec.jalnoren.recommendapp.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.event.BusEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A list of episodes: picture, name and a second line by the list's mode. "download": the
 * download state and progress of the episode's task; "cache": the size of the cached file;
 * "search": nothing; the play list of the player (no mode): the episode playing is marked.
 * The download and cache lists also have a delete mode (see bindDeleteMode).
 */
public class VideoListAdapter extends MultiItemTypeAdapter<VideoDetailBean> {

    public static final String MODE_DOWNLOAD = "download";
    public static final String MODE_CACHE = "cache";
    public static final String MODE_SEARCH = "search";

    /**
     * Never null after construction; empty means the player's list.
     */
    private final String mode;

    public VideoListAdapter(Context context, List<VideoDetailBean> datas) {
        this(context, datas, "");
    }

    public VideoListAdapter(Context context, List<VideoDetailBean> datas, String mode) {
        super(context, datas);
        this.mode = mode == null ? "" : mode;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        VideoDetailBean video = mDatas.get(position);
        holder.name.setText(video.getName());
        Glide.with(mContext).load(AppUtils.getImageUrl(video.getImg())).into(holder.image);
        // Starts empty, so search and the player's list get no second line and it is hidden.
        String second = "";
        if (MODE_DOWNLOAD.equals(mode)) {
            second = downloadText(video);
        } else if (MODE_CACHE.equals(mode)) {
            // A cached length of 0 or less shows nothing rather than a zero size.
            second = video.getFileLength() > 0 ? Formatter.formatFileSize(mContext, video.getFileLength()) : "";
        }
        holder.state.setText(second);
        holder.state.setVisibility(second.length() > 0 ? View.VISIBLE : View.GONE);
        // The player keeps the index of the episode it plays in AppApplication.selectedPosition.
        boolean playing = mode.length() == 0 && position == AppApplication.selectedPosition;
        holder.itemView.setSelected(playing);
        // The player's list lies on its dark background, the other lists on white.
        int normalColor = mode.length() == 0 ? 0xFFFFFFFF : 0xFF333333;
        holder.name.setTextColor(playing ? 0xFF3FA9F5 : normalColor);
        bindDeleteMode(holder, video);
    }

    /**
     * The delete mode of the download and cache lists (AppApplication.videoDelete, switched by
     * their page): a tap on a row (un)selects it instead of playing it, and the list's fragment
     * hears of it by the "item_select" event with the row's position.
     */
    private void bindDeleteMode(final Holder holder, final VideoDetailBean video) {
        // Only the download and cache lists honour the global switch; other modes never show the
        // selector.
        boolean deleteMode = AppApplication.videoDelete && (MODE_DOWNLOAD.equals(mode) || MODE_CACHE.equals(mode));
        holder.selectLayout.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // The icon comes from the bean's flag at bind time.
        holder.selectIcon.setImageResource(video.isSelected()
                ? R.drawable.common_item_action_selected : R.drawable.common_item_action_unselect);
        // The listener is set again on each bind and captures this bind's bean, so a recycled
        // holder toggles the episode it now shows.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding;
                // NO_POSITION means the row is being removed, so the click is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only the bean's flag flips here and the icon in this holder is left unchanged;
                // it updates when the row is bound again after the event.
                video.setSelected(!video.isSelected());
                EventBus.getDefault().post(new BusEvent("item_select", position));
            }
        });
    }

    private String downloadText(VideoDetailBean video) {
        // Looks up the task by the episode's source id; an episode with no task gets no download
        // line.
        DownloadManager manager = DownloadService.getDownloadManager();
        DownloadTask task = manager.getTask(video.getSourceID());
        if (task == null) {
            return "";
        }
        HttpHandler.State state = task.getState();
        // A finished task shows its full file size instead of a percent.
        if (state == HttpHandler.State.SUCCESS) {
            return "已下载 " + Formatter.formatFileSize(mContext, task.getFileLength());
        }
        long total = task.getFileLength();
        // Multiplies in long before dividing: progress 2,500,000 of 10,000,000 gives 250,000,000 /
        // 10,000,000 = 25. An unknown total of 0 shows 0%.
        int percent = total > 0 ? (int) (task.getProgress() * 100 / total) : 0;
        // FAILURE, CANCELLED and WAITING each get their own label; any other state counts as
        // downloading and shows its percent.
        if (state == HttpHandler.State.FAILURE) {
            return "下载失败 " + percent + "%";
        }
        if (state == HttpHandler.State.CANCELLED) {
            return "已暂停 " + percent + "%";
        }
        if (state == HttpHandler.State.WAITING) {
            return "等待下载";
        }
        return "下载中 " + percent + "%";
    }

    /**
     * Also used by VideoDetailAdapter; every id is looked up in item_video_list.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView state;
        final View selectLayout;
        final ImageView selectIcon;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_video_img);
            name = (TextView) itemView.findViewById(R.id.tv_video_name);
            state = (TextView) itemView.findViewById(R.id.tv_video_state);
            // The select area and icon, shown only in delete mode.
            selectLayout = itemView.findViewById(R.id.ll_video_select);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_video_select);
        }
    }
}
