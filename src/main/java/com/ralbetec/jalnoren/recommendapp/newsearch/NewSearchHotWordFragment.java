/*
 * Shows hot search words as tappable chips, wrapped into as many rows as fit the screen's shorter
 * side. An optional not-found tip is shown or hidden by the show_notfind argument. A presenter
 * request starts in initViews and again from the change button, and showHotWords either rebuilds
 * the rows or shows the error view when given null. isLoading blocks repeat change requests until
 * a result or an error arrives. A tapped word is reported and handed to the hosting
 * NewSearchActivity, which loads the results.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.main.BaseAppFragment;
import com.ralbetec.jalnoren.recommendapp.newsearch.hotword.HotWordContract;
import com.ralbetec.jalnoren.recommendapp.newsearch.hotword.HotWordPresenter;

import java.util.List;

public class NewSearchHotWordFragment extends BaseAppFragment implements HotWordContract.HotWordView {
	
	/**
	 * Cast from the host in initPageData. HotWordClickListener relies on it being set, and the
	 * cast throws if the host is any other activity.
	 */
	private NewSearchActivity activity;
	
	@BindView(R.id.ll_not_find_tip)
	LinearLayout ll_not_find_tip;
	@BindView(R.id.ll_key_word)
	LinearLayout ll_key_word;
	@BindView(R.id.tv_change)
	TextView tv_change;
	@BindView(R.id.progressBar_globalLoading)
	ProgressBar progressBar_globalLoading;

	/**
	 * Set only by change-button requests and cleared in showHotWords and showErrorView, so another
	 * tap is ignored while a request is in flight.
	 */
	private boolean isLoading = false;
	
	@Override
	protected BasePresenter createPresenter() {
		return createHotWordPresenter();
	}
	protected HotWordContract.HotWordPresenterContract createHotWordPresenter(){
		return new HotWordPresenter();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_hotword;
	}
	
	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		initPageData();
		showNotFindTip();
	}
	
	private void initPageData() {
		activity = (NewSearchActivity) getActivity();
		// The first request shows the base loading view rather than the in-list spinner, and it
		// does not set isLoading.
		showLoadingView();
		requestHotWords(0);
	}
	
	@Override
	protected void onLazyLoad() {
	}
	
	@OnClick(R.id.tv_change)
	public void doChangeHotWordList(){
		if(!isLoading)
			requestHotWords(1);
	}
	
	/**
	 * 显示无结果提示
	 */
	private void showNotFindTip() {
		// getArguments must be non-null here; both ways NewSearchActivity creates this fragment
		// set show_notfind.
		if(getArguments().getBoolean("show_notfind")){
			ll_not_find_tip.setVisibility(View.VISIBLE);
		}else{
			ll_not_find_tip.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void showHotWords(List<String> mHotWords) {
		// An empty but non-null list clears the rows and shows empty content; only null is treated
		// as a failure.
		if(mHotWords != null){
			isLoading = false;
			ll_key_word.removeAllViews();
			addHotWordViews(mHotWords);
			showHotWordContent();
			showContentView();
		}else{
			showErrorView();
		}
		
	}
	
	@Override
	public void showErrorView() {
		super.showErrorView();
		isLoading = false;
	}
	
	/**
	 * 根据热词列表大小添加热词View
	 * @param mHotWords 热词列表
	 */
	private void addHotWordViews(List<String> mHotWords) {
		LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int screenSize;
		// Uses the shorter screen side, so the usable width is the same in either orientation. A
		// fixed margin is then taken off: 40 dp when that side is 480 px or less, 55 dp above.
		if(DeviceHelper.getScreenWidth()<DeviceHelper.getScreenHeight()){
			screenSize = DeviceHelper.getScreenWidth();
		}else{
			screenSize = DeviceHelper.getScreenHeight();
		}
		
		if(screenSize<=480){
			screenSize = screenSize-ResourceHelper.Dp2Px(40);
		}else{
			screenSize = screenSize-ResourceHelper.Dp2Px(55);
		}
		
		
		LinearLayout recommendRow = null;
		float currentRowWidth = 0;
		
		int hotWordNum = mHotWords.size();
		for (int i = 0; i < hotWordNum; i++) {
			String word = mHotWords.get(i);
			
			// 创建数据项的View容器
			TextView item_hot_word = createHotWordView(word);
			// 如果热词不为null则添加
			if (!Helper.isNull(item_hot_word)) {
				// Compared against the already reduced width. The larger text is set before
				// measuring, so the width estimate uses it.
				if(screenSize>=1200){
					item_hot_word.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				}
				float wordWidth = 0;

				// Width is the measured text plus horizontal padding and margin on both sides,
				// matching createHotWordView: 13 dp padding for longer words, 19 dp for short
				// ones, and 5 dp margins.
				if(getDisplayLength(word)>2){
					wordWidth = item_hot_word.getPaint()
							.measureText(word)
							+ (ResourceHelper.Dp2Px(13)) * 2
							+ ResourceHelper.Dp2Px(5)
							* 2;
				}else{
					wordWidth = item_hot_word.getPaint()
							.measureText(word)
							+ (ResourceHelper.Dp2Px(19)) * 2
							+ ResourceHelper.Dp2Px(5)
							* 2;
				}

				// Greedy wrapping. With 900 px available and words of 300, 350 and 280 px, the
				// first two share a row at 650. Adding the third gives 930, which exceeds 900, so
				// a new row starts with its running width reset to 280. A word wider than the row
				// still gets a row to itself.
				currentRowWidth += wordWidth;
				if (recommendRow == null || currentRowWidth > screenSize) {
					recommendRow = createRowLayout(Lparams);
					ll_key_word.addView(recommendRow);
					currentRowWidth = wordWidth;
				}
				recommendRow.addView(item_hot_word);

			}
		}
	}
	
	/**
	 * 创建热词View
	 * @param word 热词
	 * @return 热词View
	 */
	private TextView createHotWordView(String word) {
		// 创建热词
		LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Lparams.leftMargin = ResourceHelper.Dp2Px(5);
		Lparams.rightMargin = ResourceHelper.Dp2Px(5);
		Lparams.topMargin = ResourceHelper.Dp2Px(5);
		Lparams.bottomMargin = ResourceHelper.Dp2Px(5);
		// 加载热词数据
		TextView item_hot_word = null;
		try {
			
			// Inflates only while attached to an activity. Any exception is swallowed, leaving
			// null, and addHotWordViews skips such words.
			if(Helper.isNotNull(getActivity())){
				item_hot_word = (TextView) LayoutInflater.from(getActivity())
						.inflate(R.layout.item_hotword_text, null);
			}
		} catch (Exception e) {
		}
		
		if (!Helper.isNull(item_hot_word)) {
			item_hot_word.setText(word);
			item_hot_word.setLayoutParams(Lparams);
			item_hot_word.setGravity(Gravity.CENTER_VERTICAL);
			if(getDisplayLength(word)>2){
				item_hot_word.setPadding(ResourceHelper.Dp2Px(13), ResourceHelper.Dp2Px(4),
						ResourceHelper.Dp2Px(13), ResourceHelper.Dp2Px(4));
			}else{
				item_hot_word.setPadding(ResourceHelper.Dp2Px(19), ResourceHelper.Dp2Px(4),
						ResourceHelper.Dp2Px(19), ResourceHelper.Dp2Px(4));
			}

			item_hot_word.setFocusableInTouchMode(false);
			item_hot_word.setGravity(Gravity.CENTER);
			// Each chip's listener keeps its own word for the click handler.
			item_hot_word.setOnClickListener(new HotWordClickListener(word));
			return item_hot_word;
		}
		return null;
	}
	/**
	 * 获取字符串的显示长度（单字节字符计1，其余计2，结果除以2）
	 * 
	 * @param str
	 *            入参字符串
	 * @return 显示长度
	 */
	public int getDisplayLength(String str) {
		// Code points 0–255 add 1 and all others add 2, then the total is halved with integer
		// division. "abcde" gives 5/2 = 2, while three characters above 255 give 6/2 = 3, which
		// counts as a longer word.
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			int ascii = Character.codePointAt(str, i);
			if (ascii >= 0 && ascii <= 255)
				length++;
			else
				length += 2;
		}
		return length / 2;
	}
	
	/**
	 * 创建行布局
	 * 
	 * @param Lparams
	 *            布局参数
	 */
	private LinearLayout createRowLayout(ViewGroup.LayoutParams Lparams) {
		// Each row is built on the application context and spans the parent's width.
		LinearLayout recommendRow = new LinearLayout(getActivity()
				.getApplicationContext());
		recommendRow.setLayoutParams(Lparams);
		recommendRow.setGravity(Gravity.CENTER_VERTICAL);
		return recommendRow;
	}
	
	/**
	 * 显示热词加载内容
	 */
	private void showHotWordContent() {
		ll_key_word.setVisibility(View.VISIBLE);
		progressBar_globalLoading.setVisibility(View.GONE);
	}
	/**
	 * 请求热词
	 */
	private void requestHotWords(int type) {
		// Only type 1, the change button, switches to the in-list spinner and marks a request as
		// in flight.
		if(type==1){
			isLoading = true;
			showLoadingState();
		}
		((HotWordContract.HotWordPresenterContract)presenter).requestHotWords();
	}
	/**
	 * 显示热词刷新同步状态
	 */
	private void showLoadingState() {
		ll_key_word.setVisibility(View.GONE);
		progressBar_globalLoading.setVisibility(View.VISIBLE);
	}
	
	private class HotWordClickListener implements View.OnClickListener{
		private String keyword;
		public HotWordClickListener(String keyWord) {
			this.keyword = keyWord;
		}
		public void onClick(View v) {
			// Reports the tap, then asks the host to show results and fill the field with the
			// word.
			AppHelper.reportEvent(getActivity(), "A026", "hotWord", keyword);
			activity.loadResultFragmentByHotWord(keyword);
			
		}
		
	}
	
}
