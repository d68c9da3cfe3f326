/* Stand-in for the Tencent cloud upload SDK. The cloud store cannot be reached from here: each
 * upload goes SENDING then FAILED and reports onUploadFailed, on the main thread, so the app takes
 * its failed-upload path. */
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.impl.PhotoUploadTask;

public class UploadManager {

    /** Error code reported for every upload. */
    public static final int ERROR_UNAVAILABLE = -1;

    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
    }

    public boolean upload(final PhotoUploadTask task) {
        final IUploadTaskListener listener = task.getListener();
        if (listener == null) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadStateChange(ITask.TaskState.SENDING);
                listener.onUploadStateChange(ITask.TaskState.FAILED);
                listener.onUploadFailed(ERROR_UNAVAILABLE, "upload service not available in this build");
            }
        });
        return true;
    }

    /** Pauses every running upload (none keep running here). */
    public void pauseAll() {
    }

    public void close() {
        main.removeCallbacksAndMessages(null);
    }
}
