/*
 * Specialises AppRowAdapter for search results by choosing the introduction text of a row and the
 * button state a row has when no download is under way.
 */
package com.ralbetec.jalnoren.recommendapp.search.adapter;

import android.content.Context;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AppRowAdapter;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;

import java.util.List;

/**
 * The apps found by the OLD search: logo, name, size, introduction and the download button in the
 * row's state (kept by the screen). A tap on the button goes to the listener by state (download,
 * pause, continue, cancel, install, open), a tap or long tap on the row as item clicks.
 */
public class SearchResultAdapter extends AppRowAdapter {

    public SearchResultAdapter(Context context, List<JalnoRenAppRespBean> apps, AppItemListener listener) {
        super(context, apps, listener);
    }

    @Override
    protected CharSequence getIntroduction(JalnoRenAppRespBean app) {
        // Uses the bean's introduction field as it is.
        return app.getApp_introduction();
    }

    /** Download. */
    @Override
    protected int getIdleState() {
        // The state the base adapter gives a row whose app has no download state yet, so the
        // button starts as the download action.
        return 1;
    }
}
