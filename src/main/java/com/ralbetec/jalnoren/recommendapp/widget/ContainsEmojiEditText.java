/*
 * Blocks input chunks that contain characters outside a set of allowed ranges, which catches emoji
 * typed or pasted as surrogate pairs. A TextWatcher snapshots the text and cursor before each
 * edit. After the edit it inspects only the inserted run. On a hit it shows a toast, restores the
 * snapshot and moves the cursor to the end. The ignoreChange flag marks the restoring setText so
 * its own callbacks are not treated as user input.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不让输入 Emoji
 */
public class ContainsEmojiEditText extends EditText {

    /**
     * Set just before the restoring setText and cleared in the next onTextChanged, so exactly one
     * change is skipped.
     */
    private boolean ignoreChange;
    private String lastText;
    private int lastSelectionEnd;
    private Context context;

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupWatcher();
    }

    private void setupWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
                // Snapshots are skipped while restoring, so lastText keeps the text from before
                // the rejected edit.
                if (!ignoreChange) {
                    lastSelectionEnd = getSelectionEnd();  //获取光标的位置
                    lastText = seq.toString();  //得到当前的文本
                }
            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                if (!ignoreChange) {
                    // Inserts shorter than two chars are never inspected, because a surrogate-pair
                    // emoji occupies two chars.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = seq.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // Must be set before setText, which triggers these callbacks again
                            // synchronously; that nested onTextChanged takes the else branch and
                            // clears the flag.
                            ignoreChange = true;
                            Toast.makeText(context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            setText(lastText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Places the cursor at the end of the restored text; getText on an
                                // EditText is normally Spannable, and the check only guards the
                                // cast.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns true on the first char that fails isAllowedChar. An empty string returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isAllowedChar(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    private static boolean isAllowedChar(char c) {
        // Works per char, so a high surrogate such as 0xD83D is above 0xD7FF and below 0xE000. It
        // matches no range, isAllowedChar returns false, and containsEmoji reports true.
        return (c == 0x0)
                || (c == 0x9)
                || (c == 0xA)
                || (c == 0xD)
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }

}
