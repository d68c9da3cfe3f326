/*
 * Builds in code a dialog with a title, an optional message, a random multiplication, a number
 * field and an error line, above cancel and confirm buttons. The constructor lays out the views
 * and then calls newQuestion to set the first question. answer holds the expected product and
 * links newQuestion to checkAnswer. Confirm runs checkAnswer, which either dismisses and calls
 * onConfirm or replaces the question; cancel dismisses and calls onCancel.
 */
package com.ralbetec.jalnoren.recommendapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.callback.DialogCallback;

import java.util.Random;

/**
 * The parents' check before a setting opens: a small multiplication the child is unlikely to
 * solve. The right answer closes the dialog and calls onConfirm; a wrong one shows a new question;
 * cancel closes it and calls onCancel. touchOutside / backCancel: how it can be closed;
 * fullWidth: it spans the screen.
 */
public class OptionDialog extends Dialog {

    private final DialogCallback callback;
    private final Random random = new Random();
    private final TextView questionText;
    private final TextView errorText;
    private final EditText answerEdit;
    /**
     * Product of the question on screen; only newQuestion sets it, and checkAnswer compares it as
     * text.
     */
    private int answer;

    public OptionDialog(Context context, DialogCallback callback, boolean touchOutside, boolean backCancel,
                        boolean fullWidth) {
        // Public form that uses the default title and shows no message line.
        this(context, callback, touchOutside, backCancel, fullWidth, "家长验证", null);
    }

    /**
     * Package-private, so subclasses in this package, such as the mobile-data warning, can supply
     * their own title and message.
     */
    OptionDialog(Context context, DialogCallback callback, boolean touchOutside, boolean backCancel,
                 boolean fullWidth, String title, CharSequence message) {
        super(context);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ConfirmDialog.dp(context, 20);
        root.setPadding(pad, pad, pad, ConfirmDialog.dp(context, 12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ConfirmDialog.dp(context, 12));
        root.setBackground(background);

        TextView titleText = text(context, title, 18, "#FF333333");
        root.addView(titleText);
        // A null message adds no view at all, so no blank line is left.
        if (message != null) {
            root.addView(text(context, message, 14, "#FF666666"));
        }
        questionText = text(context, "", 20, "#FF333333");
        root.addView(questionText);
        answerEdit = new EditText(context);
        // Numeric input limits the keyboard to digits, but the entry is still compared as a
        // string.
        answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        answerEdit.setHint("请输入答案");
        answerEdit.setGravity(Gravity.CENTER);
        root.addView(answerEdit);
        errorText = text(context, "", 14, "#FFFF6D78");
        root.addView(errorText);

        // Left with LinearLayout's default horizontal orientation, so cancel sits to the left of
        // confirm.
        LinearLayout buttons = new LinearLayout(context);
        TextView cancelButton = text(context, "取消", 16, "#FF999999");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (OptionDialog.this.callback != null) {
                    OptionDialog.this.callback.onCancel();
                }
            }
        });
        TextView confirmButton = text(context, "确定", 16, "#FF3FA9F5");
        // Confirm never dismisses by itself; only a correct answer in checkAnswer closes the
        // dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });
        int height = ConfirmDialog.dp(context, 44);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, height, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(buttons);
        setContentView(root);
        // Must come after questionText and answerEdit are created, because it writes to both.
        newQuestion();

        setCancelable(backCancel);
        setCanceledOnTouchOutside(touchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Unlike ConfirmDialog, the width when not full is fixed at 0.8 of the screen, and
            // gravity is left at the window default.
            params.width = fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : (int) (screenWidth * 0.8f);
            window.setAttributes(params);
        }
    }

    private static TextView text(Context context, CharSequence value, int sp, String color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void newQuestion() {
        // nextInt(8) returns 0 to 7, so each factor is 2 to 9 and the product 4 to 81; 7 and 8
        // give an answer of 56.
        int a = 2 + random.nextInt(8);
        int b = 2 + random.nextInt(8);
        answer = a * b;
        questionText.setText(a + " × " + b + " = ?");
        // Clears the old attempt but not the error line, which therefore stays on screen after a
        // wrong answer.
        answerEdit.setText("");
    }

    private void checkAnswer() {
        // Trims spaces, then compares exact text, so 056 does not match 56 and an empty field
        // never matches.
        String input = answerEdit.getText().toString().trim();
        if (String.valueOf(answer).equals(input)) {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        } else {
            // A wrong answer keeps the dialog open and shows a fresh question rather than the same
            // one.
            errorText.setText("答案错误，请重新计算");
            newQuestion();
        }
    }
}
