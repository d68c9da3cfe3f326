/*
 * Robolectric tests of the audio play page: a presenter asked to play before it holds any audio, a
 * list fragment fed two queues in a row, and the web-page activity either torn down at once or
 * sent an error for a sub-resource. The list test points RxJava's io scheduler at the calling
 * thread so that work the fragment puts on io runs inside the test, and it resets the plugins
 * whatever happens. The web tests run the main looper 300 ms on its clock so that work posted
 * while the page loads has run.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat.QueueItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ralbetec.jalnoren.android.listen.audio.list.PlayAudioListFragment;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The audio play page: play before any audio arrived does nothing; the list knows only the audios
 * of the queue it got last. Its web page may be left at once, and stays shown when only an image of
 * it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAudioPageTest {

    @Test
    public void playFromDetailBeforeAnyAudioDoesNothing() {
        // Passes if the call returns without throwing: the activity is fully set up, but the
        // presenter has been given no audio.
        new PlayAudioPresenter(Robolectric.buildActivity(Activity.class).setup().get()).playFromDetail();
    }

    @Test
    public void aShorterQueueLeavesNoAudioOfTheLongerOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        PlayAudioListFragment list = new PlayAudioListFragment();
        // commitNow attaches the fragment at once, so its view exists before the queues arrive.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // trampoline runs each task right away on the calling thread, so anything subscribed on io
        // finishes before onPlayQueueInit returns; the finally block gives later tests their real
        // schedulers back.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            list.onPlayQueueInit(queue(1, 2, 3));
            // The one-item queue must replace the three-item one; audio id 2 was only in the first
            // queue.
            list.onPlayQueueInit(queue(4));
            // Runs what the two init calls posted to the main looper before the check.
            ShadowLooper.idleMainLooper();
        } finally {
            RxJavaPlugins.reset();
        }
        // Null means the list no longer knows id 2 from the earlier queue.
        assertNull(list.getNextAudio(2));
    }

    /**
     * Builds one QueueItem per id and stores the id three ways: in the media id, in the
     * KEY_AUDIO_ID long extra, and as the queue id. For example, queue(4) gives one item with
     * media id audio_4, extra 4 and queue id 4.
     */
    private static List<QueueItem> queue(int... audioIds) {
        List<QueueItem> queue = new ArrayList<>();
        for (int id : audioIds) {
            Bundle extras = new Bundle();
            extras.putLong(AudioProviderUtil.KEY_AUDIO_ID, id);
            queue.add(new QueueItem(new MediaDescriptionCompat.Builder().setMediaId("audio_" + id).setExtras(extras).build(), id));
        }
        return queue;
    }

    @Test
    public void aWebPageLeftAtOnceDoesNotCrash() {
        Intent intent = new Intent().putExtra("title", "t").putExtra("url", "http://127.0.0.1:1/");
        // The activity is set up and then paused, stopped and destroyed right away, before its
        // page load has run.
        Robolectric.buildActivity(WebViewActivity.class, intent).setup().pause().stop().destroy();
        // Moves the looper clock 300 ms on so callbacks posted during setup or teardown run
        // against the destroyed activity; the test fails only if one of them throws.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aFailedImageLeavesTheWebPageShown() {
        Intent intent = new Intent().putExtra("title", "t").putExtra("url", "http://127.0.0.1:1/");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        WebView page = activity.findViewById(com.ralbetec.jalnoren.android.audio.R.id.setting_webview);
        // A dynamic proxy stands in as the request: isForMainFrame answers false, which marks the
        // failure as a sub-resource such as an image, and every other method returns null.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? false : null);
        // Calls the page's client error callback directly, with no error object, as if one image
        // of the page had failed.
        shadowOf(page).getWebViewClient().onReceivedError(page, image, null);
        // A failed sub-resource must not hide the page.
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
