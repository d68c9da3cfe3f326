/*
 * Pairs one age category with the rows the home page shows for it. Both fields stay null until
 * their setters run, and the getter returns the stored list object itself, so edits made through
 * it change this page's rows.
 */
package com.ralbetec.jalnoren.android.appmain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One age page of the app store's home page as the screen shows it: the category and the rows
 * (album headers with their apps as sub items).
 */
public class AgePageBean implements Serializable {

    private AgeCategoryBean ageCategoryBean;
    private List<AppMainItemBean> appMainItemBeanList;

    public AgeCategoryBean getAgeCategoryBean() {
        return ageCategoryBean;
    }

    public void setAgeCategoryBean(AgeCategoryBean ageCategoryBean) {
        this.ageCategoryBean = ageCategoryBean;
    }

    public List<AppMainItemBean> getAppMainItemBeanList() {
        return appMainItemBeanList;
    }

    public void setAppMainItemBeanList(List<AppMainItemBean> appMainItemBeanList) {
        this.appMainItemBeanList = appMainItemBeanList;
    }
}
