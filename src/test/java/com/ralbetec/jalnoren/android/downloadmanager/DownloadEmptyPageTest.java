/*
 * Hosts VideoDownloadVideoFragment in a bare Robolectric activity with nothing downloaded. It then
 * searches the fragment's view tree recursively for a visible TextView that carries the empty-page
 * text.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * The downloaded-videos page (a list with its action bar below) with nothing downloaded shows its
 * empty text in place of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadEmptyPageTest {

    /**
     * Searches depth first. A view that is not shown cuts off its whole subtree, because isShown
     * is false when the view or any ancestor is not visible, so text inside a hidden area never
     * counts.
     */
    private static boolean showsText(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        // contentEquals compares the CharSequence character by character, so styled text returned
        // by getText matches as well as a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void nothingDownloadedShowsTheEmptyText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoDownloadVideoFragment page = new VideoDownloadVideoFragment();
        // commitNow attaches the fragment synchronously, so its view exists at once. Idling the
        // main looper then runs whatever the page posted there before the check is made.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();

        assertTrue(showsText(page.getView(), "还没有下载的视频"));
    }
}
