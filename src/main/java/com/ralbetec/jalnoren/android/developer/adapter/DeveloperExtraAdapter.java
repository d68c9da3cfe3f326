/*
 * Binds each developer extra-option bean to a list row that has a label and a switch, and saves
 * the switch's new state through the shared DeveloperHelper whenever the user flips it.
 */
package com.ralbetec.jalnoren.android.developer.adapter;

import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.android.developer.R;
import com.ralbetec.jalnoren.android.developer.bean.DeveloperExtraBean;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.widget.SwitchView;

import java.util.List;

public class DeveloperExtraAdapter extends BaseQuickAdapter {

    public DeveloperExtraAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item in the adapter's data is a DeveloperExtraBean; any other
        // type throws ClassCastException here.
        DeveloperExtraBean bean = (DeveloperExtraBean) item;
        bindExtraItem(helper, bean);
    }

    protected void bindExtraItem(BaseViewHolder helper, final DeveloperExtraBean bean) {
        helper.setText(R.id.developer_tv_extra, bean.getDetail());
        final SwitchView switchView = (SwitchView) helper.getView(R.id.developer_sv_extra);
        switchView.setOpened(bean.isOpened());
        switchView.toggleSwitch(bean.isOpened());
        // Both callbacks do the same three steps: move the switch, set the bean's flag, then store
        // the bean, so the saved list matches what the row shows.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchView.toggleSwitch(true);
                // The flag must be set before saving, because saveDeveloperItemBean writes the
                // bean it is given into the position of the matching stored entry.
                bean.setOpened(true);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.toggleSwitch(false);
                bean.setOpened(false);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }
        });
    }
}
