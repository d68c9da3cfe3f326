/*
 * Builds the encoded client header string. getHeaderInfo creates a Header and passes it through
 * five fill steps: device, identifiers, project, account and push. Each step changes and returns
 * the same Header. The result is serialized to JSON, encoded with HeaderEncoder and prefixed with
 * "1". Exceptions from URL encoding propagate to the caller.
 */
package com.ralbetec.jalnoren.android.main.util;

import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.push.PushDataHelper;
import com.ralbetec.jalnoren.core.service.util.ChannelUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils2;
import com.ralbetec.jalnoren.core.util.PhoneUtils;
import com.ralbetec.jalnoren.core.util.DeviceUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtils;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;

import java.net.URLEncoder;
import java.util.Locale;

public class HeaderUtils {

    public static String getHeaderInfo() throws Exception {
        Header header = new Header();
        //获取不同信息
        header = fillDeviceInfo(header);
        header = fillIdentifiers(header);
        header = fillProjectInfo(header);
        header = fillAccountInfo(header);
        header = fillPushInfo(header);
        LogUtils.d("test", "getHeaderInfo: " + JsonUtils.toJson(header));
        // The JSON bytes use the platform default charset, and the leading "1" is added after
        // encoding rather than encoded with the rest.
        return "1" + HeaderEncoder.encode(JsonUtils.toJson(header).getBytes());
    }

    public static Header fillDeviceInfo(Header header) throws Exception {
        header.setOSType(2);
        header.setDeviceType(DeviceUtils.getDeviceType(AppApplication.getContext()));
        header.setPlatForm(11);
        // Text values are URL-encoded as UTF-8 before they go into the header.
        header.setOSVer(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
        header.setDeviceModel(URLEncoder.encode(Build.MODEL, "utf-8"));
        header.setDeviceLang(URLEncoder.encode(Locale.getDefault().getLanguage(), "utf-8"));
        header.setAppLang(URLEncoder.encode(Locale.getDefault().getLanguage(), "utf-8"));
        header.setNet(NetworkUtils.getNetworkType(AppApplication.getContext()));
        String mac = DeviceUtils.getMac(AppApplication.getContext());
        // URLEncoder.encode throws on null, so a missing MAC becomes an empty string first.
        if (mac == null) {
            mac = "";
        }
        header.setMac(URLEncoder.encode(mac, "utf-8"));
        int width = ScreenUtils.getScreenWidth(AppApplication.getContext());
        int height = ScreenUtils.getScreenHeight(AppApplication.getContext());
        // Written as height then width, for example "1920*1080"; URLEncoder leaves '*' unchanged.
        header.setScreen(URLEncoder.encode(height + "*" + width, "utf-8"));
        header.setBSSID(URLEncoder.encode(DeviceUtils.getBssid(AppApplication.getContext()), "utf-8"));
        header.setSerial(URLEncoder.encode(DeviceUtils.getSerial(AppApplication.getContext()), "utf-8"));
        header.setOpenID(URLEncoder.encode(DeviceUtils.getSerial(AppApplication.getContext()) + "_" + PhoneUtils.getImei(AppApplication.getContext()) + "_" + DeviceUtils.getMac(AppApplication.getContext()), "utf-8"));
        String imei = PhoneUtils.getImei(AppApplication.getContext());
        // An empty or null IMEI is stored as it is, which skips the encoder that would reject
        // null.
        if (TextUtils.isEmpty(imei)) {
            header.setIMEI(imei);
        } else {
            header.setIMEI(URLEncoder.encode(imei, "utf-8"));
        }
        header.setDataType(2);
        header.setJbFlag("");
        return header;
    }

    private static Header fillIdentifiers(Header header) {
        // These identifier fields are always sent as empty strings.
        header.setIDFA("");//ios
        header.setIDFV("");//ios
        header.setRTime("");
        header.setSimIDFA("");
        return header;
    }

    public static Header fillProjectInfo(Header header) throws Exception {
        header.setProjectID(9);
        header.setProductID(3168);
        header.setCHID(0);
        header.setCHCode(URLEncoder.encode(ChannelUtils.getChannelCode(), "utf-8"));
        header.setVerID(NetworkUtils2.getVersionId(AppApplication.getContext()));
        header.setVerCode(NetworkUtils2.getVersionCode(AppApplication.getContext()));
        return header;
    }

    public static Header fillAccountInfo(Header header) {
        // No signed-in user is represented: IDs and stamps default to 0, and signatures and codes
        // to empty strings.
        header.setAccountID(0);//默认0
        header.setAccountIDSignature("");
        header.setLoginSignature("");
        header.setLoginStamp(0);//默认0
        header.setLoginCode("");//默认为空
        header.setSessionID("");
        return header;
    }

    public static Header fillPushInfo(Header header) {
        // The push token type and registration ID are read from the PushDataHelper singleton at
        // the moment the header is built.
        header.setTokenType(PushDataHelper.getInstance().getPushTokenType());
        header.setToken(PushDataHelper.getInstance().getPushRegId());
        return header;
    }
}
