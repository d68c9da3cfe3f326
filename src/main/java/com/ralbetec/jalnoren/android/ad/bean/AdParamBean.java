/*
 * Describes one ad request. The Builder sets the place, container, size, count and fill once; the
 * remaining fields are set later through setters or keep their defaults. AdPresenter keys its
 * managers by placeId and reads the fill to pick a platform, and PlaceTimer writes visibility back
 * here when the screen shows or hides the place. The failed-load list is created with the object
 * and handed out live, so callers add to it directly.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen asks of one ad place: the place id (and the fallback place ids of its tail ads),
 * the container and size to show it in, how many ads, and the fill chosen for it. The load-failed
 * list and count record which platforms already failed for this request.
 */
public class AdParamBean {

    private String appName;
    private int placeId;
    private int[] placeIds;
    private ViewGroup adContainerView;
    /**
     * This initializer, like those of showAccount and count, is overwritten by the constructor;
     * the defaults that take effect are the Builder's, which are the same.
     */
    private int visibility = View.VISIBLE;
    private int width;
    private int height;
    private boolean showAccount = true;
    private int count = 1;
    /**
     * Not set by the Builder; it stays 0 until setScreenRatio is called.
     */
    private float screenRatio;
    private int textColor = android.R.color.black;
    /**
     * A colour resource id written as decimal text, not a colour value.
     */
    private String backgroundResource = String.valueOf(android.R.color.white);
    private String accountImage;

    private AdFillBean adFillBean;
    /**
     * Final and created empty for each object. getLoadFailedList returns this same list, so
     * additions made by callers persist for the object's life.
     */
    private final List<Integer> loadFailedList = new ArrayList<>();
    private int loadFailedCount;
    private View closeView;
    private int lastPlatform;

    /**
     * Copies only the Builder's fields; screenRatio, textColor, backgroundResource, accountImage,
     * closeView, lastPlatform and the failure count keep their field defaults.
     */
    private AdParamBean(Builder builder) {
        appName = builder.appName;
        placeId = builder.placeId;
        // The array is stored as given, not copied, and getPlaceIds returns it unchanged, so later
        // changes to the caller's array show here.
        placeIds = builder.placeIds;
        adContainerView = builder.adContainerView;
        visibility = builder.visibility;
        width = builder.width;
        height = builder.height;
        showAccount = builder.showAccount;
        count = builder.count;
        // May be null; AdPresenter then reports the request as failed with reason no_fill.
        adFillBean = builder.adFillBean;
    }

    public static class Builder {
        private String appName;
        private int placeId;
        private int[] placeIds;
        private ViewGroup adContainerView;
        private int visibility = View.VISIBLE;
        private int width;
        private int height;
        private boolean showAccount = true;
        /**
         * One ad unless setCount says otherwise.
         */
        private int count = 1;
        private AdFillBean adFillBean;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPlaceId(int placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setPlaceIds(int[] placeIds) {
            this.placeIds = placeIds;
            return this;
        }

        public Builder setAdContainerView(ViewGroup adContainerView) {
            this.adContainerView = adContainerView;
            return this;
        }

        public Builder setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setShowAccount(boolean showAccount) {
            this.showAccount = showAccount;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setAdFillBean(AdFillBean adFillBean) {
            this.adFillBean = adFillBean;
            return this;
        }

        /**
         * Each build makes a new object with its own empty failure list, so one Builder can yield
         * several requests that share no state except the placeIds array.
         */
        public AdParamBean build() {
            return new AdParamBean(this);
        }
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Key of AdPresenter's manager map, so two requests with the same place id replace each
     * other's manager.
     */
    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int[] getPlaceIds() {
        return placeIds;
    }

    public ViewGroup getAdContainerView() {
        return adContainerView;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isShowAccount() {
        return showAccount;
    }

    public int getCount() {
        return count;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

    public void setScreenRatio(float screenRatio) {
        this.screenRatio = screenRatio;
    }

    /** Colour resource of banner texts. */
    public int getTextColor() {
        return textColor;
    }

    /** Drawable or colour resource id (as text) of the banner background. */
    public String getBackgroundResource() {
        return backgroundResource;
    }

    public String getAccountImage() {
        return accountImage;
    }

    public void setAccountImage(String accountImage) {
        this.accountImage = accountImage;
    }

    public AdFillBean getAdFillBean() {
        return adFillBean;
    }

    public void setAdFillBean(AdFillBean adFillBean) {
        this.adFillBean = adFillBean;
    }

    public List<Integer> getLoadFailedList() {
        return loadFailedList;
    }

    public int getLoadFailedCount() {
        return loadFailedCount;
    }

    public void setLoadFailedCount(int loadFailedCount) {
        this.loadFailedCount = loadFailedCount;
    }

    public View getCloseView() {
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    public int getLastPlatform() {
        return lastPlatform;
    }

    public void setLastPlatform(int lastPlatform) {
        this.lastPlatform = lastPlatform;
    }
}
