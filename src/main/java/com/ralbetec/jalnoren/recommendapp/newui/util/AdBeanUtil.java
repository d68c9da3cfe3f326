/*
 * Thin static wrappers over AdHelper: each method passes its arguments unchanged to the inherited
 * factory and returns what that builds, so the conversion rules live entirely in AdHelper.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;

import java.util.List;

/**
 * {@link AdHelper} under the names the newui app detail uses: the loaded ads as an app bean or an
 * ad model, and handleAdView for the ad's view.
 */
public class AdBeanUtil extends AdHelper {

    /** The loaded ad object ad, placed by adBean, as an app row. */
    public static JalnoRenAppRespBean toAppRespBean(AdBean adBean, Object ad) {
        return createAppBean(adBean, ad);
    }

    /** The loaded ads of one channel as one ad model row. */
    public static ModelBean toModelBean(String channel, String canDownload, String showDialog, List<Object> ads) {
        // Arguments go through in the same order createModelBean takes them.
        return createModelBean(channel, canDownload, showDialog, ads);
    }
}
