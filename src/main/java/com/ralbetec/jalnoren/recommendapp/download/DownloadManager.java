/*
 * Keeps one task per key in a single list guarded by the manager's lock, plus a calls map whose
 * keys are exactly the tasks queued or running. A null value there means the task waits on the
 * executor, and a Call means its request is in flight. start puts the key, transfer claims it with
 * its Call, and stop or finish removes it, so a worker that finds its key gone gives up. Every
 * state or progress change goes through changed, which saves the whole list and then notifies on
 * the main thread. DownloadService is started with the first download and stopped when calls
 * empties.
 */
package com.ralbetec.jalnoren.recommendapp.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.core.network.interceptor.LocalServerInterceptor;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.event.DownloadEvent;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadCallback;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OLD download engine: apks of the app store and videos of the OLD player, fetched over HTTP
 * into files, at most {@value #MAX_RUNNING} at a time, resumed from where they stopped (HTTP Range).
 * The task list is kept as JSON in preferences, so it survives a restart (tasks that were running
 * come back paused until startPending). Every change is told to the registered callbacks and
 * listeners on the main thread and posted as a DownloadEvent on EventBus.
 * <p>
 * States: WAITING (queued), STARTED/LOADING (running), CANCELLED (stopped by the user or the
 * network), FAILURE (failed), SUCCESS (the file is complete).
 */
public class DownloadManager {

    /**
     * This is also the size of the worker pool, so a third queued task stays WAITING in the
     * executor's queue until one of the two workers is free.
     */
    static final int MAX_RUNNING = 2;
    private static final String PREFS = "old_download_manager";
    private static final String KEY_TASKS = "tasks";
    /**
     * The minimum gap between progress notifications during a transfer. Each notification also
     * rewrites the stored list, so this limits preference writes too.
     */
    private static final long NOTIFY_INTERVAL_MS = 300;

    private final Context context;
    private final List<DownloadTask> tasks = new ArrayList<>();
    private final Map<String, Call> calls = new HashMap<>();
    /**
     * The copy-on-write lists let the main-thread notifier iterate while other threads add or
     * remove listeners.
     */
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<DownloadStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds one listener per task key, set through start. It is read on the main thread and
     * written from others, so it is only touched under the lock.
     */
    private final Map<String, DownloadStateListener> taskListeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING);
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new LocalServerInterceptor())
            .build();
    /**
     * Records whether this manager started the service, so repeated starts and stops are skipped.
     */
    private boolean serviceStarted;

    DownloadManager(Context context) {
        // The application context is kept so the manager holds on to no activity. The stored list
        // is read before any caller can query it.
        this.context = context.getApplicationContext();
        load();
    }

    // ------------------------------------------------------------------ listeners

    public void addCallback(DownloadCallback callback) {
        // The contains check keeps one callback from being told twice about each change.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    public void addListener(DownloadCallback callback) {
        addCallback(callback);
    }

    public void removeListener(DownloadCallback callback) {
        removeCallback(callback);
    }

    public void addListener(DownloadStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadStateListener listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------------------------------ queries

    public synchronized DownloadTask getTask(String key) {
        // A linear search by key; a null key matches nothing.
        if (key == null) {
            return null;
        }
        for (DownloadTask task : tasks) {
            if (key.equals(task.key)) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask findTask(String key) {
        return getTask(key);
    }

    public DownloadInfo getDownloadInfo(String packageName) {
        return getTask(packageName);
    }

    public synchronized List<DownloadTask> getTaskList() {
        return new ArrayList<>(tasks);
    }

    public List<DownloadTask> getTasks() {
        return getTaskList();
    }

    public List<DownloadTask> getDownloadList() {
        return getTaskList();
    }

    public synchronized List<DownloadInfo> getDownloadInfoList() {
        // This works because DownloadTask is a DownloadInfo. The copy lets callers iterate without
        // the lock.
        return new ArrayList<DownloadInfo>(tasks);
    }

    public synchronized int getTaskCount() {
        return tasks.size();
    }

    public int getCount() {
        return getTaskCount();
    }

    public int getDownloadCount() {
        return getTaskCount();
    }

    public int getDownloadInfoListCount() {
        return getTaskCount();
    }

    /** Whether key's file is completely downloaded (and still there). */
    public boolean isDownloaded(String key) {
        DownloadTask task = getTask(key);
        // Both checks are needed: a SUCCESS task whose file was deleted reads as not downloaded,
        // and start will then fetch it again.
        return task != null && task.state == HttpHandler.State.SUCCESS
                && task.fileSavePath != null && new File(task.fileSavePath).isFile();
    }

    /** Whether key is queued or running. */
    public boolean isDownloading(String key) {
        DownloadTask task = getTask(key);
        return task != null && isActive(task.state);
    }

    private static boolean isActive(HttpHandler.State state) {
        return state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                || state == HttpHandler.State.LOADING;
    }

    // ------------------------------------------------------------------ adding

    /** The task of key, a new one (added to the list) when there is none; call it holding the lock. */
    private DownloadTask taskFor(String key) {
        // Reusing the existing task keeps one task per key, so adding a key twice updates its
        // fields instead of listing it twice.
        DownloadTask task = getTask(key);
        if (task == null) {
            task = new DownloadTask();
            task.key = key;
            task.createTime = System.currentTimeMillis();
            tasks.add(task);
        }
        return task;
    }

    /**
     * Downloads the apk of an app (key = its app key / package name) to ApiHelper.getApkPath(name).
     * An existing unfinished task of the app is started again.
     */
    public DownloadTask addTask(String iconPath, String key, String url, String name, String style, int position) {
        DownloadTask task;
        synchronized (this) {
            // An existing task's fields are overwritten. start then skips the task when it is
            // already queued or running, or finished with its file present.
            task = taskFor(key);
            task.type = DownloadInfo.TYPE_APP;
            task.iconPath = iconPath;
            task.downloadUrl = url;
            task.title = name;
            task.style = style;
            task.position = position;
            task.fileSavePath = ApiHelper.getApkPath(name);
        }
        start(task, null);
        return task;
    }

    public DownloadTask addDownload(String iconPath, String key, String url, String name, String style, int position) {
        return addTask(iconPath, key, url, name, style, position);
    }

    public DownloadTask download(String iconPath, String key, String url, String name, String style, int position) {
        return addTask(iconPath, key, url, name, style, position);
    }

    public DownloadTask startDownload(String iconPath, String key, String url, String name, String style, int position) {
        return addTask(iconPath, key, url, name, style, position);
    }

    /** Downloads a video (key = its source id) to ApiHelper.getDownloadPath(sourceId). */
    public DownloadTask addTask(String sourceId, String name, String iconPath, String url) {
        DownloadTask task;
        synchronized (this) {
            task = taskFor(sourceId);
            task.type = DownloadInfo.TYPE_VIDEO;
            task.title = name;
            task.iconPath = iconPath;
            task.downloadUrl = url;
            task.fileSavePath = ApiHelper.getDownloadPath(sourceId);
        }
        start(task, null);
        return task;
    }

    /** Records a video whose file is already complete at path (e.g. copied from the play cache). */
    public DownloadTask addFinishedTask(String sourceId, String name, String iconPath, String path, long fileLength)
            throws DbException {
        DownloadTask task;
        synchronized (this) {
            task = taskFor(sourceId);
            task.type = DownloadInfo.TYPE_VIDEO;
            task.title = name;
            task.iconPath = iconPath;
            task.fileSavePath = path;
            task.fileLength = fileLength;
            task.progress = fileLength;
            task.state = HttpHandler.State.SUCCESS;
        }
        // No transfer is queued here; changed only stores the record and tells the listeners.
        changed(task);
        return task;
    }

    // ------------------------------------------------------------------ running

    /** Queues task (again) from where it stopped; listener (may be null) hears its changes. */
    public void start(final DownloadTask task, DownloadStateListener listener) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            if (listener != null) {
                // The listener is registered even when the task turns out to be already running or
                // complete.
                taskListeners.put(task.key, listener);
            }
            // The task is already queued or running, and a second start would run a second
            // transfer into the same file.
            if (isActive(task.state) && calls.containsKey(task.key)) {
                return;
            }
            if (task.state == HttpHandler.State.SUCCESS && task.fileSavePath != null
                    && new File(task.fileSavePath).isFile()) {
                return;
            }
            task.state = HttpHandler.State.WAITING;
            task.pausedForMobile = false;
            // A null value marks the task as queued; transfer replaces it with its Call once the
            // request is built.
            calls.put(task.key, null);
        }
        changed(task);
        startService();
        // The task runs on one of the MAX_RUNNING workers. If both are busy it waits here as
        // WAITING.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                transfer(task);
            }
        });
    }

    public void resumeTask(DownloadTask task, DownloadStateListener listener) {
        start(task, listener);
    }

    public void resumeDownload(DownloadTask task, DownloadStateListener listener) {
        start(task, listener);
    }

    public void retryTask(DownloadTask task, DownloadStateListener listener) {
        start(task, listener);
    }

    public void retry(DownloadTask task) {
        start(task, null);
    }

    /** Starts task over from the first byte. */
    public void restartTask(DownloadTask task, DownloadStateListener listener) {
        if (task == null) {
            return;
        }
        // Stopping first removes the key from calls and cancels the request before the partial and
        // finished files are deleted, so the new start begins at offset 0.
        stop(task, HttpHandler.State.CANCELLED);
        synchronized (this) {
            task.progress = 0;
            task.fileLength = 0;
            new File(tempPath(task)).delete();
            if (task.fileSavePath != null) {
                new File(task.fileSavePath).delete();
            }
            task.state = HttpHandler.State.CANCELLED;
        }
        start(task, listener);
    }

    /** Starts the tasks that were queued or running when the app last stopped. */
    public void startPending() {
        // Restored WAITING tasks are not in calls after load, so isRunning is false for them and
        // they are queued again. CANCELLED and FAILURE tasks stay as they are.
        for (DownloadTask task : getTaskList()) {
            if (isActive(task.state) && !isRunning(task)) {
                start(task, null);
            }
        }
    }

    public void resumeAll() {
        for (DownloadTask task : getTaskList()) {
            // Unlike startPending, this also restarts CANCELLED and FAILURE tasks.
            if (task.state != HttpHandler.State.SUCCESS) {
                start(task, null);
            }
        }
    }

    public void resumeAllDownloads() {
        resumeAll();
    }

    // ------------------------------------------------------------------ stopping and removing

    private synchronized boolean isRunning(DownloadTask task) {
        return calls.containsKey(task.key);
    }

    private void stop(DownloadTask task, HttpHandler.State state) {
        Call call;
        synchronized (this) {
            // call is null for a task that is queued but not yet transferring. Removing its key is
            // enough, because transfer checks for the key and returns.
            boolean had = calls.containsKey(task.key);
            call = calls.remove(task.key);
            // A task that was neither in calls nor in an active state, such as a FAILURE or
            // SUCCESS task, is left alone with no notification. A restored WAITING task not yet in
            // calls still becomes CANCELLED here.
            if (!had && !isActive(task.state)) {
                return;
            }
            task.state = state;
        }
        if (call != null) {
            // The call is cancelled outside the lock. The transfer thread then gets an IOException
            // on a cancelled call and keeps the state set here.
            call.cancel();
        }
        changed(task);
    }

    public void stopTask(DownloadTask task) throws DbException {
        if (task != null) {
            stop(task, HttpHandler.State.CANCELLED);
        }
    }

    public void stopDownload(DownloadTask task) throws DbException {
        stopTask(task);
    }

    public void pause(String key) {
        DownloadTask task = getTask(key);
        if (task != null) {
            stop(task, HttpHandler.State.CANCELLED);
        }
    }

    public void pauseDownload(String key) {
        pause(key);
    }

    public void cancelTask(String key) {
        pause(key);
    }

    public void pauseAll() {
        for (DownloadTask task : getTaskList()) {
            stop(task, HttpHandler.State.CANCELLED);
        }
    }

    public void stopAllDownloads() {
        pauseAll();
    }

    /** Stops task and forgets it; an unfinished file is deleted, a finished one kept. */
    public void removeTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        stop(task, HttpHandler.State.CANCELLED);
        synchronized (this) {
            tasks.remove(task);
            taskListeners.remove(task.key);
            new File(tempPath(task)).delete();
        }
        // Listeners get the removed task in the DownloadEvent; a lookup by its key now returns
        // null.
        changed(task);
    }

    public void remove(DownloadTask task) {
        removeTask(task);
    }

    public void deleteTask(DownloadTask task) throws DbException {
        removeTask(task);
    }

    public void removeDownload(DownloadInfo info) {
        if (info != null) {
            removeTask(getTask(info.key));
        }
    }

    public void removeAll() {
        for (DownloadTask task : getTaskList()) {
            removeTask(task);
        }
    }

    public void removeAllDownloads() {
        removeAll();
    }

    /** The app of task was installed: its task is forgotten and its apk deleted. */
    public void onTaskInstalled(DownloadTask task) {
        if (task == null) {
            return;
        }
        // removeTask keeps the finished file, so an app's apk is deleted here separately, while
        // video files stay.
        removeTask(task);
        if (task.type == DownloadInfo.TYPE_APP && task.fileSavePath != null) {
            new File(task.fileSavePath).delete();
        }
    }

    // ------------------------------------------------------------------ network changes

    /** On mobile data the running downloads stop (they continue on Wi-Fi). */
    public void handleMobileNetwork() {
        for (DownloadTask task : getTaskList()) {
            if (isActive(task.state)) {
                stop(task, HttpHandler.State.CANCELLED);
                task.pausedForMobile = true;
            }
        }
        // Each stop above already saved the list before pausedForMobile was set, so only this save
        // stores the flags.
        save();
    }

    /** On Wi-Fi the downloads stopped for mobile data continue. */
    public void handleWifiNetwork() {
        for (DownloadTask task : getTaskList()) {
            if (task.pausedForMobile) {
                // start clears the flag, so each of these tasks is resumed once.
                start(task, null);
            }
        }
    }

    // ------------------------------------------------------------------ the transfer

    static String tempPath(DownloadInfo task) {
        // The partial file sits next to the target: for a target x.apk, the bytes go into
        // x.apk.tmp, which is renamed once complete.
        return task.fileSavePath + ".tmp";
    }

    private void transfer(DownloadTask task) {
        synchronized (this) {
            // The task was stopped or removed while it waited in the pool.
            if (!calls.containsKey(task.key) || !tasks.contains(task)) {
                return;
            }
        }
        // Failing through finish also removes the calls entry and may stop the service.
        if (task.downloadUrl == null || task.fileSavePath == null) {
            finish(task, HttpHandler.State.FAILURE);
            return;
        }
        File temp = new File(tempPath(task));
        File parent = temp.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The partial bytes already on disk set the resume offset; a 1000-byte .tmp file, for
        // example, requests bytes=1000-.
        long offset = temp.isFile() ? temp.length() : 0;
        Request.Builder builder;
        try {
            // OkHttp rejects a malformed or non-HTTP url here with IllegalArgumentException.
            builder = new Request.Builder().url(task.downloadUrl);
        } catch (IllegalArgumentException e) {
            finish(task, HttpHandler.State.FAILURE);
            return;
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call call = client.newCall(builder.build());
        synchronized (this) {
            // This worker lost the race: the task was stopped after the first check, or another
            // worker already set a Call for this key.
            if (!calls.containsKey(task.key) || calls.get(task.key) != null) {
                return;
            }
            calls.put(task.key, call);
            task.state = HttpHandler.State.STARTED;
        }
        changed(task);
        // try-with-resources closes the response on every path; execute blocks this worker thread
        // until the headers arrive.
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                finish(task, HttpHandler.State.FAILURE);
                return;
            }
            // Only 206 means the server honoured the Range. Any other success status carries the
            // whole file, so writing restarts at byte 0.
            if (response.code() != 206) {
                offset = 0;
            }
            long length = body.contentLength();
            // For example, offset 1000 and a 206 body of 4000 bytes give fileLength 5000, with
            // progress starting at 1000. An unknown length of -1 gives 0 until the end.
            task.fileLength = length > 0 ? offset + length : 0;
            task.progress = offset;
            task.state = HttpHandler.State.LOADING;
            long lastNotify = 0;
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                // setLength cuts the temp file to offset, which drops any bytes past it and
                // empties the file when the server resent everything.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    task.progress += n;
                    long now = System.currentTimeMillis();
                    // With lastNotify at 0 the first chunk always notifies; later chunks notify at
                    // most once per interval.
                    if (now - lastNotify >= NOTIFY_INTERVAL_MS) {
                        lastNotify = now;
                        changed(task);
                    }
                }
            }
            // When the length was unknown, the count of bytes read becomes the length.
            if (task.fileLength <= 0) {
                task.fileLength = task.progress;
            }
            File target = new File(task.fileSavePath);
            // Any older file at the target is removed first so it does not block the rename.
            target.delete();
            if (!temp.renameTo(target)) {
                finish(task, HttpHandler.State.FAILURE);
                return;
            }
            finish(task, HttpHandler.State.SUCCESS);
        } catch (IOException e) {
            // cancel() from stop makes the read fail. The state stop set is kept, and only the
            // progress reached is saved. Any other IOException ends as FAILURE.
            if (call.isCanceled()) {
                save();
                return;
            }
            finish(task, HttpHandler.State.FAILURE);
        }
    }

    private void finish(DownloadTask task, HttpHandler.State state) {
        synchronized (this) {
            // Dropping the key frees the task for a later start and lets the idle check below see
            // that no work remains.
            calls.remove(task.key);
            task.state = state;
        }
        changed(task);
        stopServiceIfIdle();
    }

    // ------------------------------------------------------------------ notifying, storing

    private void changed(final DownloadTask task) {
        // Every change, progress included, rewrites the whole stored list before the listeners are
        // told.
        save();
        // Listeners always run on the main thread, whatever thread the change came from.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback callback : callbacks) {
                    callback.onChanged();
                }
                for (DownloadStateListener listener : listeners) {
                    listener.onStateChanged();
                }
                DownloadStateListener own;
                synchronized (DownloadManager.this) {
                    // Read under the lock, since start and removeTask change this map from other
                    // threads.
                    own = taskListeners.get(task.key);
                }
                if (own != null) {
                    own.onStateChanged();
                }
                EventBus.getDefault().post(new DownloadEvent(task));
            }
        });
    }

    private void startService() {
        if (!serviceStarted) {
            try {
                context.startService(new Intent(context, DownloadService.class));
                serviceStarted = true;
            } catch (RuntimeException ignored) {
                // started again with the next download
            }
        }
    }

    private void stopServiceIfIdle() {
        synchronized (this) {
            // Another task is still queued or running, so the service keeps running.
            if (!calls.isEmpty()) {
                return;
            }
        }
        if (serviceStarted) {
            context.stopService(new Intent(context, DownloadService.class));
            serviceStarted = false;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void save() {
        // Synchronized so the list cannot change while it is turned into JSON; apply() writes the
        // preferences file in the background.
        prefs().edit().putString(KEY_TASKS, JsonHelper.toJson(tasks)).apply();
    }

    private synchronized void load() {
        List<DownloadTask> stored = JsonHelper.fromJson(prefs().getString(KEY_TASKS, null),
                new TypeToken<List<DownloadTask>>() {
                }.getType());
        // With nothing stored, the list starts empty.
        if (stored == null) {
            return;
        }
        for (DownloadTask task : stored) {
            // Entries without a key are dropped, since every lookup goes by key.
            if (task != null && task.key != null) {
                // a task that was running when the process ended stays queued until startPending
                if (task.state == HttpHandler.State.STARTED || task.state == HttpHandler.State.LOADING) {
                    task.state = HttpHandler.State.WAITING;
                }
                // Restored tasks are not put in calls, so none runs until start or startPending.
                tasks.add(task);
            }
        }
    }
}
