/*
 * Feeds LoginActivity.showResult two canned replies keyed by ApiHelper.getUrl URLs, score first
 * and user info second. It checks that only the second saves the user and finishes the screen.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A login asks for the user's info and score at once, and the replies come in either order: the
 * score reply alone leaves the login screen open; the user-info reply saves the user and then
 * closes it, so the Mine tab below finds the user when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginReplyOrderTest {

    @Test
    public void theScreenClosesOnceTheUserIsSaved() {
        // Starts with no stored user, so the null check after the score reply proves that reply
        // saved nothing.
        UserManager.clearUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showResult(ApiHelper.getUrl("MyForum/GetScoreInfo", new Object[0]),
                "{\"resultCode\":1,\"status\":1,\"data\":{\"coin\":120,\"level\":2,\"rank\":\"见习家长\"}}");
        // Still false after the score reply alone: the screen stays open until the user is stored.
        assertFalse(login.isFinishing());
        assertNull(UserManager.getUserInfo());
        login.showResult(ApiHelper.getUrl("User/UserInfo", new Object[0]),
                "{\"resultCode\":1,\"status\":1,\"data\":{\"uid\":\"1\",\"nickname\":\"乐乐妈妈\",\"babylist\":[]}}");
        assertNotNull(UserManager.getUserInfo());
        assertTrue(login.isFinishing());
    }
}
