/*
 * Hosts the feedback conversation screen of the umeng feedback library by placing a
 * FeedbackFragment, built from the intent's "conversation_id" extra, into the container view. The
 * fragment is created only on a fresh start; after recreation, the instance the fragment manager
 * restored is looked up again. A new intent refreshes that fragment instead of rebuilding it. The
 * action-bar home item finishes the activity, and the back text and back key both finish it with
 * RESULT_OK.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.umeng.fb.fragment.FeedbackFragment;

public class ConversationDetailActivity extends AppActivity {
	
	private FeedbackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Adding only when there is no saved state avoids stacking a second fragment. On
        // recreation the framework has already restored the first one into R.id.container, so
        // findFragmentById returns it.
        if (null == savedInstanceState) {
        	feedbackFragment = FeedbackFragment.newInstance(getIntent().getStringExtra("conversation_id"));
        	getSupportFragmentManager().beginTransaction().add(R.id.container, feedbackFragment).commit();
        } else {
        	feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        
        initializationData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
       // The existing fragment is reused and refreshed; the new intent's extras are not read here.
       feedbackFragment.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home finishes the activity and reports the item as handled, while every
        // other item's result comes from the superclass.
        boolean handledFeedbackActionMenu = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handledFeedbackActionMenu = true;
                break;

            default:
                handledFeedbackActionMenu = super.onOptionsItemSelected(item);
                break;
        }

        return handledFeedbackActionMenu;
    }

	@Override
	protected void initViews() {
		((TextView)findView(R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back text and the back key both finish with RESULT_OK and no result data.
				NavigationHelper.finish(ConversationDetailActivity.this, RESULT_OK, null);
			}
		});
	}

	@Override
	protected void doBack(int type, KeyEvent event) {
		NavigationHelper.finish(this, RESULT_OK, null);
	}
}
