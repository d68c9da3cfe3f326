/* Stand-in for the Umeng social SDK: a share. open() shows a plain list dialog of the board's
 * entries and hands the tapped one to the board listener; share() cannot reach QQ / WeChat / Weibo
 * here, so it reports onStart then onError to the share callback, on the main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SnsPlatform> board = new ArrayList<>();
    private SHARE_MEDIA platform;
    private Object media;
    private String text;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA p : platforms) {
            board.add(new SnsPlatform(p.name(), p.name(), p));
        }
        return this;
    }

    /** Adds a custom board entry (showWord: the name of the string shown); the listener gets it with a null platform. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // The icon and grayIcon arguments are ignored, so the entry shows only as text, where the
        // Umeng share board draws it with its icon.
        board.add(new SnsPlatform(keyword, showWord, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    public void open(ShareBoardConfig config) {
        if (activity == null || activity.isFinishing() || board.isEmpty()) {
            return;
        }
        String[] labels = new String[board.size()];
        for (int i = 0; i < labels.length; i++) {
            // a custom button's show word names the app's string resource with its text
            String word = board.get(i).mShowWord;
            int text = activity.getResources().getIdentifier(word, "string", activity.getPackageName());
            labels[i] = text != 0 ? activity.getString(text) : word;
        }
        // A plain list dialog takes the place of Umeng's own share board panel; only the config's
        // title and cancel text are used.
        new AlertDialog.Builder(activity)
                .setTitle(config.getTitleText())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform entry = board.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(entry, entry.mPlatform);
                        } else if (entry.mPlatform != null) {
                            platform = entry.mPlatform;
                            share();
                        }
                    }
                })
                .setNegativeButton(config.getCancelButtonText(), null)
                .show();
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        // No share is made: the callback always gets onStart and then onError, where the Umeng SDK
        // hands the content to the chosen platform's app.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, new UnsupportedOperationException(
                        "sharing to " + target + " is not available in this build"));
            }
        });
    }

    List<SnsPlatform> boardEntries() {
        return Arrays.asList(board.toArray(new SnsPlatform[0]));
    }
}
