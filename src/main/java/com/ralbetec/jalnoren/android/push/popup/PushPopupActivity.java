/*
 * Receives a PushPopupBean through its intent and handles it in one of two ways. A message from a
 * tapped notification is acted on at once; any other message is shown in a small pop-up that waits
 * for the user. Both paths end in runAction, which reads the songviewcode from the message's url,
 * reports the action's number through the host IPushProvider, and then asks the same provider to
 * open the screen, page, album or download. The activity finishes after acting or after the user
 * declines.
 */
package com.ralbetec.jalnoren.android.push.popup;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.android.push.R;
import com.ralbetec.jalnoren.android.push.bean.PushPopupBean;
import com.ralbetec.jalnoren.android.push.provider.IPushProvider;
import com.ralbetec.jalnoren.android.push.provider.PushProviderManager;

/**
 * Shows a push message (extra "push_popup_activity_msg", a PushPopupBean): route /push/popup while
 * the app is in front (a pop-up with the message and "go" / "later"), and the action
 * "&lt;package&gt;.push.view" of a tapped notification (the message's action runs at once). The
 * action is the songviewcode of the message's url: wakeup opens the app, songAlbum /
 * songAlbumUpdate play an album (albumid, page, productid), targertInnerURL / targertOutURL open
 * the page (url) in the app or the browser, AppDetail opens an app's detail (identify), softUpdate
 * downloads the update (url).
 */
public class PushPopupActivity extends AppCompatActivity {

    private static final String TAG = "PushPopupActivity";
    public static final String EXTRA_MSG = "push_popup_activity_msg";

    private PushPopupBean message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent() == null ? null : getIntent().getSerializableExtra(EXTRA_MSG);
        // instanceof also rejects a missing intent or extra (null), so a bad start closes the
        // activity without showing anything.
        if (!(extra instanceof PushPopupBean)) {
            finish();
            return;
        }
        message = (PushPopupBean) extra;
        // This path never calls setContentView; the action runs and the activity closes within the
        // same onCreate.
        if (message.isFromNotification()) {
            runAction(message);
            finish();
            return;
        }
        setContentView(R.layout.push_activity_popup);
        ((TextView) findViewById(R.id.push_tv_popup_title)).setText(message.getTitle());
        ((TextView) findViewById(R.id.push_tv_popup_description)).setText(message.getDescription());
        ImageView image = (ImageView) findViewById(R.id.push_iv_popup_image);
        // The image view is made visible only when there is an image url, and Glide loads the
        // image into it asynchronously.
        if (!TextUtils.isEmpty(message.getImageUrl())) {
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(message.getImageUrl()).into(image);
        }
        findViewById(R.id.push_tv_popup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAction(message);
                finish();
            }
        });
        findViewById(R.id.push_tv_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining just closes the pop-up: no action runs and no click is reported.
                finish();
            }
        });
    }

    /** Runs the message's action and reports the click (the action's number) to the server. */
    static void runAction(PushPopupBean message) {
        IPushProvider provider = PushProviderManager.getInstance().getPushProvider();
        Uri uri = Uri.parse(message.getUrlAction());
        String code = uri.getQueryParameter("songviewcode");
        Log.i(TAG, "push action " + code + " " + message.getUrlAction());
        // A url with no songviewcode runs nothing and reports nothing.
        if (code == null) {
            return;
        }
        // Each case reports first and navigates second. Both album kinds share report number 3,
        // and an unknown code falls to default, which neither reports nor navigates. For example,
        // songviewcode=songAlbum&productid=1&page=2&albumid=7 reports 3 and calls go2Play(1, 2,
        // 7).
        switch (code) {
            case "wakeup":
                provider.doPushClickReportOwnServer(1);
                provider.go2SplashActivity();
                break;
            case "softUpdate":
                provider.doPushClickReportOwnServer(2);
                // The download gets the application context and no callback, so nothing is told of
                // its outcome.
                provider.go2DownloadBySystem(com.ralbetec.jalnoren.core.BaseApplication.getContext(), uri.getQueryParameter("url"), null);
                break;
            case "songAlbum":
            case "songAlbumUpdate":
                provider.doPushClickReportOwnServer(3);
                provider.go2Play(intParam(uri, "productid"), intParam(uri, "page"), intParam(uri, "albumid"));
                break;
            case "targertInnerURL":
                provider.doPushClickReportOwnServer(4);
                provider.go2InnerWeb(uri.getQueryParameter("url"));
                break;
            case "targertOutURL":
                provider.doPushClickReportOwnServer(5);
                provider.go2OutWeb(uri.getQueryParameter("url"));
                break;
            case "AppDetail":
                provider.doPushClickReportOwnServer(6);
                provider.go2AppDetail(uri.getQueryParameter("identify"));
                break;
            default:
                break;
        }
    }

    /**
     * Reads one query parameter as an int and gives 0 when it is missing or not a number. For
     * example, page=3 gives 3, while page=x or no page at all gives 0, because parseInt throws
     * NumberFormatException (a RuntimeException) in both cases.
     */
    private static int intParam(Uri uri, String name) {
        try {
            return Integer.parseInt(uri.getQueryParameter(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
