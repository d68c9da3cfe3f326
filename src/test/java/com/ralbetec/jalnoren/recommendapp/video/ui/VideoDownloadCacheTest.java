/*
 * Drives VideoDownloadCacheActivity's page 1, the VideoCacheFragment list of VideoCacheBean
 * records, through its delete mode. Each test saves two records backed by 16-byte files and opens
 * page 1. It lays the RecyclerView out at 1080×1920 so its rows exist as children, taps tv_right
 * to enter delete mode, selects rows by ll_video_select and taps tv_delete. The first test checks
 * that only the selected record and file go. The second checks that a selection from an earlier,
 * destroyed activity is not deleted later.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoCacheBean;
import com.ralbetec.jalnoren.recommendapp.common.StartupHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The OLD "my downloads" page, auto-cache tab: in delete mode a tap selects a cached video
 * instead of playing it, and delete removes the selected ones (record and file), leaving the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadCacheTest {

    /**
     * Creates or overwrites the file with 16 bytes, the size also saved in each record.
     */
    private static File cacheFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[16]);
        out.close();
        return file;
    }

    @Test
    public void deleteModeDeletesTheSelectedCachedVideos() throws Exception {
        File first = cacheFile("first.mp4");
        File second = cacheFile("second.mp4");
        // Listed newest first: "first" (date 2) is row 0.
        new VideoCacheBean("s1", "first", "", first.getPath(), 16, 2).save();
        // Date 1 is older than 2, so "second" is row 1.
        new VideoCacheBean("s2", "second", "", second.getPath(), 16, 1).save();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadCacheActivity.class)
                .putExtra("title", "我的下载");
        ActivityController<VideoDownloadCacheActivity> controller =
                Robolectric.buildActivity(VideoDownloadCacheActivity.class, intent).setup();
        VideoDownloadCacheActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.vp_video_download_cache)).setCurrentItem(1);
        // Runs the posted work so the page's fragment is attached and its list filled before it is
        // looked up.
        ShadowLooper.idleMainLooper();

        VideoCacheFragment page = null;
        // If several VideoCacheFragment instances are attached, the last one found is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoCacheFragment) {
                page = (VideoCacheFragment) fragment;
            }
        }
        assertNotNull(page);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv_video_action);
        // An explicit measure and layout binds the rows into child views, so getChildAt finds them
        // by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        // tv_right switches the list into delete mode.
        activity.findViewById(R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
        // Laid out again so the rows rebind with their selection box shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 0 is "first", per the date order.
        View select = list.getChildAt(0).findViewById(R.id.ll_video_select);
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.countSelected());

        activity.findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();

        // Only the unselected "second" row remains.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(StartupHelper.findVideoCache("s1"));
        assertNotNull(StartupHelper.findVideoCache("s2"));
        assertFalse(first.exists());
        assertTrue(second.exists());
        // Leaving the page ends the delete mode (a process-wide flag).
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoSelectedOnAnEarlierVisitIsNotDeleted() throws Exception {
        // Clears the records the first test leaves behind, so only the two saved below are listed
        // as rows 0 and 1.
        DataSupport.deleteAll(VideoCacheBean.class);
        File first = cacheFile("first.mp4");
        File second = cacheFile("second.mp4");
        new VideoCacheBean("s1", "first", "", first.getPath(), 16, 2).save();
        new VideoCacheBean("s2", "second", "", second.getPath(), 16, 1).save();

        // First visit: "first" (row 0) is selected, then the page is left without deleting.
        ActivityController<VideoDownloadCacheActivity> earlier = openCacheTab();
        selectRow(earlier.get(), 0);
        // Destroyed with "first" still selected and nothing deleted.
        earlier.pause().stop().destroy();

        // Second visit: only "second" (row 1) is selected and deleted.
        ActivityController<VideoDownloadCacheActivity> later = openCacheTab();
        selectRow(later.get(), 1);
        later.get().findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();

        // Only "second" is gone; the record and file of "first" remain.
        assertNull(StartupHelper.findVideoCache("s2"));
        assertNotNull(StartupHelper.findVideoCache("s1"));
        assertTrue(first.exists());
        later.pause().stop().destroy();
        // Leaves the table empty for later tests.
        DataSupport.deleteAll(VideoCacheBean.class);
    }

    /**
     * Opens the activity and switches the pager to the auto-cache page, the same steps the first
     * test takes inline.
     */
    private static ActivityController<VideoDownloadCacheActivity> openCacheTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadCacheActivity.class)
                .putExtra("title", "我的下载");
        ActivityController<VideoDownloadCacheActivity> controller =
                Robolectric.buildActivity(VideoDownloadCacheActivity.class, intent).setup();
        ((ViewPager) controller.get().findViewById(R.id.vp_video_download_cache)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Enters the delete mode and selects the row at position on the auto-cache tab. */
    private static void selectRow(VideoDownloadCacheActivity activity, int position) {
        // Stays null if no VideoCacheFragment is attached, so the page must already be shown.
        RecyclerView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoCacheFragment) {
                list = (RecyclerView) fragment.getView().findViewById(R.id.rv_video_action);
            }
        }
        activity.findViewById(R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // position is a child index of the laid-out list; it matches the adapter position while
        // the list sits at the top with both rows on screen.
        list.getChildAt(position).findViewById(R.id.ll_video_select).performClick();
        ShadowLooper.idleMainLooper();
    }
}
