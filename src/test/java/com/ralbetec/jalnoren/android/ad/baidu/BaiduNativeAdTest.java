package com.ralbetec.jalnoren.android.ad.baidu;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The Baidu native ads driven by hand, as the stand-in SDK loads no ad: a banner whose image cannot
 * be loaded is reported as failed, so the screen can take another ad; a list place that asked for
 * one ad has one ad exposed on the row that shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduNativeAdTest {

    @Test
    public void bannerImageThatFailsIsReportedAsFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        final int[] failed = {0};
        BaiduNativeBannerManager manager = new BaiduNativeBannerManager();
        manager.init(activity, contract("onAdFailed", failed), new AdParamBean.Builder().setAdContainerView(container)
                .setWidth(600).setHeight(90).setAdFillBean(fill()).build());
        // the stand-in's request is dropped, so its own no-ad answer does not come
        java.lang.reflect.Field sdk = BaiduNativeBannerManager.class.getDeclaredField("baiduNative");
        sdk.setAccessible(true);
        ((com.baidu.mobad.feeds.a) sdk.get(manager)).a();
        // a strip ad (600 x 90) whose image file is missing
        NativeResponse ad = (NativeResponse) Proxy.newProxyInstance(NativeResponse.class.getClassLoader(), new Class[]{NativeResponse.class}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                return n.equals("d") ? "file:///no/such/image.png" : n.equals("e") ? (Object) 600 : n.equals("f") ? (Object) 90 : m.getReturnType() == boolean.class ? (Object) false : null;
            }
        });
        manager.onNativeLoad(Collections.singletonList(ad));
        for (int i = 0; i < 200 && failed[0] == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, failed[0]);
    }

    @Test
    public void placeThatAskedForOneAdHasOneExposed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduNativeManager manager = new BaiduNativeManager();
        manager.init(activity, contract("", new int[1]), new AdParamBean.Builder().setCount(1).setAdFillBean(fill()).build());
        final int[] impressions = {0};
        NativeResponse ad = (NativeResponse) Proxy.newProxyInstance(NativeResponse.class.getClassLoader(), new Class[]{NativeResponse.class}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                impressions[0] += m.getName().equals("a") && a != null ? 1 : 0;
                return m.getReturnType() == boolean.class ? (Object) false : null;
            }
        });
        manager.onNativeLoad(Arrays.asList(ad, ad));
        manager.showView(new View(activity));
        assertEquals(1, impressions[0]);
    }

    private static AdFillBean fill() {
        AdFillBean fill = new AdFillBean();
        fill.setFillConfig("{}");
        return fill;
    }

    /** A screen that counts the calls of one of its methods. */
    private static AdContract contract(final String counted, final int[] calls) {
        return (AdContract) Proxy.newProxyInstance(AdContract.class.getClassLoader(), new Class[]{AdContract.class}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                calls[0] += m.getName().equals(counted) ? 1 : 0;
                return m.getReturnType() == boolean.class ? (Object) false : null;
            }
        });
    }
}
