/*
 * Base for fragments that show one content column. onInitView loads the ColumnBean from the
 * fragment arguments, then hands off to the subclass's initViews. Two helpers build argument
 * bundles and open the video player route through the shared router: one for an album item and one
 * for a whole column.
 */
package com.ralbetec.jalnoren.android.mainvideo;

import android.os.Bundle;
import android.view.View;

import com.ralbetec.jalnoren.android.mainvideo.column.ColumnBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;

public abstract class BaseColumnFragment<P extends IPresenter<V>, V extends IView> extends BaseFragment<P, V> {

    protected ColumnBean columnBean;

    public ColumnBean getColumnBean() {
        return columnBean;
    }

    @Override
    protected void onInitView(View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key "column-bean" must match the key used when the fragment is created.
            columnBean = bundle.getParcelable("column-bean");
        }
        // Falls back to an empty bean, so subclasses can use columnBean in initViews without a
        // null check.
        if (columnBean == null) {
            columnBean = new ColumnBean();
        }
        initViews(rootView, savedInstanceState);
    }

    protected abstract void initViews(View view, Bundle savedInstanceState);

    /**
     * 打开视频播放（专辑）
     */
    protected void openVideoPlayWithTag(String position, String pageTitle, int topicId, int columnId, String topicName, int no, String ageFlag, int videoId) {
        // 16 is only the initial capacity, and the bundle grows if more entries are added.
        Bundle bundle = new Bundle(16);
        bundle.putString("page", position);
        // Both entry points mark the page as online and turn off playing the next video.
        bundle.putBoolean("is_off_line_page", false);
        bundle.putString("tag", pageTitle);
        bundle.putString("age", ageFlag);
        bundle.putInt("column_id", topicId);
        bundle.putInt("topic_id", columnId);
        bundle.putString("album_name", topicName);
        bundle.putInt("no", no);
        bundle.putInt("video_id", videoId);
        bundle.putBoolean("can_play_next", false);
        ArouterNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
    }

    /**
     * 打开视频播放（栏目）
     */
    protected void openVideoPlayFromColumn(String position, int topicId, int columnId, String topicName) {
        // Unlike the album variant, this one sends no tag, age, no or video_id entries.
        Bundle bundle = new Bundle(16);
        bundle.putString("page", position);
        bundle.putBoolean("is_off_line_page", false);
        bundle.putInt("topic_id", columnId);
        bundle.putInt("column_id", topicId);
        bundle.putString("album_name", topicName);
        bundle.putBoolean("can_play_next", false);
        ArouterNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
    }

}
