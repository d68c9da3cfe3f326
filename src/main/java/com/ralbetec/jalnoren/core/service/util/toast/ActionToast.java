/*
 * Shows a message with one action through a Snackbar on the content view of the top activity. When
 * there is no usable activity or content view, it falls back to ToastUtils and the action is lost.
 * The action runs only when the button is tapped, and is skipped when null.
 */
package com.ralbetec.jalnoren.core.service.util.toast;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.ActivityUtils;

/**
 * A short message with one action button, shown at the bottom of the activity in front. Without
 * an activity in front only the message is shown as a toast.
 */
public class ActionToast {

    public static void show(String message, String actionText, final ToastAction action) {
        Activity activity = ActivityUtils.getTopActivity();
        // A finishing activity is treated like none, so the message is not attached to a screen
        // that is going away.
        if (activity == null || activity.isFinishing()) {
            ToastUtils.showToast(BaseApplication.getContext(), message);
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            ToastUtils.showToast(activity, message);
            return;
        }
        Snackbar.make(content, message, Snackbar.LENGTH_LONG)
                .setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action != null) {
                            action.onAction();
                        }
                    }
                })
                .show();
    }
}
