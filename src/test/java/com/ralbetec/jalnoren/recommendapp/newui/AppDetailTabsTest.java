/*
 * Opens AppDetailActivity against a socket server that accepts connections but never answers, so
 * the detail request stays pending. It then taps the comment tab and checks that the tab is
 * checked and the activity is not finishing.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.content.Intent;
import android.widget.RadioButton;

import com.ralbetec.jalnoren.recommendapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app detail screen while its details are still loading: a tap on the comment tab leaves the
 * screen open. The server here accepts the request and does not answer yet.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTabsTest {

    private ServerSocket server;
    /**
     * Accepted sockets are kept open so the client keeps waiting for a reply. The list is locked
     * because the accept thread adds to it while teardown closes its entries.
     */
    private final List<Socket> waiting = new ArrayList<>();

    @Before
    public void startSlowServer() throws Exception {
        server = new ServerSocket(0);
        Thread accept = new Thread(() -> {
            try {
                // The loop ends when server.close() makes accept throw; that exception is
                // swallowed.
                while (true) {
                    Socket s = server.accept();
                    synchronized (waiting) {
                        waiting.add(s);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread, so an accept still blocked at the end does not keep the JVM running.
        accept.setDaemon(true);
        accept.start();
        // Sends the app's requests to this socket; the port is the one picked for port 0.
        System.setProperty("jalnoren.server", "http://127.0.0.1:" + server.getLocalPort());
    }

    @After
    public void stopSlowServer() throws Exception {
        System.clearProperty("jalnoren.server");
        server.close();
        synchronized (waiting) {
            for (Socket s : waiting) {
                // Closing the held sockets ends the requests left hanging.
                s.close();
            }
        }
    }

    @Test
    public void commentTabTappedBeforeDetailsLoad() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("pkg", "com.ralbetec.kids.puzzle");
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        RadioButton comment = (RadioButton) activity.findViewById(R.id.rb_app_comment);
        comment.performClick();
        assertTrue(comment.isChecked());
        assertFalse(activity.isFinishing());
    }
}
