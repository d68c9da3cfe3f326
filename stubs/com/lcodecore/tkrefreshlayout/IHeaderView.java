/* Stand-in for the TwinklingRefreshLayout library: the header view contract; the layout only shows
 * the view it returns. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();
}
