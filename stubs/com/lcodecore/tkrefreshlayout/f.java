/* Stand-in for the TwinklingRefreshLayout library: the listener under its short name; a() is the
 * refresh callback, b() the load-more callback. */
package com.lcodecore.tkrefreshlayout;

public abstract class f extends RefreshListenerAdapter {

    public void a(TwinklingRefreshLayout refreshLayout) {
    }

    public void b(TwinklingRefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        a(refreshLayout);
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        b(refreshLayout);
    }
}
