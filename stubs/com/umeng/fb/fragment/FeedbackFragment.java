/* Stand-in for the Umeng feedback SDK: the conversation screen. No feedback service is reached
 * here; it shows a short notice. */
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FeedbackFragment extends Fragment {

    public static final String BUNDLE_KEY_CONVERSATION_ID = "conversation_id";

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment f = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_CONVERSATION_ID, conversationId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("Feedback is not available in this build.");
        return view;
    }

    /** Reloads the conversation (nothing to reload here). */
    public void refresh() {
    }
}
