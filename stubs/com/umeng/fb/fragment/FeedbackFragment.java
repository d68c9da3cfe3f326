/* Stand-in for the Umeng feedback SDK: the conversation screen. No feedback service is reached;
 * the messages the user sends are kept on this device under the conversation's id and listed. */
package com.umeng.fb.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackFragment extends Fragment {

    public static final String BUNDLE_KEY_CONVERSATION_ID = "conversation_id";

    private static final String PREFS = "umeng_fb_standin";

    private LinearLayout messages;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment f = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_CONVERSATION_ID, conversationId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        messages = new LinearLayout(c);
        messages.setOrientation(LinearLayout.VERTICAL);
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(c);
        input.setHint("请输入您的反馈意见");
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(c);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // Messages go only into this device's preferences under the conversation id, while
                // the Umeng SDK sends them to its feedback service.
                String key = "messages_" + conversationId();
                SharedPreferences p = prefs();
                String all = p.getString(key, "");
                p.edit().putString(key, all.isEmpty() ? text : all + "\n" + text).apply();
                input.setText("");
                refresh();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
        return root;
    }

    private String conversationId() {
        return getArguments() == null ? "" : String.valueOf(getArguments().getString(BUNDLE_KEY_CONVERSATION_ID));
    }

    private SharedPreferences prefs() {
        return getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reloads the conversation: the messages sent so far, oldest first. */
    public void refresh() {
        if (messages == null || getActivity() == null) {
            return;
        }
        messages.removeAllViews();
        String all = prefs().getString("messages_" + conversationId(), "");
        if (all.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText("有什么意见或建议，请告诉我们");
            messages.addView(empty);
            return;
        }
        // Only the user's own messages are listed, unlike Umeng's screen, which also shows the
        // replies that come back from the service.
        for (String line : all.split("\n")) {
            TextView item = new TextView(getActivity());
            item.setText("我：" + line + "（已发送）");
            messages.addView(item);
        }
    }
}
