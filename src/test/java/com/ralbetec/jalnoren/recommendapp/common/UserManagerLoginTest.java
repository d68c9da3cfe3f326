/*
 * A login is saved, survives a reload from storage, and is gone after it is cleared and reloaded.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login state as the Mine tab reads it: kept across a restart, dropped by logout. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerLoginTest {

    @Test
    public void loginIsStoredAndLogoutForgetsIt() {
        // Starts logged out whatever an earlier test left behind.
        UserManager.clearUserInfo();
        assertFalse(UserManager.isLogin());

        UserInfoBean user = new UserInfoBean();
        user.setNickname("乐乐妈妈");
        user.setToken("t1");
        UserManager.saveUserInfo(user);
        UserManager.resetUserInfo(); // read back from storage, as after a restart
        assertTrue(UserManager.isLogin());
        assertEquals("乐乐妈妈", UserManager.getUserInfo().getNickname());

        UserManager.clearUserInfo();
        // Reloading after the clear shows that the stored copy was removed too, not only the one
        // held in memory.
        UserManager.resetUserInfo();
        assertFalse(UserManager.isLogin());
    }
}
