/*
 * Shared push logic for both push SDK receivers: it stores and reports the selected registration
 * token, builds the device tag set and routes each incoming message. dispatchMessage first filters
 * with isValidMessage and copies the message into a PushPopupBean. It then opens the in-app popup
 * route, or parks the message as JSON in PushDataHelper, or, when the app is in the background,
 * posts a system notification through showNotification. The push type passed in (0 from the JPush
 * receiver, 1 from the Xiaomi receiver) is stored on the copied message.
 */
package com.ralbetec.jalnoren.android.push.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.jalnoren.android.push.PushDataHelper;
import com.ralbetec.jalnoren.android.push.R;
import com.ralbetec.jalnoren.android.push.bean.PushPopupBean;
import com.ralbetec.jalnoren.android.push.bean.PushReceiverMsgBean;
import com.ralbetec.jalnoren.android.push.bean.PushTagInfo;
import com.ralbetec.jalnoren.android.push.provider.PushProviderManager;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.util.ActivityUtils;
import com.ralbetec.jalnoren.core.util.ImageUtils;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class PushHelper {

    /**
     * Writes the selected push channel and its registration id into PushDataHelper. The receivers
     * call this just before reportPushInfo, so the report step runs after the new id is stored.
     */
    public static void setPushToken(int pushType, String pushId) {
        PushDataHelper.getInstance().setPushTokenType(pushType);
        PushDataHelper.getInstance().setPushRegId(pushId);
    }

    public static void reportPushInfo() {
        PushProviderManager.getInstance().getPushProvider().requestToReport();
    }

    /**
     * Tags come from the app version code and the provider's channel code and product id. For
     * example, channel c1, version 42 and product id 7 give version 42, channel c1, product
     * ProductID_7 and combined c1_42.
     */
    public static PushTagInfo buildPushTags(Context context) {
        String versionCode = String.valueOf(NetworkUtils2.getVersionCode(context));
        String channelCode = PushProviderManager.getInstance().getPushProvider().getChCode();
        String combinedTag = channelCode + "_" + versionCode;

        PushTagInfo tagInfo = new PushTagInfo();
        tagInfo.setVersionCode(versionCode);
        tagInfo.setChannelCode(channelCode);
        tagInfo.setProductTag("ProductID_" + PushProviderManager.getInstance().getPushProvider().getBusinessProductId());
        tagInfo.setCombinedTag(combinedTag);
        return tagInfo;
    }

    /**
     * A message passes only if its title and description are non-null and not blank after trim,
     * its urlAction is non-null, and the urlAction's songviewcode query parameter is one of the
     * seven listed values. The match is case-sensitive: a title of three spaces fails,
     * songviewcode=AppDetail passes and appdetail fails.
     */
    public static boolean isValidMessage(@NonNull PushReceiverMsgBean messageBean) {
        boolean isValid = true;
        if (messageBean.getTitle() == null || messageBean.getTitle().trim().isEmpty() ||
                messageBean.getDescription() == null || messageBean.getDescription().trim().isEmpty() ||
                messageBean.getUrlAction() == null) {
            isValid = false;
        } else {
            Uri actionUri = Uri.parse(messageBean.getUrlAction());
            String action = actionUri.getQueryParameter("songviewcode");
            // 没有songviewcode参数时按无效消息处理
            switch (action != null ? action : "") {
                case "wakeup":
                case "softUpdate":
                case "songAlbum":
                case "songAlbumUpdate":
                case "targertInnerURL":
                case "targertOutURL":
                case "AppDetail":
                    isValid = true;
                    break;
                default:
                    isValid = false;
                    break;
            }
        }
        return isValid;
    }

    public static void showNotification(final Context context, final PushPopupBean pushMsg) {

        // The action is the package name plus .push.view, so a tap opens the activity that
        // declares that action. It receives the bean under push_popup_activity_msg, the same key
        // dispatchMessage uses for the popup route.
        Intent intent = new Intent(context.getPackageName() + ".push.view");
        Bundle bundle = new Bundle();

        bundle.putSerializable("push_popup_activity_msg", pushMsg);
        intent.putExtras(bundle);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.push_notification_ic); // 设置状态栏内的小图标  设置通知内左侧的图标
        builder.setContentTitle(pushMsg.getTitle()); // 设置通知内的标题
        builder.setContentText(pushMsg.getDescription()); // 设置通知内容
        builder.setPriority(0); // 设置该通知优先级
        builder.setAutoCancel(true); // 删除通知
        builder.setOngoing(false); // 为true时，通知就不能被滑动清除
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE); // 使用默认的声音、震动
        // Request code 1 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent for this same
        // intent, so a tap delivers the newest message's extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)); // 设置通知栏点击意图

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every path posts with notification id 0, so a new push notification replaces the one
        // already shown instead of stacking.
        if (pushMsg.getImageUrl() == null) {
            notificationManager.notify(0, builder.build());
        } else {

            // When there is an image URL, the Glide load is started on the Android main thread,
            // which Glide requires for into(). The notification is posted only once the image
            // loads or fails.
            Observable.just(true).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object aBoolean) {
                    Target target = new Target() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {

                        }

                        // A failed image load still posts the notification, just without a large
                        // icon.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            notificationManager.notify(0, builder.build());
                        }

                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            applyLargeIcon((Drawable) resource, transition);
                        }

                        // Reuses the same builder, so the title, text and tap intent set above are
                        // kept and only the large icon is added.
                        public void applyLargeIcon(Drawable resource, Transition<? super Drawable> transition) {
                            Bitmap bitmap = ImageUtils.drawableToBitmap(resource);
                            builder.setLargeIcon(bitmap);
                            notificationManager.notify(0, builder.build());
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        // SIZE_ORIGINAL makes Glide load the image at its source dimensions, since
                        // this target has no view to measure.
                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        @Override
                        public void removeCallback(SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(Request request) {

                        }

                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }
                    };

                    // The application context ties the load to no activity, because this may run
                    // while the app is in the background.
                    Glide.with(context.getApplicationContext()).load(pushMsg.getImageUrl()).into(target);
                }
            });


        }
    }

    /**
     * 分发极光推送或小米推送的消息
     *
     * @param context     上下文
     * @param pushMsg     推送的消息
     * @param pushMessage 推送消息ID，可能是极光的MSG_ID，也可能是小米的MessageId
     * @param pushType    推送类型，1 - 小米，0 - 极光
     */
    public static void dispatchMessage(Context context, PushReceiverMsgBean pushMsg, String pushMessage, int pushType) {
        // Invalid messages are dropped with no popup, no notification and nothing stored.
        if (!isValidMessage(pushMsg)) {
            return;
        }
        // fromNotification and pushMsgNoDeal start false; the branches below set one of them to
        // record how the message was handled.
        PushPopupBean pushMsgNew = new PushPopupBean();
        pushMsgNew.setTitle(pushMsg.getTitle());
        pushMsgNew.setDescription(pushMsg.getDescription());
        pushMsgNew.setUrlAction(pushMsg.getUrlAction());
        pushMsgNew.setFromNotification(false);
        pushMsgNew.setPushMsgNoDeal(false);
        pushMsgNew.setPushType(pushType);
        pushMsgNew.setPushMessageID(pushMessage);
        pushMsgNew.setImageUrl(pushMsg.getImageUrl());
        //  如果是当前在运行
        if (NetworkUtils2.isAppOnForeground(context)) {
            Uri actionUri = Uri.parse(pushMsg.getUrlAction());
            String isShow = actionUri.getQueryParameter("isshow");
            // In the foreground, isshow=0 in urlAction suppresses the message entirely. Any other
            // value, or no isshow at all, goes on to the popup logic.
            if (!TextUtils.equals(isShow, "0")) {
                Activity activity = ActivityUtils.getTopActivity();
                // With no top activity the popup cannot open now, so the message is marked
                // pushMsgNoDeal and stored as JSON in PushDataHelper.
                if (activity == null) {

                    pushMsgNew.setPushMsgNoDeal(true);
                    PushDataHelper.getInstance().setPushMsgNoDeal(JsonUtils.toJson(pushMsgNew));

                } else {

                    String currActivityName = activity.getClass().getSimpleName();
                    // Activities in the provider's skip list are matched exactly by simple class
                    // name and defer the message the same way. The return keeps the popup from
                    // opening over them.
                    if (PushProviderManager.getInstance().getPushProvider().getActivityNameSkipOnForeground() != null) {
                        for (String disabledActivityName : PushProviderManager.getInstance().getPushProvider().getActivityNameSkipOnForeground()) {
                            if (disabledActivityName.equals(currActivityName)) {

                                pushMsgNew.setPushMsgNoDeal(true);
                                PushDataHelper.getInstance().setPushMsgNoDeal(JsonUtils.toJson(pushMsgNew));
                                return;
                            }
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("push_popup_activity_msg", pushMsgNew);
                    // Otherwise the popup page opens through the /push/popup route, with the bean
                    // under push_popup_activity_msg.
                    ArouterNavigator.getInstance()
                            .build("/push/popup")
                            .with(bundle)
                            .navigation();
                }
            }
        } else {
            // In the background the message becomes a system notification, flagged
            // fromNotification to record that it arrived that way.
            pushMsgNew.setFromNotification(true);
            PushHelper.showNotification(context, pushMsgNew);
        }
    }
}
