/*
 * Saves download policies through VideoItemDownloadPolicyHelper, records finished downloads in
 * DownloadManager, and asks VideoSourceSelector.chooseSource which source wins, then checks
 * whether the download record survived. Video 9201 gets policies of definition 1 and then 3, plus
 * a download of 2. Video 9202 gets a policy of 1 and a download of 2.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.video.source.VideoSourceSelector;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The download policy of an episode: a new policy from the download-url answer replaces the old
 * one (one row per video), and when the episode is also downloaded the better definition decides:
 * a better policy drops the download (so it is fetched again), a worse one keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPolicyChoiceTest {

    /**
     * Creates an empty file and a FINISHED download record keyed by the id as a string, with the
     * given definition and a size of 0. The returned bean carries only the id.
     */
    private static VideoDetailBean finishedDownload(int id, String definition) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".mp4");
        file.createNewFile();
        DownloadManager.getInstance().addVideoDownloadFromAction("" + id, "v" + id, "", "", 1, definition,
                file.getPath(), 0L, DownloadState.FINISHED);
        VideoDetailBean video = new VideoDetailBean();
        video.setID(id);
        return video;
    }

    @Test
    public void latestPolicyIsKeptAndTheBetterDefinitionWins() throws Exception {
        VideoItemDownloadPolicyHelper.savePolicy(new VideoItemDownloadPolicyBean(9201, "1", "1", "", "", ""));
        VideoItemDownloadPolicyHelper.savePolicy(new VideoItemDownloadPolicyBean(9201, "1", "3", "", "", ""));
        // Querying the table directly confirms that the second save replaced the first row instead
        // of adding one.
        assertEquals(1, DataSupport.where("videoId = ?", "9201").find(VideoItemDownloadPolicyBean.class).size());
        assertEquals("3", VideoItemDownloadPolicyHelper.findByVideoId(9201).getVideoDefinition());

        VideoDetailBean better = finishedDownload(9201, "2");
        // The policy's 3 beats the download's 2, so the policy is chosen and the download record
        // is deleted, which makes getDownloadInfoBySourceId return null.
        assertEquals("policy", VideoSourceSelector.chooseSource(RuntimeEnvironment.getApplication(), better));
        assertNull(DownloadManager.getInstance().getDownloadInfoBySourceId("9201"));

        VideoItemDownloadPolicyHelper.savePolicy(new VideoItemDownloadPolicyBean(9202, "1", "1", "", "", ""));
        VideoDetailBean worse = finishedDownload(9202, "2");
        // The policy's 1 is below the download's 2, so the download is chosen and its record
        // stays.
        assertEquals("download", VideoSourceSelector.chooseSource(RuntimeEnvironment.getApplication(), worse));
        assertNotNull(DownloadManager.getInstance().getDownloadInfoBySourceId("9202"));
    }
}
