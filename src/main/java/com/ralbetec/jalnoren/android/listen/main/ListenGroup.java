/*
 * Holds one home-page group: an id, a title, a total count, paging values and its list of
 * ListenItem entries. Only the title, total count and items have getters; the id, page index and
 * page size can be set but are not read back in this class.
 */
package com.ralbetec.jalnoren.android.listen.main;

import java.util.List;

/**
 * 首页分组
 *
 */
public class ListenGroup {
    private int id;

    private String title;
    
    private int totalCount;
    
    private int pageIndex;
    
    private int pageSize;
    
    private List<ListenItem> items;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<ListenItem> getItems() {
        return items;
    }

    public void setItems(List<ListenItem> items) {
        this.items = items;
    }
}
