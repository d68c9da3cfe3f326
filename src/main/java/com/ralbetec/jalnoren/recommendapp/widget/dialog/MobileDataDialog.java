/*
 * Adapts MobileDataListener to OptionDialog's callback and passes the warning as parsed HTML, so
 * playback over mobile data is guarded by the same arithmetic check.
 */
package com.ralbetec.jalnoren.recommendapp.widget.dialog;

import android.content.Context;
import android.text.Html;

import com.ralbetec.jalnoren.recommendapp.callback.DialogCallback;
import com.ralbetec.jalnoren.recommendapp.listener.MobileDataListener;

/**
 * The warning before playing over mobile data: the message (html) and the parents' check; the
 * right answer continues (onContinue), cancel stops (onCancel). hint is the title line.
 */
public class MobileDataDialog extends OptionDialog {

    /**
     * touchOutside, backCancel and fullWidth go straight to OptionDialog, and hint replaces the
     * default title.
     */
    public MobileDataDialog(Context context, final MobileDataListener listener, boolean touchOutside,
                            boolean backCancel, boolean fullWidth, String hint, String message) {
        // Both methods check listener for null, so with a null listener the dialog simply closes
        // and nothing else happens.
        super(context, new DialogCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onContinue();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, touchOutside, backCancel, fullWidth, hint, Html.fromHtml(message));
    }
}
