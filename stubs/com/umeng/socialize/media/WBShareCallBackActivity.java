/* Stand-in for the Umeng social SDK: the activity Weibo returns to after a share. Nothing comes back
 * here, so it just closes. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes without reading Weibo's reply, which Umeng's activity processes.
        finish();
    }
}
