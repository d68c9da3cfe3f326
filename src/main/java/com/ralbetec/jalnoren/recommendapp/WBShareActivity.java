/*
 * Starts the share-callback activity and closes it if the parent onCreate throws any exception.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
        }
    }

}
