/*
 * Callback that receives every response dispatched by WXRespEventListener.
 */
package com.ralbetec.jalnoren.recommendapp.wxapi;

public interface WxEventInterface {
    void onResp(WechatResp resp);
}
