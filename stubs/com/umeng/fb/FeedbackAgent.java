/* Stand-in for the Umeng feedback SDK: the default feedback conversation (kept on this device). */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static final String PREFS = "umeng_fb_standin";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        android.content.SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = p.getString("default_conversation", null);
        if (id == null) {
            // This is a random id kept in local preferences, not a conversation from Umeng's
            // server.
            id = java.util.UUID.randomUUID().toString();
            p.edit().putString("default_conversation", id).apply();
        }
        return new Conversation(id);
    }
}
