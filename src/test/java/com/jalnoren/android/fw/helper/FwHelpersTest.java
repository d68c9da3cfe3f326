/*
 * Starts screens through NavigationHelper from a Robolectric activity and reads the launched
 * Intent back from the activity's shadow to check its component and extras. It also reads JSON
 * with null string values through JsonHelper for both a plain class and a generic map, and checks
 * that AESUtil ciphertext survives a round trip through a String. The tests share no state.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.jalnoren.android.fw.code.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The opened screen learns how to animate back from NavigationHelper's extras, and JSON nulls in
 * string fields read as "". AES ciphertext handed over as a String decrypts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FwHelpersTest {

    /**
     * Only its class name matters, as the component the started Intent must name.
     */
    public static class Target extends Activity {
    }

    /**
     * note carries a non-null value to show that ordinary strings pass through unchanged beside
     * the null one.
     */
    static class Named {
        String name;
        String note;
    }

    @Test
    public void slideActivityPassesBundleAndSlideBackAnimationAndFinishes() {
        // setup() takes the activity through create, start and resume, so it can start another
        // activity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("postid", "7");

        NavigationHelper.slideActivity(from, Target.class, bundle, true);

        // Robolectric records started intents instead of launching them; this returns the one
        // NavigationHelper sent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("postid"));
        assertEquals("slide", started.getStringExtra(NavigationHelper.KEY_ACTIVITYANIMTYPE));
        assertTrue(from.isFinishing());
    }

    @Test
    public void startActivityHandsOnTheBackAnimations() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // 11 and 22 are arbitrary markers that must come back unchanged as the back-animation
        // extras.
        NavigationHelper.startActivity(from, Target.class, null, false, 0, 0, 11, 22);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(11, started.getIntExtra(NavigationHelper.KEY_BACKENTERANIM, 0));
        assertEquals(22, started.getIntExtra(NavigationHelper.KEY_BACKEXITANIM, 0));
        // The animation type extra is present as an empty string, not missing, when no slide was
        // asked for.
        assertEquals("", started.getStringExtra(NavigationHelper.KEY_ACTIVITYANIMTYPE));
    }

    @Test
    public void jsonNullStringsReadAsEmpty() {
        Named named = JsonHelper.fromJson("{\"name\":null,\"note\":\"x\"}", Named.class);
        assertEquals("", named.name);
        assertEquals("x", named.note);

        // The anonymous TypeToken subclass keeps the generic Map<String, String> type so that the
        // map's values read as strings.
        Map<String, String> map = JsonHelper.fromJson("{\"a\":null}", new TypeToken<Map<String, String>>() {
        }.getType());
        assertEquals("", map.get("a"));
        assertTrue(JsonHelper.isJson("[1]"));
        assertEquals(false, JsonHelper.isJson("plain"));
    }

    @Test
    public void aesCiphertextGivenAsStringDecrypts() {
        byte[] cipher = AESUtil.cryptString("twinkle little star", "key", "iv");
        // ISO-8859-1 maps each byte value 0 to 255 to one char and back, so the String carries the
        // ciphertext bytes unchanged.
        byte[] plain = AESUtil.decryptBytes(new String(cipher, StandardCharsets.ISO_8859_1), "key", "iv");
        // trim drops any trailing characters at or below space, such as zero padding, before the
        // text is compared.
        assertEquals("twinkle little star", new String(plain, StandardCharsets.UTF_8).trim());
    }
}
