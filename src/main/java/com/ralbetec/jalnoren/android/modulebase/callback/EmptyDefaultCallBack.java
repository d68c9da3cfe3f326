/*
 * Supplies the layout shown for the default empty state by returning its resource id from
 * onCreateView.
 */
package com.ralbetec.jalnoren.android.modulebase.callback;

import com.ralbetec.jalnoren.android.modulebase.R;
import com.ralbetec.jalnoren.core.widget.state.CommonBaseCallback;

public class EmptyDefaultCallBack extends CommonBaseCallback {

    @Override
    protected int onCreateView() {
        return R.layout.common_view_empty_default;
    }

}
