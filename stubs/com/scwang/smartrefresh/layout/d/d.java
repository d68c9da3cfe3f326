/* Stand-in for the SmartRefreshLayout library (older naming): the refresh + load-more listener
 * (a = load more, a_ = refresh). */
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

public interface d {

    void a(h refreshLayout);

    void a_(h refreshLayout);
}
