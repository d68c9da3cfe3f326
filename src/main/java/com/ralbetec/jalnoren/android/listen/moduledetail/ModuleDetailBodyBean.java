/*
 * Holds the request parameters for one page of a non-elite module's detail list: the module id,
 * the module type, a zero-based page index and the page size, fixed by the constructor.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

/**
 * Description: 模块详情（非精品）请求参数Bean
 */

public class ModuleDetailBodyBean extends com.ralbetec.jalnoren.core.mvp.BaseModel {

    /**
     * 模块ID
     */
    private int layoutID;

    /**
     * 模块类型
     */
    private int type;

    /**
     * 当前页
     * 说明：注意页码从0开始
     */
    private int pageIndex;

    /**
     * 每页多少条
     */
    private int pageSize;

    public ModuleDetailBodyBean(int layoutID, int type, int pageIndex, int pageSize) {
        this.layoutID = layoutID;
        this.type = type;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
