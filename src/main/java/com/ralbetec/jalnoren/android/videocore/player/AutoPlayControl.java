/*
 * On start, creates the current controller's player if none exists yet; stopping does nothing.
 */
package com.ralbetec.jalnoren.android.videocore.player;

import android.view.View;

import com.ralbetec.jalnoren.android.videocore.base.PlayerControl;
import com.ralbetec.jalnoren.android.videocore.control.BaseControl;

public class AutoPlayControl extends BaseControl {

    @Override
    protected void startPlayback() {
        PlayerControl control = getPlayControl();
        if (control != null && !control.isPlayerReady()) {
            // The cast pins the single-argument overload, which builds a default data source
            // rather than an OkHttp one.
            control.initPlayer((View) null);
        }
    }

    @Override
    protected void stopPlayback() {

    }
}
