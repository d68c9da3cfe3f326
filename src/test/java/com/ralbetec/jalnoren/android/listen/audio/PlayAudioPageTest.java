package com.ralbetec.jalnoren.android.listen.audio;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio play page: play before any audio arrived does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAudioPageTest {

    @Test
    public void playFromDetailBeforeAnyAudioDoesNothing() {
        new PlayAudioPresenter(Robolectric.buildActivity(Activity.class).setup().get()).playFromDetail();
    }
}
