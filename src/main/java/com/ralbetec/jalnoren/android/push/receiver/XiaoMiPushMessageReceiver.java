/*
 * Handles MiPush callbacks. Pass-through messages are mapped into a PushReceiverMsgBean and
 * dispatched through PushHelper with push type 1. A successful register command syncs tags, saves
 * the Xiaomi registration id, and re-reports it if Xiaomi is the selected channel. Notification
 * callbacks and other command results are only logged. PushDataHelper keeps the Xiaomi id and
 * cached tag version apart from the JPush values.
 */
package com.ralbetec.jalnoren.android.push.receiver;

import android.content.Context;

import com.ralbetec.jalnoren.android.push.PushDataHelper;
import com.ralbetec.jalnoren.android.push.bean.PushReceiverMsgBean;
import com.ralbetec.jalnoren.android.push.bean.PushTagInfo;
import com.ralbetec.jalnoren.android.push.helper.PushHelper;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.ae;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class XiaoMiPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) { //透传消息回调
        // If either the title or the description is missing from the extra map, both are replaced
        // by the message's own title and description, so a half-filled pair is never mixed.
        Map<String, String> extra = miPushMessage.getExtra();
        String url = extra.get("url");
        String image = extra.get("image");

        String title = extra.get("title");
        String desc = extra.get("description");

        if (title == null || desc == null) {
            title = miPushMessage.getTitle();
            desc = miPushMessage.getDescription();
        }

        PushReceiverMsgBean pushMsg = new PushReceiverMsgBean();
        pushMsg.setTitle(title);
        pushMsg.setDescription(desc);
        pushMsg.setImageUrl(image);
        // url becomes urlAction, which PushHelper.isValidMessage parses for songviewcode; a
        // message without it is dropped there.
        pushMsg.setUrlAction(url);
        dispatchMessage(context, pushMsg, miPushMessage.getMessageId());
        LogUtils.debug("pushlog", "onReceivePassThroughMessage  " + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) { //点击消息通知后回调
        LogUtils.debug("pushlog", "onNotificationMessageClicked  " + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {    //收到消息通知(回调)
        LogUtils.debug("pushlog", "onNotificationMessageArrived  " + miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtils.debug("pushlog", "onCommandResult   " + miPushCommandMessage.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtils.debug("pushlog", "onReceiveRegisterResult   " + miPushCommandMessage.toString());

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The registration id is the first command argument, or null when there are none.
        String miPushRegId = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            // Only result code 0 processes the registration; any other code is just logged.
            if (miPushCommandMessage.getResultCode() == 0L) {
                handleRegistration(context, miPushRegId);
                LogUtils.debug("pushlog", "onReceiveRegisterResult register_success");
            } else {
                LogUtils.debug("pushlog", "onReceiveRegisterResult register_fail");
            }
        } else {
            LogUtils.debug("pushlog", "onReceiveRegisterResult  " + miPushCommandMessage.getReason());
        }
    }

    /**
     * Order matters: saveRegId must store the new id before reportRegIdIfChanged compares it
     * against the shared token.
     */
    public void handleRegistration(Context context, String regId) {
        syncTags(context);  //收到小米推送注册成功消息后，同步推送Tag标签
        saveRegId(regId);   //保存注册ID
        reportRegIdIfChanged(); //判断注册ID是否发生变化，如果推送方式被设置成了小米，并且注册ID发生了变化，就重新上报注册ID到服务器
    }

    public void dispatchMessage(Context context, PushReceiverMsgBean pushMsg, String pushMessage) {
        PushHelper.dispatchMessage(context, pushMsg, pushMessage, 1);   //将推送消息做相应分发
    }

    public void syncTags(final Context context) {
        try {
            final PushTagInfo tagInfo = PushHelper.buildPushTags(context);
            //比较当前版本号是否发生了变化，如果是，就把新的Tag设置推送过去
            final String versionCode = tagInfo.getVersionCode();
            // Three cases follow. With no cached version, the tags are sent and the version is
            // cached at once. With a changed version, every entry returned by ae.c is first passed
            // to ae.e, and the tags are resent after a delay. With an unchanged version, the same
            // tags are sent again on every registration.
            String currentVersionCode = PushDataHelper.getInstance().getXiaoMiCurrentVersionCode();

            //重新同步设备标签到小米
            if (currentVersionCode.equals("default_current_version_code_xiao_mi")) {
                //新用户
                setTags(context, tagInfo);
                //更新缓存的版本号
                PushDataHelper.getInstance().setXiaoMiCurrentVersionCode(versionCode);
            } else if (!currentVersionCode.equals(versionCode)) {   //对比当前缓存的版本号，如果不一致，则重新设置新的标签组
                List<String> tagList = ae.c(context);
                for (String tag : tagList) {
                    ae.e(context, tag, null);
                }

                //传递Tag给mipush的时候，先删除老的再去传递
                Observable.just(true).delay(5L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) {
                        // Runs 5 seconds later on RxJava's computation scheduler. The version is
                        // cached only here, so if the process ends during the wait, the old
                        // version stays cached and the next registration repeats this branch.
                        setTags(context, tagInfo);
                        //更新缓存的版本号
                        PushDataHelper.getInstance().setXiaoMiCurrentVersionCode(versionCode);
                    }
                });
            } else {    //version相同
                setTags(context, tagInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTags(Context context, PushTagInfo tagInfo){
        // Each of the four tag strings goes to ae.d separately with a null third argument; unlike
        // the JPush set, duplicates are not collapsed.
        ae.d(context, tagInfo.getVersionCode(), null);  //版本号
        ae.d(context, tagInfo.getChannelCode(), null);  //渠道号
        ae.d(context, tagInfo.getProductTag(), null);   //产品号
        ae.d(context, tagInfo.getCombinedTag(), null);  //复合标签：渠道号_版本号
    }

    public void saveRegId(String regId) {
        //保存regId
        String currentRegId = PushDataHelper.getInstance().getXiaoMiRegId();
        // Stores the id on the first save or when it differs; an equal id is not rewritten.
        if (currentRegId.equals("default_xiao_mi_push_reg_id") || !currentRegId.equals(regId)) {
            PushDataHelper.getInstance().setXiaoMiRegId(regId);
        }
    }

    /**
     * RegId变化，并且推送方式设置为小米,就重新设置
     */
    public void reportRegIdIfChanged() {
        //上报小米最新的regId
        int pushType = PushDataHelper.getInstance().getPushTokenType();
        String newPushId = PushDataHelper.getInstance().getXiaoMiRegId();
        String cachedPushId = PushDataHelper.getInstance().getPushRegId();
        // Acts only when Xiaomi (type 1) is the selected channel and the shared token differs from
        // the stored Xiaomi id. With JPush selected (type 0), a new Xiaomi id is saved but not
        // reported.
        if (pushType == 1 && !cachedPushId.equals(newPushId)) {
            PushHelper.setPushToken(1, newPushId);
            PushHelper.reportPushInfo();
        }
    }
}
