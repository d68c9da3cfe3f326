/*
 * Groups list content under a category name, with a group type that defaults to 1, a list of
 * ModelBean items and a list of JalnoRenAppRespBean items. The name starts empty rather than null.
 * Both lists stay null until they are set, so readers must check them before iterating.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;

import java.util.List;

/**
 * App分类
 *
 *
 */
public class AppSortGroupBean {
    private String                    sort_name          = "";
    /**
     * Stays 1 unless setGroupType changes it.
     */
    private int                       groupType          = 1;
    private List<ModelBean>           modelBeanList;
    private List<JalnoRenAppRespBean>  jalnoRenAppRespBeanList;

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<ModelBean> getModelBeanList() {
        return modelBeanList;
    }

    public void setModelBeanList(List<ModelBean> modelBeanList) {
        this.modelBeanList = modelBeanList;
    }

    public List<JalnoRenAppRespBean> getJalnoRenAppRespBeanList() {
        return jalnoRenAppRespBeanList;
    }

    public void setJalnoRenAppRespBeanList(List<JalnoRenAppRespBean> jalnoRenAppRespBeanList) {
        this.jalnoRenAppRespBeanList = jalnoRenAppRespBeanList;
    }
}
