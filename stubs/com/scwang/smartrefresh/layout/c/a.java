/* Stand-in for the SmartRefreshLayout library: the load-more listener. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface a {

    void a(j refreshLayout);
}
