/*
 * Runs the app from its LAUNCHER activity and plays user steps on it, doing the platform's part
 * that Robolectric leaves out. start() sets up storage, battery, network, media services and
 * players, opens the launcher, then calls step(), run() and show() for each step. run() idles the
 * main looper in slices and calls follow(), which starts the services and activities the app asked
 * for and stops and destroys finished activities after a close delay. The activity stack, the
 * closing map, the services map and the background flag are shared, and stay in step only while
 * activities are opened and closed through open() and follow().
 */
package com.ralbetec.jalnoren.recommendapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as Android would, the manifest's Application, then the
 * LAUNCHER activity; activities that the app starts are started in turn. After each step it prints the
 * current activity and what its screen shows, and saves target/screen-N.png.
 * Steps (-Dsteps, separated by ';'): wait:MS, click:TEXT or click:@id_name (@id_name#N: the Nth; a switch that
 * reacts to touches only gets a tap's touch events), type:@id_name=TEXT (TEXT
 * sms:PHONE types the verification code the server stand-in sent to PHONE; a field is also found
 * by its hint), back (the Back key, to the topmost window),
 * tab:TEXT (a click on a tab's text), intent:ACTION or intent:ACTION|key=value|... (a broadcast to the
 * app, with string extras), home (the Home key), tap-notification (a tap on the newest notification),
 * install:PACKAGE / uninstall:PACKAGE (through the package manager, with its broadcast),
 * clock:+MS (time passes, 20 times faster than real: SystemClock and the wall clock move on together
 * and what falls due runs),
 * clock:HH:MM (the device clock is set to that time of day, with the time-set broadcast),
 * pick:@id_name=INDEX (a swipe on that wheel picker until item INDEX is selected),
 * network:mobile / network:wifi / network:none (the active network changes, with its broadcast).
 * Not a test of the suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a 720 x 1280 px phone (xhdpi), as the saved screens are drawn
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AndroidMedia.RoutedMediaSession.class, AndroidMedia.RoutedMediaController.class, AndroidWeb.LoadingWebView.class})
public class AppStart {

    // Activity controllers from bottom to top; top() is the last one. Only open() adds and only
    // follow() removes, so the order matches what the user sees.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * The server stand-in (stubs/server) on a free port, named by the setting jalnoren.server before
     * the Application is created (Robolectric creates it for the test, after this runs).
     */
    @BeforeClass
    public static void startServer() {
        String base = server.StandInServer.start();
        System.setProperty("jalnoren.server", base);
        System.out.println("== server: " + base);
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared along with the server, so nothing later in this JVM is pointed
        // at a stopped server.
        server.StandInServer.stop();
        System.clearProperty("jalnoren.server");
    }
    // Number of the next screen file: screen-0.png shows the state after start, then one more file
    // per step.
    private int shot;
    /** Toasts shown so far; show() prints the newest one when more were shown since the last screen. */
    private int toasts;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        // The launcher is found through the package manager, as a home screen finds it; when
        // several activities declare LAUNCHER, the first one is used.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest has no LAUNCHER activity");
        }
        // Installed before any activity is created, so every player the app makes gets a length
        // from its source and is counted by syncMusicActive.
        AndroidMedia.installMediaPlayerSources();
        // no run reaches outside this machine: the web engine library's own log upload is off
        java.util.Map<String, Object> tbs = new java.util.HashMap<>();
        tbs.put(com.tencent.smtt.sdk.QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false");
        com.tencent.smtt.sdk.QbSdk.initTbsSettings(tbs);
        // the device's storage: StatFs tells the space of the disk the files are on, as Android's does
        for (File f : new File[]{new File("/"), android.os.Environment.getExternalStorageDirectory(), app.getFilesDir()}) {
            // A path that does not exist yet reports no space at all, so its nearest existing
            // ancestor is measured instead; the stats are still registered under the original
            // path.
            File disk = f;
            while (disk != null && !disk.exists()) {
                disk = disk.getParentFile();
            }
            if (disk != null) {
                int block = org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE;
                // registerStats takes block counts as ints, so each count is capped at
                // Integer.MAX_VALUE.
                org.robolectric.shadows.ShadowStatFs.registerStats(f, (int) Math.min(Integer.MAX_VALUE, disk.getTotalSpace() / block),
                        (int) Math.min(Integer.MAX_VALUE, disk.getFreeSpace() / block), (int) Math.min(Integer.MAX_VALUE, disk.getUsableSpace() / block));
            }
        }
        // which is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the system's sticky battery state, as Android keeps it for registerReceiver(null, ...)
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // and its sticky network state (Robolectric starts on mobile data)
        setNetwork("mobile");
        // Bound before the launcher opens, so a screen that connects during its creation already
        // finds the service's binder.
        bindMediaServices(app);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("== launcher: " + launcher);
        // NEW_TASK, as a launcher starts an app; open() then marks this first activity as the task
        // root.
        launch.setClassName(app, launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launch);
        // Two seconds of running let the launcher's startup work settle before screen-0 is drawn.
        run(2000);
        show("start");
        String steps = System.getProperty("steps", "");
        // With no -Dsteps only the start runs, and blank entries between semicolons are skipped;
        // every step is followed by half a second of running and a screen.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== step: " + step);
            step(step);
            run(500);
            show(step);
        }
    }

    /**
     * The app's media browser services (its <service>s that answer the media browser interface)
     * are created as Android would, so a screen that connects to one gets its binder.
     */
    @SuppressWarnings("unchecked")
    private void bindMediaServices(Application app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES);
        // A package that declares no service gives null here rather than an empty array.
        if (info.services == null) {
            return;
        }
        for (android.content.pm.ServiceInfo si : info.services) {
            Class<?> cls;
            try {
                // A service named in the manifest whose class cannot be loaded is skipped.
                cls = Class.forName(si.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            // Only MediaBrowserServiceCompat subclasses are created here; other services wait
            // until the app starts them.
            if (!android.support.v4.media.MediaBrowserServiceCompat.class.isAssignableFrom(cls)) {
                continue;
            }
            android.content.ComponentName cn = new android.content.ComponentName(app, si.name);
            Intent bind = new Intent(android.support.v4.media.MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(cn);
            android.app.Service service = Robolectric.buildService((Class<? extends android.app.Service>) cls, bind).create().get();
            // Robolectric hands this binder to a bindService call made with this intent.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, service.onBind(bind));
            // Stored under its class name, so a later startService of the same service reuses this
            // instance instead of creating another.
            services.put(si.name, service);
            System.out.println("== media service: " + si.name);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The intent must name a component; follow() resolves implicit intents before calling
        // here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // After Home the top activity is already paused and stopped, so it is neither paused nor
        // stopped again.
        boolean fromHome = inBackground;
        setForeground(true);
        if (!stack.isEmpty() && !fromHome) {
            top().pause();
        }
        // The orientation is set before the activity is built, so it is created in the
        // configuration its manifest entry asks for.
        turnFor(intent.getComponent());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        // setup() brings the new activity to resumed; the one below is stopped only afterwards, in
        // Android's order of pause old, resume new, stop old.
        c.setup();
        // Only the first activity on the stack counts as the task root.
        shadowOf(c.get()).setIsTaskRoot(stack.size() == 1);
        if (stack.size() > 1 && !fromHome) {
            stack.get(stack.size() - 2).stop();
        }
    }

    // True after a Home step until the next activity opens; setForeground keeps it and the
    // reported process importance in step.
    private boolean inBackground;

    /** The screen turns as the manifest's screenOrientation asks of the activity coming on top (the players: landscape). */
    private static void turnFor(android.content.ComponentName component) {
        try {
            int o = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).screenOrientation;
            // Only the three landscape values turn the screen; every other value, sensor and
            // unspecified included, gives portrait.
            boolean land = o == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || o == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || o == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            // A qualifier with a leading + changes only the orientation of the current
            // configuration.
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // not in the manifest: the screen stays as it is
        }
    }

    /** The app process's importance as ActivityManager reports it: foreground, or cached after Home. */
    private void setForeground(boolean foreground) {
        // Acts only on a change, so the repeated calls from open() leave the process list alone.
        if (inBackground != !foreground) {
            inBackground = !foreground;
            // One process entry, with this app's package and pid, is what ActivityManager reports
            // from now on.
            android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
            info.importance = foreground ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(info));
        }
    }

    // The current top; callers need a non-empty stack.
    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Lets the main looper and the app's background threads run for about ms milliseconds. */
    private void run(long ms) throws Exception {
        // Bounded by real time: each pass advances the main looper by 50 ms and sleeps 20 ms, so
        // the looper's clock runs ahead of real time; run(500) makes at most about 25 passes, and
        // the do-while gives even run(0) one pass.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // What the app started or finished is acted on after every pass, so a newly opened
            // activity begins its work within the same run.
            follow();
        } while (System.currentTimeMillis() < end);
    }

    /** Starts what the app asked to start, and closes what it finished. */
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Refreshed on every pass, so isMusicActive follows players as they start and stop.
        AndroidMedia.syncMusicActive(app);
        Intent started;
        // Every service start queued since the last pass is handled, in the order the app made
        // them.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            startService(app, started);
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // An implicit intent is resolved through the package manager; when nothing
                // answers, an APK's type becomes an install, an ACTION_DELETE of a package: uri
                // becomes an uninstall, and anything else is only printed.
                ResolveInfo ri = app.getPackageManager().resolveActivity(next, 0);
                if (ri == null && "application/vnd.android.package-archive".equals(next.getType())) {
                    install(app, next);
                    continue;
                }
                if (ri == null && Intent.ACTION_DELETE.equals(next.getAction()) && next.getData() != null
                        && "package".equals(next.getData().getScheme())) {
                    uninstall(app, next);
                    continue;
                }
                if (ri == null) {
                    System.out.println("== not handled here: " + next);
                    continue;
                }
                // The resolved activity's class goes into the intent, so open() can build it.
                next.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            // Only this app's activities go on the stack; another app's activity is printed and
            // this app's stack is left as it is.
            if (!next.getComponent().getPackageName().equals(app.getPackageName())) {
                // another app's activity: Android starts that app, which leaves this one in the background
                System.out.println("== starts other app: " + next.getComponent().flattenToShortString());
                continue;
            }
            System.out.println("== opens " + next.getComponent().getClassName());
            open(next);
        }
        // Walking from the top down lets entries be removed without shifting the indexes still to
        // visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                // Computed after the removal: with three activities, finishing the top at index 2
                // leaves a size of 2, so i equals the size and it was the top.
                boolean wasTop = i == stack.size();
                if (wasTop) {
                    // Only the top is still resumed, so only it is paused; a finishing activity
                    // below it was already stopped when the one above opened.
                    c.pause();
                }
                if (wasTop && !stack.isEmpty()) {
                    turnFor(top().get().getComponentName());
                    // The activity below comes back through onRestart, onStart and onResume, in
                    // the orientation its own manifest entry asks for.
                    top().restart().resume();
                }
                // Not destroyed yet: it waits in closing until CLOSE_MS have passed.
                closing.put(c, System.currentTimeMillis());
            }
        }
        // the app's own task as ActivityManager.getRunningTasks gives it on Android, with its top activity
        if (!stack.isEmpty()) {
            // Rebuilt on every pass from the current top, so getRunningTasks follows opens and
            // closes; an empty stack leaves the last task as it was.
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.topActivity = top().get().getComponentName();
            shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        }
        // As on Android, a finished activity is stopped and destroyed only after its close transition,
        // once the activity below it is back: replies that arrive meanwhile still reach it.
        for (java.util.Iterator<java.util.Map.Entry<ActivityController<? extends Activity>, Long>> it = closing.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<ActivityController<? extends Activity>, Long> e = it.next();
            // Example: an activity finished at time t is stopped and destroyed on the first pass
            // at or after t + 300 ms; removing through the iterator keeps the loop valid while
            // entries go.
            if (System.currentTimeMillis() - e.getValue() >= CLOSE_MS) {
                it.remove();
                e.getKey().stop().destroy();
            }
        }
    }

    /** Finished activities waiting for their close transition (Android's default is about 300 ms). */
    private final java.util.Map<ActivityController<? extends Activity>, Long> closing = new java.util.LinkedHashMap<>();
    private static final long CLOSE_MS = 300;

    // Service instances by class name, shared by bindMediaServices and startService, so each
    // service exists once.
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    // Start ids for onStartCommand, counted over all services: the first start of any service gets
    // 1, the next start 2, and so on.
    private int serviceStarts;

    /** A service the app started: created once, as Android would, then given each start command. */
    @SuppressWarnings("unchecked")
    private void startService(Application app, Intent intent) throws Exception {
        // A start the manifest cannot resolve is printed and dropped.
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        if (ri == null) {
            System.out.println("== service not in the manifest: " + intent);
            return;
        }
        String name = ri.serviceInfo.name;
        android.app.Service service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create().get();
            services.put(name, service);
            System.out.println("== service started: " + name);
        }
        service.onStartCommand(intent, 0, ++serviceStarts);
    }

    /**
     * The platform's package installer: installs the APK the intent names into the package manager
     * and announces it (ACTION_PACKAGE_ADDED) as Android does. The stand-in's APKs name their
     * package and version in assets/stand-in.txt ("key version (code)"), as Robolectric reads no
     * real APK.
     */
    private void install(Application app, Intent intent) {
        String line = null;
        String label = null;
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(openApk(app, intent.getData()))) {
            java.util.zip.ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                if (e.getName().equals("assets/stand-in.txt")) {
                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(zip, "UTF-8"));
                    line = reader.readLine();
                    // the app's label, as a real APK's manifest names it
                    label = reader.readLine();
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure to open or read the file is printed and ends the install with nothing
            // added.
            System.out.println("== installer: cannot read " + intent.getData() + ": " + e);
            return;
        }
        if (line == null) {
            System.out.println("== installer: not an APK: " + intent.getData());
            return;
        }
        // Example: the line "com.example.game 2.1 (21)" gives package com.example.game,
        // versionName 2.1 and versionCode 21 once the brackets are stripped; a line with only a
        // package gives versionName 1 and leaves versionCode at 0.
        String[] parts = line.trim().split(" ");
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = parts[0];
        info.versionName = parts.length > 1 ? parts[1] : "1";
        if (parts.length > 2) {
            info.versionCode = Integer.parseInt(parts[2].replaceAll("[()]", ""));
        }
        // The label is the file's second line, null when the file has only one.
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.name = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Install time and update time are the same moment, as for a first install.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        shadowOf(app.getPackageManager()).installPackage(info);
        // A launcher entry named after the package plus .MainActivity lets the app find and launch
        // the installed package; follow() never opens it, as it belongs to another package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = info.packageName;
        ri.activityInfo.name = info.packageName + ".MainActivity";
        ri.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        System.out.println("== installed: " + info.packageName + " " + info.versionName);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + info.packageName));
        app.sendBroadcast(added);
        // as the install: step: the manifest's receivers whose filter names the data scheme get it here
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            if (r.activityInfo.packageName.equals(app.getPackageName())) {
                try {
                    ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, added);
                } catch (ReflectiveOperationException e) {
                    System.out.println("== installer: receiver " + r.activityInfo.name + ": " + e);
                }
            }
        }
    }

    /**
     * The platform's package uninstaller (ACTION_DELETE of package:NAME): removes the package and
     * announces it (ACTION_PACKAGE_REMOVED) as Android does; the asking activity then gets its result
     * (RESULT_CANCELED, as the uninstaller sets none for ACTION_DELETE).
     */
    private void uninstall(Application app, Intent intent) throws Exception {
        // The scheme-specific part of package:NAME is the package name.
        String pkg = intent.getData().getSchemeSpecificPart();
        shadowOf(app.getPackageManager()).removePackage(pkg);
        System.out.println("== uninstalled: " + pkg);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:" + pkg));
        app.sendBroadcast(removed);
        // As for an install, this app's receivers for the removal are called directly.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(removed, 0)) {
            if (r.activityInfo.packageName.equals(app.getPackageName())) {
                ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, removed);
            }
        }
        // The current top activity receives the result for the intent that was sent.
        if (!stack.isEmpty()) {
            shadowOf(top().get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * The APK's stream: a FileProvider uri is read as the provider maps it to its file (Robolectric
     * cannot pass the provider's file descriptor on this Java), any other through the resolver.
     */
    private static java.io.InputStream openApk(Application app, android.net.Uri uri) throws Exception {
        if ("content".equals(uri.getScheme())) {
            // A content uri with no provider for its authority, or whose provider is not a
            // FileProvider, is opened through the resolver.
            android.content.pm.ProviderInfo pi = app.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
            if (pi != null && android.support.v4.content.FileProvider.class.isAssignableFrom(Class.forName(pi.name))) {
                // getPathStrategy and getFileForUri are FileProvider's private mapping from a uri
                // to the file under its configured paths, so the same file is read that the
                // provider would open.
                java.lang.reflect.Method strategy = android.support.v4.content.FileProvider.class
                        .getDeclaredMethod("getPathStrategy", android.content.Context.class, String.class);
                strategy.setAccessible(true);
                Object paths = strategy.invoke(null, app, uri.getAuthority());
                java.lang.reflect.Method file = paths.getClass().getDeclaredMethod("getFileForUri", android.net.Uri.class);
                file.setAccessible(true);
                return new java.io.FileInputStream((File) file.invoke(paths, uri));
            }
        }
        return app.getContentResolver().openInputStream(uri);
    }

    // Depth-first in child order: the view itself when it is a TextView, else the first TextView
    // among its descendants, or null when there is none.
    private static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private void step(String step) throws Exception {
        // Views are searched from the top activity's decor view; root is null when no activity is
        // open.
        View root = stack.isEmpty() ? null : top().get().getWindow().getDecorView();
        if (step.startsWith("wait:")) {
            run(Long.parseLong(step.substring(5)));
        } else if (step.equals("back")) {
            // the Back key goes, as on Android, to the topmost window: a dialog or pop-up over the
            // screen, else the activity (its onKeyDown / onKeyUp, then onBackPressed)
            List<View> over = overlays(root);
            long t = android.os.SystemClock.uptimeMillis();
            // Down and up share one timestamp and go to the same window, so a dialog that handles
            // Back sees the whole press.
            for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                android.view.KeyEvent key = new android.view.KeyEvent(t, t, action, android.view.KeyEvent.KEYCODE_BACK, 0);
                if (over.isEmpty()) {
                    top().get().dispatchKeyEvent(key);
                } else {
                    over.get(over.size() - 1).dispatchKeyEvent(key);
                }
            }
        } else if (step.startsWith("click:") || step.startsWith("tab:")) {
            // click: and tab: differ only in name: both take the text or @id after the first
            // colon.
            View v = findOnScreen(root, step.substring(step.indexOf(':') + 1));
            if (v == null) {
                System.out.println("== no view: " + step);
            } else if (v instanceof com.ralbetec.jalnoren.recommendapp.widget.SwitchView) {
                // this switch reacts to touches only: a finger goes down on its centre and lifts
                tap(v);
            } else {
                View row = v;
                // row climbs to the child of an AdapterView when v is inside one, else to the
                // window's root.
                while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
                    row = (View) row.getParent();
                }
                // A non-clickable view in a list row is clicked as its row: performItemClick gives
                // the list's listener the row's position and id.
                if (!v.isClickable() && row.getParent() instanceof android.widget.AdapterView) {
                    // a tap on a list row: the list's item click, as Android's touch gives it
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                    int pos = list.getPositionForView(row);
                    list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                    return;
                }
                // Otherwise the tap lands where a finger on v's centre would, which may be a
                // clickable view drawn over v.
                if (!v.isClickable()) {
                    // a tap on it reaches the topmost clickable view under its centre, as Android's touch does
                    View hit = tapTarget(v);
                    if (hit != null) {
                        v = hit;
                    }
                }
                // When nothing under the centre is clickable, the nearest clickable ancestor takes
                // the click, or the root when there is none.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            View v = findOnScreen(root, kv[0]);
            // The text after sms: is a phone number, replaced by the code the server sent to it.
            if (kv[1].startsWith("sms:")) {
                // the code the server stand-in sent to that phone, as the user reads it in the SMS
                kv[1] = String.valueOf(server.StandInServer.sentCode(kv[1].substring(4)));
            }
            // Only an EditText can be typed into; setText replaces the whole field and fires its
            // text watchers.
            if (v instanceof EditText) {
                ((EditText) v).setText(kv[1]);
            } else {
                System.out.println("== no field: " + kv[0]);
            }
        } else if (step.startsWith("intent:")) {
            // Example: intent:com.example.REFRESH|id=5|force sends action com.example.REFRESH with
            // string extras id = "5" and force = "".
            String[] parts = step.substring(7).split("\\|");
            Intent broadcast = new Intent(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].split("=", 2);
                broadcast.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
            RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        } else if (step.startsWith("install:") || step.startsWith("uninstall:")) {
            // the package manager adds or removes a package, then tells the apps as Android does
            Application app = RuntimeEnvironment.getApplication();
            // Unlike an APK install, this package has only a name: no version, label or launcher
            // entry.
            String pkg = step.substring(step.indexOf(':') + 1);
            boolean install = step.startsWith("install:");
            if (install) {
                android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
                pi.packageName = pkg;
                pi.applicationInfo = new android.content.pm.ApplicationInfo();
                pi.applicationInfo.packageName = pkg;
                shadowOf(app.getPackageManager()).installPackage(pi);
            } else {
                shadowOf(app.getPackageManager()).removePackage(pkg);
            }
            Intent changed = new Intent(install ? Intent.ACTION_PACKAGE_ADDED : Intent.ACTION_PACKAGE_REMOVED,
                    android.net.Uri.parse("package:" + pkg));
            app.sendBroadcast(changed);
            // Robolectric registers the manifest's receivers by action alone, so one whose filter
            // names the data scheme (as these broadcasts need) is given the broadcast here
            for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(changed, 0)) {
                if (ri.activityInfo.packageName.equals(app.getPackageName())) {
                    ((android.content.BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance()).onReceive(app, changed);
                }
            }
        } else if (step.equals("home")) {
            // the Home key: the app's screen is stopped and its process leaves the foreground
            top().pause().stop();
            // The background flag makes the next open() skip pausing and stopping the top, which
            // is stopped already.
            setForeground(false);
        } else if (step.equals("tap-notification")) {
            android.app.NotificationManager nm = (android.app.NotificationManager)
                    RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // The newest notification is taken to be the last one in the array.
            android.service.notification.StatusBarNotification[] all = nm.getActiveNotifications();
            if (all.length == 0) {
                System.out.println("== no notification");
            } else {
                android.service.notification.StatusBarNotification sbn = all[all.length - 1];
                // Sending the content intent starts what it names; follow() picks that start up
                // during the run after the step.
                sbn.getNotification().contentIntent.send();
                // Only an auto-cancel notification goes away on the tap.
                if ((sbn.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                    nm.cancel(sbn.getTag(), sbn.getId());
                }
            }
        } else if (step.startsWith("clock:+")) {
            // clock:+ is tested before clock: because every clock:+ step also starts with clock:.
            passTime(Long.parseLong(step.substring(7)));
        } else if (step.startsWith("clock:")) {
            setClock(step.substring(6));
        } else if (step.startsWith("pick:")) {
            // Example: pick:@hour=7 swipes the wheel with that id until item 7 is selected; the
            // number is an item index, not a label.
            String[] kv = step.substring(5).split("=", 2);
            View v = findOnScreen(root, kv[0]);
            if (v instanceof com.weigan.loopview.LoopView) {
                pick((com.weigan.loopview.LoopView) v, Integer.parseInt(kv[1]));
            } else {
                System.out.println("== no picker: " + kv[0]);
            }
        } else if (step.startsWith("network:")) {
            setNetwork(step.substring(8));
        } else {
            System.out.println("== unknown step: " + step);
        }
    }

    /** The zone the JVM started in; the device clock's changes are kept as an offset to it. */
    private static final java.util.TimeZone START_ZONE = java.util.TimeZone.getDefault();
    // Total shift in ms put on the wall clock so far by clock:+ and clock: steps.
    private long wallShift;

    /**
     * Moves the wall clock that the app reads as local time (the JVM's own clock cannot be set, so
     * the default time zone carries the change).
     */
    private void shiftWallClock(long ms) {
        // Shifts add up: two clock:+ steps of 30 minutes make a 60-minute shift.
        wallShift += ms;
        // The zone's offset is the start zone's current offset plus the shift, e.g. UTC+1 (3600000
        // ms) with a 30-minute shift becomes 5400000 ms, so local time reads half an hour later
        // while System.currentTimeMillis stays as it is.
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(
                START_ZONE.getOffset(System.currentTimeMillis()) + (int) wallShift, "device"));
    }

    /**
     * Time passes as on the device: SystemClock (the main looper's clock) and the wall clock move
     * on together, in half-second slices, and what falls due meanwhile runs in order. It runs 20
     * times faster than real time, so that the app's work on other threads (network, files),
     * which takes real time, keeps pace as on a slow network.
     */
    private void passTime(long ms) throws Exception {
        final long slice = 500;
        for (long done = 0; done < ms; done += slice) {
            // The last slice is what remains: clock:+1200 passes 500, 500 and 200 ms, sleeping 25,
            // 25 and 10 ms of real time.
            long d = Math.min(slice, ms - done);
            // The wall clock moves before the looper does, so work falling due in this slice
            // already reads the later local time.
            shiftWallClock(d);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(d));
            Thread.sleep(d / 20);
            follow();
        }
    }

    /** The user sets the device clock to HH:MM today: the wall clock jumps, SystemClock does not. */
    private void setClock(String hhmm) {
        // Calendar.getInstance reads the shifted default zone, so HH:MM is device local time and
        // earlier shifts are taken into account.
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar to = (java.util.Calendar) now.clone();
        to.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, hhmm.indexOf(':'))));
        to.set(java.util.Calendar.MINUTE, Integer.parseInt(hhmm.substring(hhmm.indexOf(':') + 1)));
        // Seconds are zeroed and milliseconds kept; at 09:41:30 a clock:07:00 step shifts the wall
        // clock back by 2 h 41 min 30 s.
        to.set(java.util.Calendar.SECOND, 0);
        shiftWallClock(to.getTimeInMillis() - now.getTimeInMillis());
        // Receivers registered for ACTION_TIME_CHANGED are told of the jump.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
    }

    /**
     * A finger drags the wheel from its centre, one pixel at a time, until the item is selected,
     * then lifts: the picker's own touch handling chooses the item.
     */
    private static void pick(com.weigan.loopview.LoopView wheel, int index) {
        float x = wheel.getWidth() / 2f, y0 = wheel.getHeight() / 2f, y = y0;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // To reach a later item the finger moves up (y decreasing); to reach an earlier one, down.
        float dir = index > wheel.getSelectedItem() ? -1 : 1;
        // At most 20000 one-pixel moves; the loop stops as soon as the wheel reports the item
        // selected.
        for (int i = 0; i < 20000 && wheel.getSelectedItem() != index; i++) {
            y += dir;
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event's time, t + 20001, comes after every move event's time.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20001, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // When the wheel stops short of the item, the item it stopped at is printed.
        if (wheel.getSelectedItem() != index) {
            System.out.println("== picker stops at item " + wheel.getSelectedItem());
        }
    }

    /** The active network becomes mobile data (4G), Wi-Fi or none, announced as Android does. */
    private void setNetwork(String kind) {
        Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = null;
        if (kind.equals("mobile") || kind.equals("wifi")) {
            boolean wifi = kind.equals("wifi");
            // mobile is reported as connected LTE, wifi with no subtype.
            info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    wifi ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE,
                    wifi ? 0 : android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, android.net.NetworkInfo.State.CONNECTED);
        } else if (!kind.equals("none")) {
            // An unknown kind changes nothing and sends no broadcast.
            System.out.println("== unknown network: " + kind);
            return;
        }
        // as on a device: both radios are known, the one not in use disconnected, and only the active network is listed
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        for (int type : new int[]{android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        }
        // The active network goes in last, after the list was cleared, so none leaves no active
        // network at all.
        if (info != null) {
            shadowOf(cm).setActiveNetworkInfo(info);
        }
        // Sticky, so a receiver registered later still gets the current state;
        // EXTRA_NO_CONNECTIVITY is true only for none.
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, info == null));
    }

    /**
     * The windows shown over the top activity (its dialogs and pop-ups), bottom to top: the roots
     * that the window manager added after the activity's own window.
     */
    @SuppressWarnings("unchecked")
    private List<View> overlays(View decor) {
        List<View> out = new ArrayList<>();
        try {
            // WindowManagerGlobal's mViews holds every root view added to the window manager, in
            // the order added; a copy is taken, so windows added or removed meanwhile do not
            // matter.
            java.lang.reflect.Field f = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) f.get(android.view.WindowManagerGlobal.getInstance()));
            // Only windows added after the decor are over it; when the decor is not in the list,
            // as with no activity open, the loop does not run and the list is empty.
            int at = all.indexOf(decor);
            for (int i = at + 1; at >= 0 && i < all.size(); i++) {
                Activity owner = ownerOf(all.get(i));
                // A window is kept when visible and attached, and when it belongs to the top
                // activity or to no activity at all; windows left by activities further down are
                // skipped.
                if (all.get(i).getVisibility() == View.VISIBLE && all.get(i).isAttachedToWindow()
                        && (owner == null || owner == top().get())) {
                    out.add(all.get(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("== windows unknown: " + e);
        }
        return out;
    }

    /** The activity whose views a window shows (a closed activity's window is not over the top one). */
    private static Activity ownerOf(View v) {
        // The context chain is unwrapped until an activity appears; when the window's own context
        // leads to none, its child views' contexts are tried in order.
        for (android.content.Context c = v.getContext(); c instanceof android.content.ContextWrapper;
             c = ((android.content.ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Activity a = ownerOf(((ViewGroup) v).getChildAt(i));
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** A view as the user sees it: in the topmost window over the activity first, then the activity's. */
    private View findOnScreen(View decor, String key) {
        List<View> over = overlays(decor);
        // Topmost window first: the last overlay is searched before those below it, and the
        // activity's own views only when no window over it has a match.
        for (int i = over.size() - 1; i >= 0; i--) {
            View v = find(over.get(i), key);
            if (v != null) {
                return v;
            }
        }
        return find(decor, key);
    }

    /** The topmost clickable view under the centre of v in its window, or null. */
    private static View tapTarget(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        View at = v;
        while (at.getParent() instanceof View) {
            // Each step adds the view's position in its parent and subtracts the parent's scroll,
            // turning v's centre into root coordinates; a 100 x 40 view at (20, 300) in an
            // unscrolled root has its centre at (70, 320).
            x += at.getLeft() - ((View) at.getParent()).getScrollX();
            y += at.getTop() - ((View) at.getParent()).getScrollY();
            at = (View) at.getParent();
        }
        return hit(at, x, y);
    }

    /**
     * A tap on the centre of v: the touch events a finger makes on it (as click: reaches a view that
     * is not in sight, so does this). Half a second of the frames a device draws comes first (30 frames
     * of v), so an animation that v runs by drawing itself again has run on as it would on the screen.
     */
    private static void tap(View v) {
        // The bitmap is at least 1 x 1 because one of zero width or height cannot be created; what
        // is drawn is thrown away.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            v.draw(frame);
        }
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up come 100 ms apart at v's centre, in v's own coordinates.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    private static View hit(View v, float x, float y) {
        // Coordinates are in v's own space; a point outside v, or a v that is not visible, is no
        // hit.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried last to first, since the last drawn is on top; a child's
            // coordinates add the group's scroll and subtract the child's position.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                View h = hit(c, x + g.getScrollX() - c.getLeft(), y + g.getScrollY() - c.getTop());
                if (h != null) {
                    return h;
                }
            }
        }
        // A view with no clickable child under the point is the hit only when it is clickable
        // itself, so the search returns the deepest clickable view in the topmost branch.
        return v.isClickable() ? v : null;
    }

    private View find(View v, String key) {
        // nth is the position of # in an @id key, and -1 for a key without it or a plain text key.
        int nth = key.startsWith("@") ? key.indexOf('#') : -1;
        if (nth > 0) {
            // @id_name#N: the Nth view with that id on the screen
            List<View> all = new ArrayList<>();
            collect(v, key.substring(1, nth), all);
            int n = Integer.parseInt(key.substring(nth + 1));
            // N counts from 1, in tree order over visible views; 0 or a number past the matches
            // gives null.
            return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
        }
        // A view that is not visible hides its whole subtree from the search.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An @ key matches the resource entry name; a plain key matches a TextView's trimmed text
        // exactly, or an EditText's hint. The first match in depth-first order wins, so a parent's
        // own text comes before its children's.
        if (key.startsWith("@") ? key.substring(1).equals(idName(v))
                : v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim())
                || v instanceof EditText && key.equals(String.valueOf(((EditText) v).getHint()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void collect(View v, String id, List<View> out) {
        // The same visibility rule as find: a hidden group's children are never collected.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id.equals(idName(v))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static String idName(View v) {
        // An id whose top byte is zero is not a resource id (View.generateViewId makes such ids),
        // so it has no entry name; a lookup that fails also gives null.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show(String label) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("== no activity");
            return;
        }
        Activity a = top().get();
        System.out.println("== activity: " + a.getClass().getName() + " (after " + label + ")" + (inBackground ? " [app in background]" : ""));
        AndroidMedia.printSessions();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) a.getApplicationContext()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("== notification: \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + "\" / \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\"");
        }
        // Toasts are printed only when new ones appeared since the last screen, and then only the
        // newest; toasts holds the count already seen.
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (text == null && toast != null && toast.getView() != null) {
                // A toast with its own view shows the text of the view's first TextView.
                TextView tv = firstText(toast.getView());
                text = tv == null ? null : String.valueOf(tv.getText());
            }
            System.out.println("== toast: \"" + text + "\"");
        }
        View root = a.getWindow().getDecorView();
        print(root, "  ");
        boolean land = a.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The screen is drawn at 720 x 1280 pixels, 1280 x 720 in landscape, matching the Config's
        // xhdpi phone.
        int w = land ? 1280 : 720, h = land ? 720 : 1280;
        // Measure and layout at that size come first, so the drawing fills the picture whatever
        // layout the window had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        for (View over : overlays(root)) {
            System.out.println("== window over it: " + over.getClass().getSimpleName());
            print(over, "  ");
            // As the window manager holds the window: its sizes exact, placed at x/y for its gravity
            // (a dialog, wrapping its content with a centred gravity, lands in the middle).
            android.view.WindowManager.LayoutParams wl = (android.view.WindowManager.LayoutParams) over.getLayoutParams();
            // Each overlay is laid out at its own origin and drawn translated to where Gravity
            // places it; a 600 x 300 centred dialog on 720 x 1280 lands at (60, 490).
            over.measure(spec(wl.width, w), spec(wl.height, h));
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(wl.gravity, over.getMeasuredWidth(), over.getMeasuredHeight(),
                    new android.graphics.Rect(0, 0, w, h), wl.x, wl.y, at);
            over.layout(0, 0, over.getMeasuredWidth(), over.getMeasuredHeight());
            // save and restoreToCount undo the translation before the next overlay is drawn.
            int save = canvas.save();
            canvas.translate(at.left, at.top);
            over.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Files go to target/ under the working directory, numbered in the order the screens were
        // taken.
        File f = new File("target/screen-" + (shot++) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved: " + f.getAbsolutePath());
    }

    /** A window's measure spec in a screen side of {@code room}: a size exactly, match-parent the side, else at most it. */
    private static int spec(int size, int room) {
        // Example: on a 720 px side, WRAP_CONTENT (-2) gives AT_MOST 720, MATCH_PARENT (-1) gives
        // EXACTLY 720, and 500 gives EXACTLY 500.
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(room, size == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    private void print(View v, String indent) {
        // A view that is not visible is left out with all its children, as on the screen.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        // A SwitchView prints on or off; any other view that is not a TextView is printed only
        // when it has an id.
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText())
                : v instanceof com.ralbetec.jalnoren.recommendapp.widget.SwitchView ? (((com.ralbetec.jalnoren.recommendapp.widget.SwitchView) v).isOpened() ? "on" : "off") : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " @" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are indented one step more only under a printed view, so unprinted
                // containers do not deepen the indentation.
                print(g.getChildAt(i), indent + (id != null || !text.isEmpty() ? "  " : ""));
            }
        }
    }
}
