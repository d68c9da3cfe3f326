/* Stand-in for the SmartRefreshLayout library: the refresh-layout interface handed to listeners. */
package com.scwang.smartrefresh.layout.a;

public interface j {

    /** Marks that no more data can be loaded (or clears the mark). */
    j l(boolean noMoreData);

    /** Footer drag rate. */
    j e(float rate);
}
