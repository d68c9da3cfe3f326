/*
 * End-to-end tests of the parents' community screens against a local HTTP server started once per
 * class, whose base URL is held in the jalnoren.server system property. Each test that posts logs
 * in first through the real login screen. It then drives activities with clicks, typed text,
 * activity results and synthetic touches, and waitFor alternates main-looper time with real sleeps
 * so that replies on the network threads can arrive. Drafts are checked directly in the LitePal
 * database, and extra posts and the user's post list go by direct form POSTs to the server. The
 * last test gives the circle fragment a refused reply without using the network.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parents' community against the server stand-in: a post with a picture written into a circle
 * (an empty one refused first) shows in the circle and in my posts; a post left unfinished is kept
 * as a draft, listed under drafts and updated, not doubled, when saved again; my posts load the
 * next page on a pull up, once; a post written before the screen turns is still sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {

    @BeforeClass
    public static void startServer() {
        // Every direct request in this class goes to the base URL held in this property.
        System.setProperty("jalnoren.server", server.StandInServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.StandInServer.stop();
        // The property is cleared together with the server it named.
        System.clearProperty("jalnoren.server");
    }

    @Test
    public void postWithPictureShowsInCircleAndMyPosts() throws Exception {
        login("13800000001", "12345678");
        // as the circle's write button opens it
        Intent write = new Intent(app(), BoonPostActivity.class).putExtra("threadid", "1").putExtra("name", "育儿交流");
        ActivityController<BoonPostActivity> post = Robolectric.buildActivity(BoonPostActivity.class, write).setup();
        // Release with an empty title is refused with a toast before anything is sent.
        post.get().findViewById(R.id.tv_release).performClick();
        idle(300);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // the picker returns one picture; it is uploaded at once
        RecyclerView photos = (RecyclerView) post.get().findViewById(R.id.rv_photo);
        // Lays the window out so the photo list has child views to click.
        layout(photos);
        // The last cell of the photo list opens the picker.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // The picker is only recorded, not run, so the test answers it itself.
        Intent pick = shadowOf(post.get()).getNextStartedActivity();
        assertNotNull(pick);
        ImageItem picked = new ImageItem();
        picked.path = picture().getPath();
        picked.name = "photo.png";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        // Returns the one picked item to the activity as the result of the started picker intent.
        shadowOf(post.get()).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
        ((EditText) post.get().findViewById(R.id.et_title)).setText("周末亲子游");
        ((EditText) post.get().findViewById(R.id.et_content)).setText("带娃去了植物园，推荐");
        // Release is pressed on every round until the activity finishes; a press that does not
        // finish it is tried again after more looper time.
        waitFor(() -> {
            post.get().findViewById(R.id.tv_release).performClick();
            return post.get().isFinishing();
        }, 15000);
        // the server gives 5 coins for a post: the toast tells them
        assertEquals(app().getString(R.string.post) + 5, ShadowToast.getTextOfLatestToast());

        // The circle screen and my posts each load from the server, and waitFor searches their
        // view trees for the new title.
        Intent circle = new Intent(app(), CircleInfoActivity.class).putExtra("threadid", "1");
        Activity circleScreen = Robolectric.buildActivity(CircleInfoActivity.class, circle).setup().get();
        waitFor(() -> hasText(circleScreen.getWindow().getDecorView(), "周末亲子游"), 10000);
        Activity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        waitFor(() -> hasText(mine.getWindow().getDecorView(), "周末亲子游"), 10000);
        // Reads my post list directly from the server with the logged-in user's data; the uploaded
        // picture's path must appear in it.
        String list = get("/index.php/api/MyForum/MyPostList", UserManager.getUserData());
        assertTrue(list, list.contains("/files/upload/"));
    }

    @Test
    public void postIsSentAfterTheScreenIsTurned() throws Exception {
        login("13800000001", "12345678");
        Intent write = new Intent(app(), BoonPostActivity.class).putExtra("threadid", "1").putExtra("name", "育儿交流");
        ActivityController<BoonPostActivity> post = Robolectric.buildActivity(BoonPostActivity.class, write).setup();
        ((EditText) post.get().findViewById(R.id.et_title)).setText("转屏以后");
        ((EditText) post.get().findViewById(R.id.et_content)).setText("转过来再发也行");
        // recreate() destroys and rebuilds the activity as a screen turn does, and the typed texts
        // must survive for the post to go out.
        post.recreate();
        post.get().findViewById(R.id.tv_release).performClick();
        waitFor(() -> post.get().isFinishing(), 10000);
    }

    @Test
    public void draftIsKeptAndUpdatedWhenSavedAgain() throws Exception {
        login("13800000001", "12345678");
        Intent write = new Intent(app(), BoonPostActivity.class).putExtra("threadid", "2").putExtra("name", "早教游戏");
        ActivityController<BoonPostActivity> post = Robolectric.buildActivity(BoonPostActivity.class, write).setup();
        ((EditText) post.get().findViewById(R.id.et_title)).setText("叠杯子");
        ((EditText) post.get().findViewById(R.id.et_content)).setText("还没写完");
        // Back on an unfinished post opens a dialog; its button with the hint_parent_setting text
        // keeps the post as a draft.
        post.get().onBackPressed();
        clickInDialog(app().getString(R.string.hint_parent_setting));
        // Reads user 1's drafts directly from the database, with eager loading.
        List<DraftBean> drafts = DataSupport.where("uid = ?", "1").find(DraftBean.class, true);
        assertEquals(1, drafts.size());
        assertEquals("叠杯子", drafts.get(0).getTitle());
        assertEquals("早教游戏", drafts.get(0).getBoonname());
        assertEquals("2", drafts.get(0).getThreadid());

        // the drafts screen lists it and opens it for writing again
        ActivityController<MyDraftsActivity> list = Robolectric.buildActivity(MyDraftsActivity.class).setup();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.rv_draft);
        layout(rows);
        // Exactly one row: the saved draft.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent reopen = shadowOf(list.get()).getNextStartedActivity();
        // Opening the intent the row started brings back the draft's title.
        ActivityController<BoonPostActivity> again = Robolectric.buildActivity(BoonPostActivity.class, reopen).setup();
        EditText title = (EditText) again.get().findViewById(R.id.et_title);
        assertEquals("叠杯子", title.getText().toString());
        title.setText("叠杯子游戏");
        again.get().onBackPressed();
        clickInDialog(app().getString(R.string.hint_parent_setting));
        drafts = DataSupport.where("uid = ?", "1").find(DraftBean.class, true);
        // Saving again updates the same draft: still one row, now with the new title.
        assertEquals(1, drafts.size());
        assertEquals("叠杯子游戏", drafts.get(0).getTitle());
    }

    @Test
    public void myPostsLoadTheNextPageOnPullUp() throws Exception {
        login("13800000002", "abc12345");
        // 豆豆爸爸 has one post; eleven more make two pages of ten
        for (int i = 1; i <= 11; i++) {
            Map<String, String> circle = new HashMap<>();
            circle.put("circleid", "2");
            // Each post goes directly to the server; encodeData wraps the circle id into the data
            // field.
            post("/index.php/api/MyForum/Post", "data", UserManager.encodeData(circle), "title", "游戏" + i, "content", "第" + i + "个游戏");
        }
        Activity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.rv_boon);
        waitFor(() -> rows.getAdapter().getItemCount() > 0, 10000);
        // The first page holds ten of the twelve posts.
        assertEquals(10, rows.getAdapter().getItemCount());

        layout(rows);
        // The list is laid out and scrolled to its last loaded row before the pull.
        rows.scrollToPosition(9);
        layout(rows);
        pullUp(mine.findViewById(R.id.refresh));
        waitFor(() -> rows.getAdapter().getItemCount() > 10, 10000);
        // Extra looper time after the first growth gives a second, unwanted load the chance to
        // show; the count must stay at 12, which is one page of ten plus two.
        idle(500);
        assertEquals(12, rows.getAdapter().getItemCount());
        layout(rows);
        rows.scrollToPosition(11);
        layout(rows);
        // The last row holds the user's earlier post.
        assertTrue(hasText(rows, "推荐一个叠杯子游戏"));
    }

    @Test
    public void aRefusedCircleIndexLeavesTheErrorShown() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        BoonCircleFragment circles = new BoonCircleFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, circles).commitNow();
        // A reply with resultCode 0 is handed in as the answer to the circle index URL; the list
        // must then not be shown.
        circles.showResult(ApiHelper.buildUrl("Forum/CircleIndex"), "{\"resultCode\":0}");
        assertFalse(circles.getView().findViewById(R.id.rv_boon).isShown());
        host.destroy();
    }

    // ------------------------------------------------------------------ the user's hands

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears any user first, so every login starts logged out, then waits until UserManager
     * reports a login.
     */
    private static void login(String phone, String password) throws Exception {
        UserManager.clearUserInfo();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_tel)).setText(phone);
        ((EditText) c.get().findViewById(R.id.et_pwd)).setText(password);
        c.get().findViewById(R.id.tv_login).performClick();
        waitFor(UserManager::isLogin, 10000);
    }

    /**
     * Finds the button in the latest dialog by its exact text and clicks it, then gives the looper
     * 200 ms of clock time for the result.
     */
    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        idle(200);
    }

    /** A finger drags the list up by 300 px and lets go. */
    private static void pullUp(View frame) {
        // All events share the down time t: the moves come at +10 and +20 ms and the release at
        // +30 ms.
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        // Starts in the middle of the frame, moves 40 px up, then to 300 px above the start, and
        // lets go there.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static void layout(View v) {
        idle(100);
        // Measures and lays out the whole window at exactly 720 x 1280; the looper time before and
        // after lets posted work run.
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        idle(100);
    }

    private static File picture() throws Exception {
        // Writes a 16 x 16 single-colour PNG into the cache folder, replacing any earlier one, for
        // the picker result.
        File file = new File(app().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(250, 180, 60));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean hasText(View v, String text) {
        return find(v, text) != null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null if there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock on by ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper and the network threads run until the condition holds. */
    private static void waitFor(BooleanSupplier condition, long ms) throws Exception {
        // Fails with "timed out" once ms of real time have passed; each round gives the looper 50
        // ms of its clock and the other threads 20 ms of real time.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
            Thread.sleep(20);
        }
    }

    private static String get(String path, String data) throws Exception {
        // Reads from the server with the same form POST, sending the value under the name data.
        return post(path, "data", data);
    }

    private static String post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv alternates names and values, and a trailing name without a value is dropped; for
        // example, ("a","1","b","x y") gives a=1&b=x+y.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The base URL is the one set in startServer.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jalnoren.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Reads the whole body as UTF-8; for an error status getInputStream throws, which fails
        // the test.
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
