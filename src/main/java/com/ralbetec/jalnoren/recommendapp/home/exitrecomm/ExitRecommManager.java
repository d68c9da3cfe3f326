/*
 * Holds the exit recommendation settings in a lazily created singleton and caches them both in
 * memory and as JSON in the exit_recomm preferences. Callers store a bean with saveBean and can
 * warm image caches with preloadImages. When the user tries to leave, they call showDialog, which
 * checks the no-remind timestamp and pickProduct before it builds and configures an
 * ExitRecommDialog. The static preferences field is assigned only by the constructor, so
 * getInstance must run before the static saveNoRemindTime or shouldRemind is used.
 */
package com.ralbetec.jalnoren.recommendapp.home.exitrecomm;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendServerBean;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.apk.AppInstallChecker;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.PreferenceHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

//单例
public class ExitRecommManager {
    /**
     * Because the field is volatile, the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile ExitRecommManager instance;
    private static PreferenceHelper prefs;
    private RecommendServerBean.ExitRecommBean recommBean;

    private ExitRecommManager() {
        if (prefs == null) {
            prefs = new PreferenceHelper(BaseApplication.getContext(), "exit_recomm");
        }
    }

    public static ExitRecommManager getInstance() {
        if (instance == null) {
            synchronized (ExitRecommManager.class) {
                if (instance == null) {
                    instance = new ExitRecommManager();
                }
            }
        }
        return instance;
    }


    /**
     * Writes an empty string rather than removing the key, and drops the memory copy so the next
     * getBean parses whatever is stored.
     */
    public void clearCache() {
        prefs.put("app_exit_recomm", "");
        recommBean = null;
    }

    public static void saveNoRemindTime() {
        prefs.put("no_remind_time", System.currentTimeMillis());
    }

    public static boolean shouldRemind() {
        long lastTime = prefs.get("no_remind_time", 0L);
        // Integer division rounds the elapsed time down to whole hours: 23 h 59 min gives 23 and
        // returns false, while exactly 24 h returns true. With no saved time the default 0 makes
        // the gap huge, so the result is true.
        long hour = (System.currentTimeMillis() - lastTime) / (1000 * 60 * 60);
        return hour >= 24;
    }

    public void saveBean(RecommendServerBean.ExitRecommBean bean) {
        if (bean != null) {
            String beanStr = JsonUtils.toJson(bean);
            prefs.put("app_exit_recomm", beanStr);
            // The memory copy is parsed again from what was just stored instead of keeping the
            // passed object; a null bean leaves both copies unchanged.
            recommBean = JsonUtils.fromJson(prefs.get("app_exit_recomm", null), RecommendServerBean.ExitRecommBean.class);
        }
    }

    public RecommendServerBean.ExitRecommBean getBean() throws NullPointerException {
        // Parses from preferences on first use after start-up or after clearCache.
        if (recommBean == null) {
            recommBean = JsonUtils
                    .fromJson(prefs.get("app_exit_recomm", null), RecommendServerBean.ExitRecommBean.class);
        }
        return recommBean;
    }

    public void dismissDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The lookup uses the same tag that showDialog passes to show.
        ExitRecommDialog exitRecommDialog = (ExitRecommDialog) fragmentManager.findFragmentByTag("exitRecommDialog");
        if (exitRecommDialog != null) {
            ft.remove(exitRecommDialog);
            exitRecommDialog.dismiss();
        }
    }


    public boolean showDialog(FragmentManager fragmentManager) {
        boolean showDialog = false;

        // Returns false without showing anything when no settings are stored, the 24-hour window
        // has not passed, or pickProduct finds no app left.
        if (getInstance().getBean() != null && shouldRemind()) {
            RecommendServerBean.ProductListBean product = pickProduct();
            if (product != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ExitRecommDialog exitRecommDialog = (ExitRecommDialog) fragmentManager.findFragmentByTag("exitRecommDialog");
                // A dialog still registered under the tag is removed first, so only one prompt
                // stays attached.
                if (exitRecommDialog != null) {
                    ft.remove(exitRecommDialog);
                    exitRecommDialog.dismiss();
                }
                exitRecommDialog = new ExitRecommDialog();
                exitRecommDialog.setTitle(getInstance().getBean().getTitle());
                exitRecommDialog.setProduct(product);
                // Each dialog setting comes from the cached bean: the confirm flag, the detail
                // flag and the media ID, and then the close flag, which becomes the layout type.
                exitRecommDialog.setDownloadCheck(getInstance().getBean().getHasComfirmDialog());
                exitRecommDialog.setTurnToAppDetail(getInstance().getBean().getIsGotoDetail());
                exitRecommDialog.setSelfMediaId(getInstance().getBean().getID());
                exitRecommDialog.setType(getInstance().getBean().getIsShowClose());
                exitRecommDialog.show(ft, "exitRecommDialog");

                showDialog = true;
            }
        }
        return showDialog;
    }

    public RecommendServerBean.ProductListBean pickProduct() throws NullPointerException {
        RecommendServerBean.ProductListBean product = null;
        if (getInstance().getBean() != null) {
            List<RecommendServerBean.ProductListBean> productList = getInstance().getBean().getProductList();
            if (productList != null && productList.size() > 0) {
                // Installed apps are removed through the iterator, which allows deleting while
                // looping without a ConcurrentModificationException.
                Iterator<RecommendServerBean.ProductListBean> iterator = productList.iterator();
                while (iterator.hasNext()) {
                    if (AppInstallChecker.isInstalled(iterator.next().getAppKey())) {
                        iterator.remove();
                    }
                }

                if (productList.size() >= 1) {
                    // Shuffling and then taking the first item gives every remaining app the same
                    // chance: with three listed apps and one installed, each of the other two is
                    // chosen half the time.
                    Collections.shuffle(productList);
                    product = productList.get(0);
                }
            }
        }
        return product;
    }

    public void preloadImages() {
        if (getInstance().getBean() != null) {
            List<RecommendServerBean.ProductListBean> productList = getInstance().getBean().getProductList();
            if (productList != null && productList.size() > 0) {
                for (RecommendServerBean.ProductListBean productListBean : productList) {
                    // The application context keeps the preload from being tied to any activity's
                    // lifecycle.
                    Glide.with(BaseApplication.getContext()).load(productListBean.getImg()).preload();
                }
            }

        }
    }
}
