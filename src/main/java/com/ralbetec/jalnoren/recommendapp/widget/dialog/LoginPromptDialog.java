/*
 * Fills ConfirmDialog with a login request whose confirm button starts the login screen by class
 * name.
 */
package com.ralbetec.jalnoren.recommendapp.widget.dialog;

import android.content.Context;
import android.content.Intent;

import com.ralbetec.jalnoren.recommendapp.listener.ConfirmListener;

/**
 * Asks the user to log in again: type 1 when the login was found no longer valid (e.g. the
 * account logged in elsewhere), any other type when the action needs a login. Confirming opens
 * the login screen.
 */
public class LoginPromptDialog extends ConfirmDialog {

    /**
     * Only type 1 selects the expired-login text, and every other value, including 0, selects the
     * plain request; outside taps never close this dialog.
     */
    public LoginPromptDialog(final Context context, int type) {
        super(context, "取消", "去登录",
                type == 1 ? "登录状态已失效，请重新登录" : "请先登录",
                new ConfirmListener() {
                    @Override
                    public void confirmClick() {
                        Intent intent = new Intent();
                        // The activity is named by a string, so a wrong name fails only when
                        // startActivity runs.
                        intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.LoginActivity");
                        // Starting an activity from a context that isn't an Activity, such as the
                        // application, requires FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void cancelClick() {
                    }
                }, false, true, false, false, 0.8f);
    }
}
