/*
 * Builds play-cache records backed by 16-byte files, policy rows and finished downloads, then
 * calls VideoSourceSelector.chooseSource and checks both its answer and what it deleted. Each case
 * uses its own id, so records from one case cannot decide another. Video 10103 has nothing, 10101
 * has a cache against a policy, and 10102 has a cache against a download.
 */
package com.ralbetec.jalnoren.android.mainvideo.video.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.video.NewVideoCacheHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoItemDownloadPolicyBean;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoItemDownloadPolicyHelper;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where a video plays from, for its play cache (DownloadPolicyChoiceTest has the download against
 * the policy): a cache of a lower definition than the policy record or a finished download loses,
 * and its record and file are removed; a video with no copy at all goes to the policy (online).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSourceSelectorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static VideoDetailBean video(int id) {
        VideoDetailBean bean = new VideoDetailBean();
        bean.setID(id);
        bean.setName("v" + id);
        return bean;
    }

    /**
     * Writes a 16-byte file named by id and definition, then saves a cache record whose size of 16
     * matches the file. The file is returned so the caller can check that chooseSource deleted it.
     */
    private File cached(int id, String definition) throws Exception {
        File file = new File(context.getCacheDir(), id + "-" + definition + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        new NewVideoCacheBean(id, "v" + id, "", 1, definition, file.getPath(), 16, 1).save();
        return file;
    }

    @Test
    public void aLowerPlayCacheLosesAndIsRemoved() throws Exception {
        assertEquals("policy", VideoSourceSelector.chooseSource(context, video(10103)));

        // a cache of 360 against a policy record of 540: online, and the cache goes
        File cache = cached(10101, "360");
        // The policy row is saved after the cache, so the choice for 10101 compares the cache's
        // 360 with the policy's 540.
        VideoItemDownloadPolicyHelper.savePolicy(new VideoItemDownloadPolicyBean(10101, "1", "540", "", "", ""));
        assertEquals("policy", VideoSourceSelector.chooseSource(context, video(10101)));
        assertNull(NewVideoCacheHelper.findCacheByVideoId(10101));
        assertFalse(cache.exists());

        // a finished download of 540 against a cache of 360: the download, and the cache goes
        File download = new File(context.getCacheDir(), "10102.mp4");
        assertTrue(download.createNewFile());
        // The download's file exists but is empty while its record says 16 bytes. The choice below
        // still goes to the download.
        DownloadManager.getInstance().addVideoDownloadFromAction("10102", "v10102", "", "", 1, "540",
                download.getPath(), 16, DownloadState.FINISHED);
        File cache2 = cached(10102, "360");
        assertEquals("download", VideoSourceSelector.chooseSource(context, video(10102)));
        assertNull(NewVideoCacheHelper.findCacheByVideoId(10102));
        assertFalse(cache2.exists());
        // Only the losing cache is removed; the winning download record is still found by its
        // source id.
        assertNotNull(DownloadManager.getInstance().getDownloadInfoBySourceId("10102"));
    }
}
