/*
 * Fixes ConfirmDialog's texts and options to a login notice whose buttons only close it.
 */
package com.ralbetec.jalnoren.recommendapp.widget.dialog;

import android.content.Context;

import com.ralbetec.jalnoren.recommendapp.listener.ConfirmListener;

/**
 * Shown on the login screen when it was opened for an authorization: the user logs in first and
 * the authorization goes on afterwards.
 */
public class AuthLoginDialog extends ConfirmDialog {

    public AuthLoginDialog(Context context) {
        // Both listener methods are empty, so either button only dismisses; outside taps and the
        // back key also close it, and it sits centred at 0.8 of the screen width.
        super(context, "取消", "知道了", "授权前请先登录账号", new ConfirmListener() {
            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
            }
        }, true, true, false, false, 0.8f);
    }
}
