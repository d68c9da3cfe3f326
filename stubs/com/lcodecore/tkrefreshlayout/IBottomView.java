/* Stand-in for the TwinklingRefreshLayout library: the footer view contract (short names as the app
 * implements them). */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {

    View getView();

    /** Pulling up: rate of the pull, footer max height, extra height. */
    void a(float rate, float maxBottomHeight, float extendHeight);

    /** Loading started. */
    void a(float maxBottomHeight, float extendHeight);

    /** Released while pulling up. */
    void b(float rate, float maxBottomHeight, float extendHeight);

    /** Loading finished. */
    void a();

    /** Back to the idle state. */
    void b();
}
