/*
 * Holds the request parameters for one page of an elite module's detail list: the elite id, a
 * zero-based page index and the page size, set only through the constructor.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

/**
 * Description: 精品模块请求参数bean
 */

public class EliteModuleDetailBodyBean extends com.ralbetec.jalnoren.core.mvp.BaseModel {

    /**
     * 精品ID
     */
    private int EliteID;

    /**
     * 当前页
     * 说明：注意页码从0开始
     */
    private int pageIndex;

    /**
     * 每页多少条
     */
    private int pageSize;

    public EliteModuleDetailBodyBean(int eliteID, int pageIndex, int pageSize) {
        EliteID = eliteID;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
