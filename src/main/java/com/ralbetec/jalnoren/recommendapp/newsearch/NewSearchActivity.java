/*
 * Hosts the search screen, where the IME search action and the search icon both open a results
 * fragment, and a hot word fragment is shown first and again after the field is cleared.
 * currentFragment records which of the two sits in R.id.fl_fragment and decides the keyboard
 * handling on focus and on resume. The activity's own presenter fetches hot words only to set the
 * field's hint, and that hint becomes the keyword whenever the field is left empty. The time
 * between onResume and onPause is reported as a stay-time event.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newsearch.search.SearchContract;
import com.ralbetec.jalnoren.recommendapp.newsearch.search.SearchPresenter;

import java.util.List;

public class NewSearchActivity extends BaseActivity implements SearchContract.SearchView {

    /**
     * Replaced by each load method. The instanceof checks on it pick the keyboard behaviour and
     * decide whether deleting text returns to the hot word list.
     */
    Fragment currentFragment;

	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.iv_search)
	ImageView iv_search;
	@BindView(R.id.tv_search_keyword)
	EditText tv_search_keyword;
	@BindView(R.id.iv_delete_text)
	ImageView iv_delete_text;

	
	/**
	 * Set in onResume and read in onPause to measure how long the page stayed visible.
	 */
	private long startTime;//《《=== 打点相关 ======
	/**
	 * Main-thread handler; onDestroy removes its pending tasks.
	 */
	private Handler handler = new Handler();
	@Override
	protected BasePresenter createPresenter() {
		return createSearchPresenter();
	}
	/**
	 * requestHotWords casts presenter to SearchPresenterContract, so whatever this returns must
	 * implement that interface.
	 */
	protected SearchContract.SearchPresenterContract createSearchPresenter(){
		return new SearchPresenter();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		bindListeners();
	}
	
	private void bindListeners() {
		tv_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed. Returning false for other actions leaves
				// them to the field's normal handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					// An empty field falls back to the hint, which showData fills with the first
					// hot word. The report and loadResultFragmentByKeyWord therefore use the same
					// keyword.
					if(Helper.isNotEmpty(tv_search_keyword.getText().toString())){
						AppHelper.reportEvent(NewSearchActivity.this, "A025", "keyWord", tv_search_keyword.getText().toString());
					}else{
						AppHelper.reportEvent(NewSearchActivity.this, "A025", "keyWord", (String)tv_search_keyword.getHint());
					}
					loadResultFragmentByKeyWord();
					return true;
				}
				return false;
			}
		});
		
		tv_search_keyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon only while the field has text. This includes text set by
				// loadResultFragmentByHotWord and text cleared by doDelete.
				if (s.length() > 0) {
					iv_delete_text.setVisibility(View.VISIBLE);
				} else {
					iv_delete_text.setVisibility(View.GONE);
				}
			}
		});
		
		tv_search_keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only while the hot word list is showing does gaining focus force the keyboard
				// visible and move the cursor to the end of the text.
				if (hasFocus) {
					if(currentFragment instanceof NewSearchHotWordFragment){
						// 键盘适配
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						tv_search_keyword.setSelection(tv_search_keyword.getText().toString().length());
					}
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
		
		// The hot word list gets no action here. Otherwise the keyboard is hidden by a posted
		// task, which runs after onResume returns.
		if(currentFragment instanceof NewSearchHotWordFragment){
		}else{
			handler.post(new Runnable() {
				@Override
				public void run() {
					hideInputKeyboard();
				}
			});
		}
		
	}
	@Override
	protected void onDestroy() {
		// Drops any pending hide-keyboard task, so it cannot run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void initFragment() {
		// Starts the hint request before showing the hot word list, which requests its own words
		// through its own presenter. The not-found tip starts off.
		requestHotWords();
		currentFragment = new NewSearchHotWordFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("show_notfind", false);
		currentFragment.setArguments(bundle);
		loadFragment(R.id.fl_fragment, currentFragment);
	}

	public void loadResultFragmentByKeyWord() {
		hideInputKeyboard();
		currentFragment = new NewSearchResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("searchType", "自定义搜索");
		// Empty input searches for the hint instead. With no hot words, the hint is an empty
		// string.
		if(Helper.isNotEmpty(tv_search_keyword.getText().toString())){
			bundle.putString("searchKeyWord", tv_search_keyword.getText().toString());
		}else{
			bundle.putString("searchKeyWord", (String)tv_search_keyword.getHint());
		}
		
		currentFragment.setArguments(bundle);
		loadFragment(R.id.fl_fragment, currentFragment);
	}
	
	/**
	 * 请求热词
	 */
	private void requestHotWords() {
		((SearchContract.SearchPresenterContract)presenter).requestHotWords();
	}

	/**
	 * 热词请求成功
	 * @param dataList
	 */
	@Override
	public void showData(List<String> dataList) {
		// Only the first word is used, as the hint. A list rejected by Helper.isNotEmpty, or a
		// null first entry, sets an empty hint.
		if(Helper.isNotEmpty(dataList) && dataList.get(0) != null){
			tv_search_keyword.setHint(dataList.get(0));
		}else{
			tv_search_keyword.setHint("");
		}
	}
	
	/**
	 * 按热词加载搜索结果Fragment
	 * @param word 搜索关键字
	 */
	public void loadResultFragmentByHotWord(String word) {
		hideInputKeyboard();
		currentFragment = new NewSearchResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("searchType", "自定义搜索");
		bundle.putString("searchKeyWord", word);
		currentFragment.setArguments(bundle);
		loadFragment(R.id.fl_fragment, currentFragment);
		// The text is set after the fragment loads, and the watcher then shows the clear icon.
		// setSelection puts the cursor after the last character.
		tv_search_keyword.setText(word);
		tv_search_keyword.setSelection(tv_search_keyword.getText().toString().length());
	}
	
	public void loadHotWordFragmentNotFind(boolean showNotFind) {
		currentFragment = new NewSearchHotWordFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("show_notfind", showNotFind);
		currentFragment.setArguments(bundle);
		// Any exception from loading the fragment is printed and otherwise ignored.
		try {
			loadFragment(R.id.fl_fragment, currentFragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 隐藏输入法键盘
	 */
	public void hideInputKeyboard() {
		// getCurrentFocus returns null when no view holds focus. The exception that follows is
		// caught and printed, so the call then has no effect.
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onBackKey(int keyCode, KeyEvent event) {
		// If no other activity is below this one, HomeActivity is started instead. Otherwise the
		// activity finishes with a back animation.
		if (ActivityHelper.isOnlyActivity(NewSearchActivity.this)){
			NavigationHelper.startActivity(NewSearchActivity.this, HomeActivity.class, null, true, 0, 0, 0, 0);
		} else {
			NavigationHelper.finish(NewSearchActivity.this, -1, null);
			setBackAnim();
		}
	}
	
	@OnClick(R.id.iv_back)
	public void doBack(){
		onBackPressed();
	}
	
	@OnClick(R.id.iv_delete_text)
	public void doDelete(){
		// Clearing the text also hides the clear icon through the watcher. The hot word list comes
		// back, without the not-found tip, only when results were showing.
		tv_search_keyword.setText("");
		if (currentFragment instanceof NewSearchResultFragment) {
			loadHotWordFragmentNotFind(false);
		}
	}
	
	@OnClick(R.id.iv_search)
	public void doSearch(){
		// Same keyword choice and event report as the IME search action.
		if(Helper.isNotEmpty(tv_search_keyword.getText().toString())){
			AppHelper.reportEvent(NewSearchActivity.this, "A025", "keyWord", tv_search_keyword.getText().toString());
		}else{
			AppHelper.reportEvent(NewSearchActivity.this, "A025", "keyWord", (String)tv_search_keyword.getHint());
		}
		loadResultFragmentByKeyWord();
	}
	
	//  《《===============================  打点相关================================
	
	
	/**
	 * 页面停留时长打点
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Whole seconds, truncated, so 59,999 ms gives 59. Stays under one second, and stays of
		// 21600 s (six hours) or more, are not reported.
		long time = (System.currentTimeMillis()-startTime)/1000;
		//统计时长小于21600s(6小时不打点)
        if (time > 0 && time < 21600)
            AppHelper.reportEvent(this, "B021", "search page-time", "", (int)time);
	}
	
	
	
}
