/*
 * Shows the three new-user task cards on one screen under a titled bar whose download icon is
 * hidden. Each card is its own fragment, added into its own container. The title-bar back button
 * and the back key both finish the activity in the same way.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * The new-user tasks: complete the personal info, the baby info and join the community, one card
 * each (CompletePersonalInfoFragment, CompleteBabyInfoFragment, CompleteBoonInfoFragment). Each
 * card re-reads the stored user when it resumes, so a task done in the screen it opens shows as
 * done on return.
 */
public class NewTaskActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backButton;
    private TextView titleText;
    private ImageView downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task);
        initializationData();
        // After a recreate the fragment manager restores the three cards itself, so adding them
        // again would put duplicates into the containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_task_personal, new CompletePersonalInfoFragment())
                    .add(R.id.fl_task_baby, new CompleteBabyInfoFragment())
                    .add(R.id.fl_task_boon, new CompleteBoonInfoFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleText = (TextView) findView(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("新手任务");
        downloadButton = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE hides the icon but keeps its space in the bar.
        downloadButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Finishes with result code 0 and no data, the same as the back button in onClick.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            NavigationHelper.finish(this, 0, null);
        }
    }
}
