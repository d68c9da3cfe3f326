/* Stand-in for the SmartRefreshLayout library (older naming): the refresh-layout interface handed to
 * load-more listeners. */
package com.scwang.smartrefresh.layout.a;

public interface h {
}
