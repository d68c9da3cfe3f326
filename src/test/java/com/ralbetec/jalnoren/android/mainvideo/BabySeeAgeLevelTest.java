/*
 * Saves age level 9 in SharedPrefs, starts MainActivity with the jalnoren.server property set, and
 * polls the toolbar's left label until it shows the first level's text. Before each test, every
 * MediaBrowserServiceCompat service the app declares is created and registered for binding, so the
 * activity's bind requests get that service's binder. runUntil interleaves looper time with short
 * real sleeps, so results that arrive from other threads are picked up while the looper clock
 * keeps moving.
 */
package com.ralbetec.jalnoren.android.mainvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The BabySee page opens on the age level saved last time; when the server no longer serves that
 * level, it opens on the server's first level.
 */
@RunWith(RobolectricTestRunner.class)
public class BabySeeAgeLevelTest {

    @BeforeClass
    public static void startServer() {
        // The string StandInServer.start returns is stored before any test in the class runs.
        // Clearing it after the class keeps the value from reaching later test classes in the same
        // JVM.
        System.setProperty("jalnoren.server", server.StandInServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.StandInServer.stop();
        System.clearProperty("jalnoren.server");
    }

    /** The app's media browser services are created as Android would, so the page gets its binder. */
    @Before
    @SuppressWarnings("unchecked")
    public void bindMediaServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_SERVICES fills info.services from the manifest. Each declared service class is
        // loaded by name, and only subclasses of MediaBrowserServiceCompat are bound.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo si : info.services) {
            Class<?> cls = Class.forName(si.name);
            if (!MediaBrowserServiceCompat.class.isAssignableFrom(cls)) {
                continue;
            }
            ComponentName cn = new ComponentName(app, si.name);
            Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(cn);
            // The service is built and created, and its onBind result is what Robolectric then
            // hands to any bindService call that carries this same intent and component.
            Service service = Robolectric.buildService((Class<? extends Service>) cls, bind).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, service.onBind(bind));
        }
    }

    @Test
    public void savedLevelTheServerNoLongerServesOpensTheFirstLevel() throws Exception {
        // Written before the activity is built, so the value is already stored when the page
        // opens.
        SharedPrefs.getInstance().putInt("last_show_age_level", 9);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView age = activity.findViewById(R.id.common_toolbar_tv_left);

        assertTrue(runUntil(() -> "0-3岁".equals(age.getText().toString()), 15000));
    }

    /** Runs the main looper (its clock some 20 times faster than real) until the condition holds. */
    private static boolean runUntil(BooleanSupplier condition, long realMs) throws InterruptedException {
        // The deadline is wall time. Each round moves the looper clock 500 ms and then sleeps 20
        // ms, so the looper runs some 20 times faster than real time. A 15000 ms budget allows at
        // most 750 rounds, about 375 s of looper time, and returns false if the condition never
        // holds.
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
