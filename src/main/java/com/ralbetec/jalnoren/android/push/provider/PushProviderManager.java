/*
 * Hands out one IPushProvider for the whole process. The first call to getPushProvider asks
 * ARouter for a routed implementation and falls back to AppPushProvider when none is found or the
 * lookup throws; that choice is then cached and never changed. AppPushProvider sends the token
 * report and the click reports as form posts on an io thread and only logs their results, reading
 * the token type and registration id from PushDataHelper at call time. Its navigation methods open
 * screens through ArouterNavigator, ActivityNavigator or plain Intents started from the
 * application context.
 */
package com.ralbetec.jalnoren.android.push.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.android.push.PushCallback;
import com.ralbetec.jalnoren.android.push.PushDataHelper;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.util.ChannelUtils;
import com.ralbetec.jalnoren.core.service.util.activity.ActivityNavigator;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Gives the push module the host's {@link IPushProvider}: the provider the router knows under
 * IPushProvider, or else the app's own provider below, which reports the push token to the config
 * server, names the screens a pop-up must not cover, and opens the screens a message names.
 */
public class PushProviderManager {

    private static final String TAG = "PushProviderManager";
    private static volatile PushProviderManager instance;

    private IPushProvider pushProvider;

    public static PushProviderManager getInstance() {
        if (instance == null) {
            synchronized (PushProviderManager.class) {
                if (instance == null) {
                    instance = new PushProviderManager();
                }
            }
        }
        return instance;
    }

    public IPushProvider getPushProvider() {
        if (pushProvider == null) {
            IPushProvider routed = null;
            try {
                // Any RuntimeException from the lookup is only logged; a null result and a failed
                // lookup both lead to AppPushProvider.
                routed = ARouter.getInstance().navigation(IPushProvider.class);
            } catch (RuntimeException e) {
                Log.i(TAG, "no routed push provider: " + e.getMessage());
            }
            pushProvider = routed != null ? routed : new AppPushProvider();
        }
        return pushProvider;
    }

    /** The app's own push provider. */
    static class AppPushProvider implements IPushProvider {

        /** This app's product id on the push server. */
        private static final int BUSINESS_PRODUCT_ID = 1;

        interface ReportApi {
            @FormUrlEncoded
            @POST
            Observable<BaseResponse<Object>> report(@Url String url, @Field("TokenType") int tokenType,
                                                    @Field("Token") String token, @Field("ChCode") String chCode,
                                                    @Field("ProductID") int productId);

            @FormUrlEncoded
            @POST
            Observable<BaseResponse<Object>> reportClick(@Url String url, @Field("ActionType") int actionType,
                                                         @Field("TokenType") int tokenType, @Field("Token") String token);
        }

        /**
         * Does nothing; AppPushProvider needs no setup before its other methods are called.
         */
        @Override
        public void init(Context context) {
        }

        private static String configBase() {
            String domain = DeveloperHelper.RELEASE_CONFIG_DOMAIN;
            if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
                domain = "http://" + domain;
            }
            return domain.endsWith("/") ? domain : domain + "/";
        }

        private static final Consumer<Object> LOG_RESULT = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                Log.i(TAG, "push report answered: " + o);
            }
        };

        /**
         * Without an error consumer, RxJava would raise OnErrorNotImplementedException on a failed
         * request; here a failure is only logged and never retried.
         */
        private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Log.w(TAG, "push report failed: " + e.getMessage());
            }
        };

        /**
         * Sends the token type, the registration id, the channel code and BUSINESS_PRODUCT_ID to
         * Push/Report. These values are read when this method runs, so they must already be stored
         * in PushDataHelper. subscribeOn without observeOn means both log consumers run on the io
         * thread.
         */
        @Override
        public void requestToReport() {
            PushDataHelper data = PushDataHelper.getInstance();
            RetrofitManager.getInstance().create(ReportApi.class)
                    .report(configBase() + "Push/Report", data.getPushTokenType(), data.getPushRegId(), getChCode(), BUSINESS_PRODUCT_ID)
                    .subscribeOn(Schedulers.io())
                    .subscribe(LOG_RESULT, LOG_ERROR);
        }

        @Override
        public boolean iSShowLog() {
            return DeveloperHelper.getDefault().isShowAppLog();
        }

        @Override
        public String getChCode() {
            return ChannelUtils.getChannelCode();
        }

        @Override
        public String getXiaoMiPushAppId() {
            return "";
        }

        @Override
        public String getXiaoMiPushAppKey() {
            return "";
        }

        @Override
        public int getBusinessProductId() {
            return BUSINESS_PRODUCT_ID;
        }

        /** No pop-up over the splash, the video player or the watch-time lock. */
        @Override
        public List<String> getActivityNameSkipOnForeground() {
            return Arrays.asList("SplashActivity", "VideoPlayActivity", "WatchTimeVerticalActivity");
        }

        /**
         * Posts actionType (1 to 6, as sent by PushPopupActivity.runAction) together with the
         * stored token type and registration id to Push/Click, on the same io thread and with the
         * same logging as requestToReport.
         */
        @Override
        public void doPushClickReportOwnServer(int actionType) {
            PushDataHelper data = PushDataHelper.getInstance();
            RetrofitManager.getInstance().create(ReportApi.class)
                    .reportClick(configBase() + "Push/Click", actionType, data.getPushTokenType(), data.getPushRegId())
                    .subscribeOn(Schedulers.io())
                    .subscribe(LOG_RESULT, LOG_ERROR);
        }

        /** Plays the video album (topic) from the episode at pageIndex. */
        @Override
        public void go2Play(int productId, int pageIndex, long albumId) {
            // productId is not used; albumId is cast to int and sent as topic_id, and the source
            // page is fixed to push.
            ArouterNavigator.getInstance().build("/videoplay/main")
                    .withString("page", "push")
                    .withInt("topic_id", (int) albumId)
                    .withInt("pos", pageIndex)
                    .navigation();
        }

        @Override
        public void go2DownloadByOwn(Context context, String downloadUrl, PushCallback callback) {
            // Both download methods open the url in the browser through go2OutWeb; the context and
            // the callback are not used.
            go2OutWeb(downloadUrl);
        }

        @Override
        public void go2DownloadBySystem(Context context, String downloadUrl, PushCallback callback) {
            go2OutWeb(downloadUrl);
        }

        @Override
        public void go2AppDetail(String identify) {
            // The app key is the message's identify value, and the analysis page is marked as
            // push.
            AppDetailParam param = new AppDetailParam();
            param.setAppKey(identify);
            param.setOwnAnalysisPage("push");
            ActivityNavigator.openAppDetail(param);
        }

        @Override
        public void go2InnerWeb(String inserUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("url", inserUrl);
            bundle.putString("title", "");
            ArouterNavigator.getInstance().build("/setting/web_view").with(bundle).navigation();
        }

        @Override
        public void go2OutWeb(String inserUrl) {
            // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
            // application context, not from an activity. A RuntimeException, such as
            // ActivityNotFoundException when no app handles the url, is caught and logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(inserUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getContext().startActivity(intent);
            } catch (RuntimeException e) {
                Log.w(TAG, "no browser for " + inserUrl);
            }
        }

        @Override
        public void go2SplashActivity() {
            Context context = BaseApplication.getContext();
            Intent intent = new Intent();
            // The splash screen is named by its class name, so this module needs no compile-time
            // reference to it. The from-notify extra tells it the start came from a push, and
            // NEW_TASK is needed for the same reason as in go2OutWeb.
            intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.SplashActivity");
            intent.putExtra("from-notify", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
