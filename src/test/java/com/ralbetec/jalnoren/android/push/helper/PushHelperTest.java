/*
 * Checks PushHelper.isValidMessage against messages that a helper builds by setting only the
 * title, description and action url on a new PushReceiverMsgBean. One test walks every accepted
 * songviewcode value, and the other takes away one condition per message and expects each message
 * to be refused.
 */
package com.ralbetec.jalnoren.android.push.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.android.push.bean.PushReceiverMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which push messages are dispatched: a title, a description and an action url whose songviewcode
 * is one of the known actions (exact case) are all needed.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    /**
     * Null arguments are passed to the setters unchanged, which is how the refusal cases give a
     * missing description or url.
     */
    private static PushReceiverMsgBean message(String title, String description, String url) {
        PushReceiverMsgBean bean = new PushReceiverMsgBean();
        bean.setTitle(title);
        bean.setDescription(description);
        bean.setUrlAction(url);
        return bean;
    }

    @Test
    public void knownActionsWithTextsAreValid() {
        // Every url also carries an albumid parameter, so a valid message may hold more query
        // parameters than songviewcode.
        for (String code : new String[]{"wakeup", "softUpdate", "songAlbum", "songAlbumUpdate", "targertInnerURL", "targertOutURL", "AppDetail"}) {
            assertTrue(code, PushHelper.isValidMessage(message("新儿歌", "快来听", "jalnoren://push?songviewcode=" + code + "&albumid=3")));
        }
    }

    @Test
    public void incompleteOrUnknownMessagesAreDropped() {
        // A title made only of a space is refused, just like a missing one.
        assertFalse(PushHelper.isValidMessage(message(" ", "快来听", "jalnoren://push?songviewcode=wakeup")));
        assertFalse(PushHelper.isValidMessage(message("新儿歌", null, "jalnoren://push?songviewcode=wakeup")));
        assertFalse(PushHelper.isValidMessage(message("新儿歌", "快来听", null)));
        // The same url shape with the code left out, written in upper case, or not in the known
        // set: all three are refused.
        assertFalse(PushHelper.isValidMessage(message("新儿歌", "快来听", "jalnoren://push?albumid=3")));
        assertFalse(PushHelper.isValidMessage(message("新儿歌", "快来听", "jalnoren://push?songviewcode=WAKEUP")));
        assertFalse(PushHelper.isValidMessage(message("新儿歌", "快来听", "jalnoren://push?songviewcode=lottery")));
    }
}
