/* Stand-in for the SmartRefreshLayout library: the pull-to-refresh listener. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface c {

    void a_(j refreshLayout);
}
