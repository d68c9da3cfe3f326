/*
 * Shows, through a single shared helper, a dialog fragment with a title, a message and one go-on
 * button, and passes its dismissal to the caller's listener. The fragment manager's state is
 * checked first, since showing a fragment after its state is saved throws. In that case nothing is
 * shown and the no-show listener runs instead.
 */
package com.ralbetec.jalnoren.android.modulebase.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.modulebase.R;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * The dialog shown when a parent unlocked the rest (watch time) lock: the child may go on
 * watching. When the dialog cannot be shown (the screen is being saved or closed) the caller is
 * told at once through {@link OnNoShowDialogListener}.
 */
public class RestDialogHelper {

    public interface OnNoShowDialogListener {
        void onNoShowDialog();
    }

    private static final RestDialogHelper INSTANCE = new RestDialogHelper();

    public static RestDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog under tag; dismissListener hears it close. Returns the dialog, or null when
     * it was not shown (noShowListener is then called).
     */
    public CommonDialog showRestDialog(Context context, FragmentManager fragmentManager, String tag,
                                       OnNoShowDialogListener noShowListener,
                                       final DialogInterface.OnDismissListener dismissListener) {
        // A null context or manager also takes the no-show path, so callers get a callback rather
        // than a crash.
        if (context == null || fragmentManager == null || fragmentManager.isStateSaved()
                || fragmentManager.isDestroyed()) {
            if (noShowListener != null) {
                noShowListener.onNoShowDialog();
            }
            return null;
        }
        final RestDialog dialog = new RestDialog();
        // Set before show, so the listener is in place for any dismissal.
        dialog.dismissListener = dismissListener;
        dialog.setTitleText(context.getString(R.string.modulebase_rest_dialog_title));
        dialog.setContentText(context.getString(R.string.modulebase_rest_dialog_content));
        TextView goOn = new TextView(context);
        goOn.setText(R.string.modulebase_rest_dialog_go_on);
        goOn.setGravity(Gravity.CENTER);
        goOn.setTextSize(16);
        // Padding is in raw pixels, 24 above and below, while the text size of 16 is in sp.
        goOn.setPadding(0, 24, 0, 24);
        goOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the tap close the dialog even when the state was saved
                // after it was shown.
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setDialogContent(goOn);
        dialog.show(fragmentManager, tag);
        return dialog;
    }

    /** The rest dialog: a public static class, as the fragment manager requires of a fragment. */
    public static class RestDialog extends CommonDialog {
        DialogInterface.OnDismissListener dismissListener;

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The base dismissal runs first, then the caller's listener, whether the go-on tap or
            // some other way closed the dialog.
            super.onDismiss(dialogInterface);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialogInterface);
            }
        }
    }
}
