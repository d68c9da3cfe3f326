/*
 * Checks ApkHelper.resolveState, a function of four facts (installed, newer store version,
 * download task state or null, file present), against the button states in BaseApkBean. It also
 * checks ApkHelper.isUpdateAvailable, which compares an installed PackageInfo's versionCode with
 * the store's version string.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.ralbetec.jalnoren.android.download.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The download button of an app follows its facts: not installed -> downloading -> downloaded ->
 * installed -> update (a newer store version), with waiting and paused on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkStateMachineTest {

    @Test
    public void buttonWalksFromDownloadToUpdate() {
        // nothing yet
        assertEquals(BaseApkBean.STATE_NOT_INSTALLED, ApkHelper.resolveState(false, false, null, false));
        // task queued, then running
        assertEquals(BaseApkBean.STATE_WAITING, ApkHelper.resolveState(false, false, DownloadState.WAITING, false));
        // Only the task state changes between these rows, so it alone decides the button while
        // nothing is installed.
        assertEquals(BaseApkBean.STATE_DOWNLOADING, ApkHelper.resolveState(false, false, DownloadState.STARTED, false));
        // paused or failed: continue
        assertEquals(BaseApkBean.STATE_PAUSED, ApkHelper.resolveState(false, false, DownloadState.STOPPED, false));
        // ERROR maps to the same paused state as STOPPED, so a failed download is offered as a
        // continue.
        assertEquals(BaseApkBean.STATE_PAUSED, ApkHelper.resolveState(false, false, DownloadState.ERROR, false));
        // finished with the file there: install
        assertEquals(BaseApkBean.STATE_DOWNLOADED, ApkHelper.resolveState(false, false, DownloadState.FINISHED, true));
        // installed (the finished task of that version no longer offers install): open
        assertEquals(BaseApkBean.STATE_INSTALLED, ApkHelper.resolveState(true, false, DownloadState.FINISHED, true));
        // Installed with no task gives the same result as installed with a finished task, so the
        // task is ignored once installed unless an update exists.
        assertEquals(BaseApkBean.STATE_INSTALLED, ApkHelper.resolveState(true, false, null, false));
        // the store has a newer version: update, and its download runs through the same steps
        assertEquals(BaseApkBean.STATE_UPDATE, ApkHelper.resolveState(true, true, null, false));
        // With an update available the task state decides again, so the update download shows
        // progress and install like a first download.
        assertEquals(BaseApkBean.STATE_DOWNLOADING, ApkHelper.resolveState(true, true, DownloadState.STARTED, false));
        assertEquals(BaseApkBean.STATE_DOWNLOADED, ApkHelper.resolveState(true, true, DownloadState.FINISHED, true));
    }

    @Test
    public void finishedTaskWithoutFileStartsOver() {
        // FINISHED without the file falls back to not installed, so the file check outranks the
        // task state and the download can start over.
        assertEquals(BaseApkBean.STATE_NOT_INSTALLED, ApkHelper.resolveState(false, false, DownloadState.FINISHED, false));
    }

    @Test
    public void updateOnlyForHigherStoreVersion() {
        PackageInfo installed = new PackageInfo();
        installed.versionCode = 12;
        // Versions are compared as whole numbers: 13 over 12 is an update, while an equal or lower
        // version is not.
        assertTrue(ApkHelper.isUpdateAvailable(installed, "13"));
        assertFalse(ApkHelper.isUpdateAvailable(installed, "12"));
        assertFalse(ApkHelper.isUpdateAvailable(installed, "9"));
        // An empty or non-integer version string gives false, and so does a missing PackageInfo.
        assertFalse(ApkHelper.isUpdateAvailable(installed, ""));
        assertFalse(ApkHelper.isUpdateAvailable(installed, "1.2"));
        assertFalse(ApkHelper.isUpdateAvailable(null, "13"));
    }
}
