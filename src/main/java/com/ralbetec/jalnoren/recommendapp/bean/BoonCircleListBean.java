/*
 * Holds the two circle lists of one response, with recommended circles in recomlist and the user's
 * own circles in mylist. Either list is null until it is set or when the source leaves it out.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.util.List;

/***
 * 果果圈列表
 *
 *
 */
public class BoonCircleListBean {

    private List<BoonCircleBean> recomlist;//推荐
    private List<BoonCircleBean> mylist;//我的列表

    public List<BoonCircleBean> getRecomlist() {
        return recomlist;
    }

    public void setRecomlist(List<BoonCircleBean> recomlist) {
        this.recomlist = recomlist;
    }

    public List<BoonCircleBean> getMylist() {
        return mylist;
    }

    public void setMylist(List<BoonCircleBean> mylist) {
        this.mylist = mylist;
    }
}
