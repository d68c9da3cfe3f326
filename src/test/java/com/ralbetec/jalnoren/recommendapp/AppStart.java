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
 * Steps (-Dsteps, separated by ';'): wait:MS, click:TEXT or click:@id_name, type:@id_name=TEXT, back,
 * tab:TEXT (a click on a tab's text), intent:ACTION (a broadcast to the app).
 * Not a test of the suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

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
        server.StandInServer.stop();
        System.clearProperty("jalnoren.server");
    }
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest has no LAUNCHER activity");
        }
        bindMediaServices(app);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("== launcher: " + launcher);
        launch.setClassName(app, launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launch);
        run(2000);
        show("start");
        String steps = System.getProperty("steps", "");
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
        if (info.services == null) {
            return;
        }
        for (android.content.pm.ServiceInfo si : info.services) {
            Class<?> cls;
            try {
                cls = Class.forName(si.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!android.support.v4.media.MediaBrowserServiceCompat.class.isAssignableFrom(cls)) {
                continue;
            }
            android.content.ComponentName cn = new android.content.ComponentName(app, si.name);
            Intent bind = new Intent(android.support.v4.media.MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(cn);
            android.app.Service service = Robolectric.buildService((Class<? extends android.app.Service>) cls, bind).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, service.onBind(bind));
            System.out.println("== media service: " + si.name);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            top().pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Lets the main looper and the app's background threads run for about ms milliseconds. */
    private void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            follow();
        } while (System.currentTimeMillis() < end);
    }

    /** Starts what the app asked to start, and closes what it finished. */
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(next, 0);
                if (ri == null) {
                    System.out.println("== not handled here: " + next);
                    continue;
                }
                next.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            System.out.println("== opens " + next.getComponent().getClassName());
            open(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                if (i == stack.size() && !stack.isEmpty()) {
                    top().restart().resume();
                }
            }
        }
    }

    private void step(String step) throws Exception {
        View root = stack.isEmpty() ? null : top().get().getWindow().getDecorView();
        if (step.startsWith("wait:")) {
            run(Long.parseLong(step.substring(5)));
        } else if (step.equals("back")) {
            top().get().onBackPressed();
        } else if (step.startsWith("click:") || step.startsWith("tab:")) {
            View v = find(root, step.substring(step.indexOf(':') + 1));
            if (v == null) {
                System.out.println("== no view: " + step);
            } else {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            View v = find(root, kv[0]);
            if (v instanceof EditText) {
                ((EditText) v).setText(kv[1]);
            } else {
                System.out.println("== no field: " + kv[0]);
            }
        } else if (step.startsWith("intent:")) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(step.substring(7)));
        } else {
            System.out.println("== unknown step: " + step);
        }
    }

    private View find(View v, String key) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.startsWith("@") ? key.substring(1).equals(idName(v))
                : v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) {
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

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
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
        System.out.println("== activity: " + a.getClass().getName() + " (after " + label + ")");
        View root = a.getWindow().getDecorView();
        print(root, "  ");
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File("target/screen-" + (shot++) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved: " + f.getAbsolutePath());
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " @" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + (id != null || !text.isEmpty() ? "  " : ""));
            }
        }
    }
}
