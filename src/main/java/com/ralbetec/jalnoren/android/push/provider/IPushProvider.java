package com.ralbetec.jalnoren.android.push.provider;

import android.content.Context;
import android.support.annotation.Keep;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.push.PushCallback;

import java.util.List;

/**
 * 推送模块对外接口服务
 */
@Keep
public interface IPushProvider extends IProvider {

    /**
     * 请求给后台报推送信息
     */
    void requestToReport();

    /**
     * 是否需要显示LOG
     */
    boolean iSShowLog();

    /**
     * 获取渠道号
     */
    String getChCode();

    /**
     * 获取小米推送AppId
     */
    String getXiaoMiPushAppId();

    /**
     * 获取小米推送AppKey
     */
    String getXiaoMiPushAppKey();

    /**
     * 获取产品业务唯一Id
     */
    int getBusinessProductId();

    /**
     * 获取当前在前台要排除的ActivityName列表
     */
    List<String> getActivityNameSkipOnForeground();

    /**
     * 上报推送点击到自有服务器
     */
    void doPushClickReportOwnServer(int actionType);

    /**
     * 本应用的播放动作
     */
    void go2Play(int productId, int pageIndex, long albumId);

    /**
     * 自有方式下载
     */
    void go2DownloadByOwn(Context context, String downloadUrl, PushCallback callback);

    /**
     * 系统方式下载
     */
    void go2DownloadBySystem(Context context, String downloadUrl, PushCallback callback);

    /**
     * 应用详情页面
     */
    void go2AppDetail(String identify);

    /**
     * 内置浏览器
     *
     * @param inserUrl 查看的连接
     */
    void go2InnerWeb(String inserUrl);

    /**
     * 外部浏览器
     */
    void go2OutWeb(String inserUrl);

    /**
     * 启动本应用的SplashActivity
     */
    void go2SplashActivity();

}
