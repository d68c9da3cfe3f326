/*
 * Does two separate jobs. It shows a one-item popup menu under a row's close button that calls
 * back when tapped, and it keeps a lasting record in SharedPrefs of which self-media seats were
 * closed for each age level. isClosed is what RecommendStyleUtil.isSeatSupported reads. Records
 * are only ever written as true and nothing here clears one, so once a seat is closed it stays
 * hidden for that age level for as long as the stored value remains.
 */
package com.ralbetec.jalnoren.android.mainvideo.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;

/**
 * Closing of promoted (self-media) rows on the recommend page: a small "close" menu at the close
 * button, and the record of which self-media seats were closed for which age level (kept, so the
 * seat stays hidden for that age level).
 */
public class SelfMediaCloseHelper {

    /**
     * The prefix keeps these flags apart from other SharedPrefs keys; see key for the full form.
     */
    private static final String KEY_PREFIX = "self_media_closed_";

    /** Shows the close menu under the anchor; a tap on it runs onClose. */
    public static void showCloseMenu(View anchor, final View.OnClickListener onClose) {
        if (anchor == null) {
            return;
        }
        TextView menu = new TextView(anchor.getContext());
        menu.setText(R.string.recommend_self_media_close);
        menu.setTextColor(Color.WHITE);
        menu.setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels through the display density; at density 2.0 this gives 16 px, so
        // the menu gets 32 px padding at the sides and 16 px at the top and bottom.
        int padding = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        menu.setPadding(padding * 2, padding, padding * 2, padding);
        menu.setBackgroundColor(Color.parseColor("#CC333333"));
        // The last argument makes the window focusable, so it takes touches and the back key while
        // it shows.
        final PopupWindow popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, transparent here, so the window can be dismissed by an
        // outside touch together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before onClose runs, so the callback can change the list
                // or show other UI without the popup still on screen.
                popupWindow.dismiss();
                if (onClose != null) {
                    onClose.onClick(v);
                }
            }
        });
        try {
            // A failure to show, for example when the anchor's window is gone, is only printed, so
            // the menu then simply does not appear.
            popupWindow.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordClosed(int ageLevel, int selfMediaId) {
        SharedPrefs.getInstance().putBoolean(key(ageLevel, selfMediaId), true);
    }

    public static boolean isClosed(int ageLevel, int selfMediaId) {
        return SharedPrefs.getInstance().getBoolean(key(ageLevel, selfMediaId), false);
    }

    /**
     * Builds one key per age level and seat; for age level 2 and seat 15 the key is
     * self_media_closed_2_15, so closing a seat at one age level leaves it visible at the others.
     */
    private static String key(int ageLevel, int selfMediaId) {
        return KEY_PREFIX + ageLevel + "_" + selfMediaId;
    }
}
