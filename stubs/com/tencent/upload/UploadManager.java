/* Stand-in for the Tencent cloud upload SDK. The cloud file store is the server stand-in (the Java
 * property jalnoren.server): each upload goes SENDING, then the photo is PUT to
 * <server>/files/upload/<name> on a worker thread, then SUCCEED with onUploadSucceed(FileInfo url),
 * or FAILED with onUploadFailed when the file cannot be read or the store cannot be reached (or no
 * store is set); listeners are called on the main thread. */
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

    /** Error code reported when an upload cannot be done. */
    public static final int ERROR_UNAVAILABLE = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * All four arguments are ignored in this stub, while the Tencent SDK uses the app id and file
     * type to set up uploads to its cloud.
     */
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
            }
        });
        // Unlike the Tencent SDK, which reports progress while sending, this stub never calls
        // onUploadProgress, so the listener sees only SENDING and then SUCCEED or FAILED.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final String url = store(task.getFilePath());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url != null) {
                            FileInfo info = new FileInfo();
                            info.url = url;
                            info.fileId = url.substring(url.lastIndexOf('/') + 1);
                            listener.onUploadStateChange(ITask.TaskState.SUCCEED);
                            listener.onUploadSucceed(info);
                        } else {
                            listener.onUploadStateChange(ITask.TaskState.FAILED);
                            listener.onUploadFailed(ERROR_UNAVAILABLE, "upload failed");
                        }
                    }
                });
            }
        });
        return true;
    }

    /** Puts the file into the store; its url, or null when that fails. */
    private static String store(String path) {
        String server = System.getProperty("jalnoren.server");
        if (server == null || server.isEmpty() || path == null || !new File(path).isFile()) {
            return null;
        }
        String ext = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : ".png";
        String url = server + "/files/upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
        HttpURLConnection c = null;
        try (InputStream in = new FileInputStream(path)) {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return c.getResponseCode() == 200 ? url : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** Pauses every running upload (none keep running here). */
    public void pauseAll() {
    }

    public void close() {
        worker.shutdown();
        main.removeCallbacksAndMessages(null);
    }
}
