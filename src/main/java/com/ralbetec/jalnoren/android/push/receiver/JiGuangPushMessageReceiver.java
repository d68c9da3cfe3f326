/*
 * Handles JPush broadcasts. On every broadcast, whatever its action, it saves a newly arrived
 * registration id, re-syncs device tags when the app version changed, and re-reports the
 * registration id if JPush is the selected channel and its id changed. Only custom-message
 * broadcasts with non-empty extra JSON are parsed into a PushReceiverMsgBean and passed to
 * PushHelper.dispatchMessage with push type 0. PushDataHelper keeps the JPush id and cached
 * version apart from the shared selected token.
 */
package com.ralbetec.jalnoren.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ralbetec.jalnoren.android.push.PushDataHelper;
import com.ralbetec.jalnoren.android.push.bean.PushReceiverMsgBean;
import com.ralbetec.jalnoren.android.push.bean.PushTagInfo;
import com.ralbetec.jalnoren.android.push.helper.PushHelper;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送广播
 */
public class JiGuangPushMessageReceiver extends BroadcastReceiver {
    /**
     * Sequence number passed with each JPushInterface.setTags call; the matching result arrives
     * carrying that sequence in the tag-operation callback.
     */
    public static int tagSequence = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String MsgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);

        // Registration must be handled before reportRegIdIfChanged below, which reads the stored
        // JPush id to decide whether to report.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String jpushRegId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            handleRegistration(context, jpushRegId);    //收到极光推送注册成功消息后，保存注册ID
        }

        syncTags(context);  //每次接收到极光推送消息后，判断版本发生变化，就再同步一次Tag标签
        reportRegIdIfChanged(); //每次接收到极光推送消息后，判断注册ID是否发生变化，如果推送方式被设置成了极光，并且注册ID发生了变化，就重新上报注册ID到服务器

        // Only ACTION_MESSAGE_RECEIVED with extra JSON is dispatched; JsonUtils maps the JSON
        // fields onto PushReceiverMsgBean.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && !TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
            PushReceiverMsgBean pushMsg = JsonUtils.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), PushReceiverMsgBean.class);
            // If either the title or the description is missing from the JSON, both are taken from
            // the JPush message's own title and message fields.
            if (pushMsg.getTitle() == null || pushMsg.getDescription() == null) {
                pushMsg.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
                pushMsg.setDescription(bundle.getString(JPushInterface.EXTRA_MESSAGE));
            }

            dispatchMessage(context, pushMsg, MsgID);
        }

        //打印所有推送参数
        LogUtils.debug("pushlog", "[JiGuangPushMessageReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
    }

    public void handleRegistration(Context context, String regId) {
        saveRegId(regId);   //保存注册ID
    }

    public void dispatchMessage(Context context, PushReceiverMsgBean pushMsg, String pushMessage) {
        PushHelper.dispatchMessage(context, pushMsg, pushMessage, 0);   //将推送消息做相应分发
    }

    public void syncTags(Context context) {
        try {
            PushTagInfo tagInfo = PushHelper.buildPushTags(context);    //自定义设备标签
            //比较当前版本号是否发生了变化，如果是，就把新的Tag设置推送过去
            String versionCode = tagInfo.getVersionCode();
            String currentVersionCode = PushDataHelper.getInstance().getJiGuangCurrentVersionCode();
            //对比当前缓存的版本号，如果不一致，则重新设置新的标签组
            if (currentVersionCode.equals("default_current_version_code_ji_guang") || !currentVersionCode.equals(versionCode)) {
                // Runs when the sentinel is still cached or the version moved, for example from 41
                // to 42; with an equal version nothing is sent. The HashSet collapses equal tags,
                // so if the channel code equals the version string only three tags are sent.
                Set<String> set = new HashSet<>();
                set.add(tagInfo.getVersionCode());  //版本号
                set.add(tagInfo.getChannelCode());  //渠道号
                set.add(tagInfo.getCombinedTag());  //复合标签：渠道号_版本号
                set.add(tagInfo.getProductTag());   //产品号
                //重新同步设备标签到极光
                JPushInterface.setTags(context, tagSequence, set);
                //更新缓存的版本号
                PushDataHelper.getInstance().setJiGuangCurrentVersionCode(versionCode);
            }
        } catch (Exception e) {
            // Failures are only printed. The version is cached after setTags, so a throw before
            // that leaves the old version in place and the next broadcast tries again.
            e.printStackTrace();
        }
    }

    public void saveRegId(String regId) {
        //保存RegId
        String currentRegId = PushDataHelper.getInstance().getJiGuangRegId();
        // Stores the id on the first save or when it differs; an equal id is not rewritten.
        if (currentRegId.equals("default_ji_guang_push_reg_id") || !currentRegId.equals(regId)) {
            PushDataHelper.getInstance().setJiGuangRegId(regId);
        }
    }

    /**
     * RegId变化，并且推送方式设置为极光，就重新设置
     */
    public void reportRegIdIfChanged() {
        //上报极光最新的regId
        int pushType = PushDataHelper.getInstance().getPushTokenType();
        String newPushId = PushDataHelper.getInstance().getJiGuangRegId();
        String cachedPushId = PushDataHelper.getInstance().getPushRegId();
        // Acts only when JPush (type 0) is the selected channel and the shared token differs from
        // the stored JPush id. With Xiaomi selected, a new JPush id is saved but not reported.
        if (pushType == 0 && !cachedPushId.equals(newPushId)) {
            PushHelper.setPushToken(0, newPushId);
            PushHelper.reportPushInfo();
        }
    }


    // 打印所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Each extra is read with the getter for its type: the notification id as int, the
            // connection change as boolean, the extra JSON expanded key by key, and everything
            // else as a string.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is logged and skipped. Malformed JSON logs an error, and the
                // remaining keys are still printed.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.info("pushlog", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON field gets its own line; for example {"a":"1"} gives a line
                        // ending in value: [a - 1].
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.error("pushlog", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
