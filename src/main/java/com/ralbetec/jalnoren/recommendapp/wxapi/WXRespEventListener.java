/*
 * Fans out each WechatResp to every registered WxEventInterface through one shared, lazily created
 * instance. The static register, unregister and onResp methods each hand off to that instance's
 * listener list. A listener receives responses only while it is registered, and listeners are
 * called in the order they were registered.
 */
package com.ralbetec.jalnoren.recommendapp.wxapi;

import java.util.ArrayList;
import java.util.List;

public class WXRespEventListener {
    private static WXRespEventListener instance;
    /**
     * Holds each listener at most once, in registration order.
     */
    private List<WxEventInterface> interfaceList = new ArrayList<>();

    public static WXRespEventListener getInstance() {
        // The instance is checked again inside the lock, so the lock is taken only while it is
        // still null and only one instance is ever created.
        if (instance == null) {
            synchronized (WXRespEventListener.class) {
                if (instance == null) {
                    instance = new WXRespEventListener();
                }
            }
        }
        return instance;
    }

    public static void register(WxEventInterface it) {
        getInstance()._register(it);
    }

    public static void unregister(WxEventInterface it) {
        getInstance()._unregister(it);
    }

    public static void onResp(WechatResp resp) {
        getInstance()._onResp(resp);
    }

    private void _register(WxEventInterface it) {
        // A duplicate add is ignored, so a listener registered twice gets each response once and
        // is removed by a single unregister.
        if (!interfaceList.contains(it)) {
            interfaceList.add(it);
        }
    }

    private void _unregister(WxEventInterface it) {
        if (interfaceList.contains(it)) {
            interfaceList.remove(it);
        }
    }

    private void _onResp(WechatResp resp) {
        for (WxEventInterface it : interfaceList) {
            it.onResp(resp);
        }
    }
}
