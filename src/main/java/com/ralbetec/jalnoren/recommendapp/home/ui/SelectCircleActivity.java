/*
 * Shows a list of circles passed in by the caller, with the current circle's name above the list;
 * the same name goes to CircleAdapter as the selected one. loadParams reads the list and the name
 * from the intent extras, and initViews builds a vertical RecyclerView from them, so the extras
 * must be read before the views are set up. The screen only displays data. Its back control and
 * back key both close it through NavigationHelper.finish with no result data.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;
import com.ralbetec.jalnoren.recommendapp.home.adapter.CircleAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

import java.util.List;

public class SelectCircleActivity extends AppActivity implements View
        .OnClickListener {

    private DrawableCenterTextView backView;
    private TextView titleView;
    private TextView rightView;

    private RecyclerView circleListView;
    private CircleAdapter circleAdapter;
    private List<BoonCircleBean> circleBeanList;
    private TextView circleNameView;
    private String circleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcircle);
        initializationData();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadParams() {
        super.loadParams();
        Bundle bundle = getIntent().getExtras();
        // With no extras, both fields stay null and are passed to the title, adapter and list
        // views as null.
        if (Helper.isNotNull(bundle)) {
            // The caller must put the list in as a Serializable List of BoonCircleBean. The cast
            // is unchecked, so a wrong element type only fails when an element is read.
            circleBeanList = (List<BoonCircleBean>) bundle.getSerializable
                    ("circleBeanList");
            circleName = bundle.getString("name");
        }
    }

    @Override
    protected void initViews() {
        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        rightView= (TextView) findView(R.id.tv_right);
        titleView = (TextView) findView(R.id.tv_title);
        circleListView = (RecyclerView) findView(R.id.rv_circle_list);
        circleNameView = (TextView) findViewById(R.id.tv_circlename);
        titleView.setText("选择圈子");
        circleNameView.setText(circleName);
        // The right-hand title-bar button is not used on this screen.
        rightView.setVisibility(View.GONE);
        backView.setOnClickListener(this);
        circleAdapter = new CircleAdapter(SelectCircleActivity
                .this, circleBeanList);
        circleAdapter.setSelectedName(circleName);
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(SelectCircleActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        circleListView.setLayoutManager(layoutManager);
        circleListView.setAdapter(circleAdapter);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            default:
                break;
        }

    }
}
