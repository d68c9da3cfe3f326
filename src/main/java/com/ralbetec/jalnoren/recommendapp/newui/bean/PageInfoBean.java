/*
 * Carries one page of comments along with paging counters. The constructor sets only IsNext,
 * RecordCount and Data, so the indexes, sizes, page count and IsPrevious stay at 0 or false.
 */
package com.ralbetec.jalnoren.recommendapp.newui.bean;

import java.io.Serializable;
import java.util.List;

public class PageInfoBean implements Serializable {

    /**
     * PageNo is public and can be written directly, while every other field is private and
     * read-only through its getter.
     */
    public int PageNo;
    private long RecordCount;
    private boolean IsNext;
    private boolean IsPrevious;
    private int PageIndex;
    private int PreviousIndex;
    private int NextIndex;
    private int PageSize;
    private int PageCount;
    private List<AppCommentBean> Data;

    public PageInfoBean(boolean isNext, long recordCount, List<AppCommentBean> data) {
        this.IsNext = isNext;
        this.RecordCount = recordCount;
        this.Data = data;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPreviousIndex() {
        return PreviousIndex;
    }

    public int getNextIndex() {
        return NextIndex;
    }

    public int getPageNo() {
        return PageNo;
    }

    public boolean isNext() {
        return IsNext;
    }

    public boolean isPrevious() {
        return IsPrevious;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getPageCount() {
        return PageCount;
    }

    public long getRecordCount() {
        return RecordCount;
    }

    public List<AppCommentBean> getData() {
        return Data;
    }
}
