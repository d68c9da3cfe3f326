/* Stand-in for the SmartRefreshLayout library: the refresh-layout interface (plain names). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
