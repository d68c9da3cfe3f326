/*
 * Drives VideoPlayPresenter.play through a PlayView that only records which path the presenter
 * chose. Network play is refused, so each case ends either at a local copy or at the request for
 * an online address. Local copies are a NewVideoCacheBean with a 16-byte file and, for one id, a
 * finished download record. DefinitionUtils.getDefinitionSize is also checked for 360 and for
 * 1080, which gives 0.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.StringValueHolder;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.DefinitionUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.PlayView;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The definition choice before a video plays: a local copy of a definition above the screen's
 * bound (360 on a phone) plays without the network, the better of a download and a cache is
 * taken, and a copy below the bound leaves the choice to the online address. The speed under
 * which the network counts as slow is the size of the 360 definition.
 */
@RunWith(RobolectricTestRunner.class)
public class DefinitionChoiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by the test and the inner View, which appends one word per call. play clears it
     * first, so each result covers a single play call. Two calls in one play would show as joined
     * words, such as requestonline.
     */
    private final StringBuilder played = new StringBuilder();

    private void cached(int id, String definition) throws Exception {
        // Named by id alone, unlike the download's d2.mp4, so the cache and the download of one id
        // never share a path.
        File file = new File(context.getCacheDir(), id + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        new NewVideoCacheBean(id, "v" + id, "", 1, definition, file.getPath(), 16, 1).save();
    }

    private String play(int id) {
        played.setLength(0);
        VideoDetailBean bean = new VideoDetailBean();
        bean.setID(id);
        // A fresh presenter for each call, given its view before play, so nothing carries over
        // between ids except the saved records.
        VideoPlayPresenter presenter = new VideoPlayPresenter();
        presenter.setPlayView(new View(bean));
        presenter.play();
        return played.toString();
    }

    @Test
    public void localCopyAboveTheBoundPlaysAndTheBetterOneWins() throws Exception {
        cached(1, "540");
        assertEquals("cache", play(1));

        cached(2, "360");
        DownloadManager.getInstance().addVideoDownloadFromAction("2", "v2", "", "", 1, "540",
                new File(context.getCacheDir(), "d2.mp4").getPath(), 16, DownloadState.FINISHED);
        assertEquals("download", play(2));

        // 270 is under the bound: the online address is asked for
        cached(3, "270");
        assertEquals("request", play(3));

        assertEquals(65.5, DefinitionUtils.getDefinitionSize("360"), 0.0);
        assertEquals(0.0, DefinitionUtils.getDefinitionSize("1080"), 0.0);
    }

    /** The player screen's side: records what it was asked to do; no network play allowed. */
    private class View implements PlayView {
        private final VideoDetailBean bean;

        View(VideoDetailBean bean) {
            this.bean = bean;
        }

        @Override public VideoDetailBean getVideoDetail() { return bean; }
        /**
         * Returning false here, and false from shouldRequestPlay after it records request, means a
         * case that needs the online address shows as request alone, with no online after it.
         */
        @Override public boolean isNetworkPlayAllowed() { return false; }
        @Override public void playLocalDownload(VideoDetailBean videoDetail) { played.append("download"); }
        @Override public void playLocalCache(VideoDetailBean videoDetail) { played.append("cache"); }
        @Override public boolean shouldRequestPlay() { played.append("request"); return false; }
        @Override public boolean isAudioOnly(VideoDetailBean videoDetail) { return false; }
        @Override public void playOnline(StringValueHolder url, VideoDetailBean videoDetail) { played.append("online"); }
        @Override public void onPlayError(Throwable e) { }
        @Override public void playAudio(OwnAudioUrlRetryBean audioBean) { }
        @Override public void onAudioError(Throwable e) { }
        @Override public boolean prefersCache() { return false; }
        @Override public boolean prefersDownload() { return false; }
    }
}
