/*
 * Shows the search page's idle state: up to ten hot words from the fragment arguments in a
 * two-column grid, and the stored search history as word chips wrapped into at most two rows.
 * initViews snapshots history from SearchHistoryStore and reads the hot words. refreshNotFoundTip
 * then chooses between the not-found tip and the history block, and setupHotWords builds the grid.
 * Tapping a hot or history word checks connectivity, records an analytics event and passes the
 * word to the hosting SearchActivity. The clear button empties stored history and hides its block.
 */
package com.ralbetec.jalnoren.android.search.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.main.adapter.SearchHotWordAdapter;
import com.ralbetec.jalnoren.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.jalnoren.android.search.main.bean.SearchHistoryStore;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.Analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ActivityUtils;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWordFragment extends BaseFragment {
    private LinearLayout historyWordParent, notFoundTipLayout, historyWordContainer, hotWordParent;
    private TextView historyClearView;
    /**
     * Snapshot of stored history, taken once in initViews; history chip click handlers index into
     * it by position.
     */
    private String[] historyWords;
    private RecyclerView hotWordRecyclerView;
    private SearchHotWordAdapter hotWordAdapter;
    /**
     * Replaced by the arguments list in initViews, and trimmed to ten entries before the grid is
     * built.
     */
    private List<SearchHotWordBean.HotWordBean> hotWords = new ArrayList<>();
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_hotword;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        notFoundTipLayout = (LinearLayout) rootView.findViewById(R.id.search_ll_not_find_tip);
        historyWordParent = (LinearLayout) rootView.findViewById(R.id.search_ll_history_word_parent);
        historyWordContainer = (LinearLayout) rootView.findViewById(R.id.search_ll_history_word);
        historyClearView = (TextView) rootView.findViewById(R.id.search_tv_history_clear);
        hotWordParent = (LinearLayout) rootView.findViewById(R.id.search_ll_hot_word_parent);
        hotWordRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_rv_hot_word);
        historyWords = SearchHistoryStore.getInstance().getHistoryWords();
        // Expects a Serializable List of HotWordBean under this key; an absent key leaves null,
        // which both refresh steps treat as an empty list.
        if (getArguments() != null) hotWords = (List<SearchHotWordBean.HotWordBean>) getArguments().getSerializable("search_hot_word_array");

        // Runs before setupHotWords, so it sees the list before the ten-item cap; the cap never
        // changes whether the list is empty.
        refreshNotFoundTip();
        setupHotWords();
    }

    @Override
    protected void bindListeners() {
        historyClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().recordEvent(activity,
                        activity.getResources().getString(R.string.search_analyse_search), "search_page","点击清空历史搜索");
                // Only the history block is hidden here; its chips stay in the container until
                // setupHistoryWords clears them on the next fill.
                SearchHistoryStore.getInstance().clearHistory();
                historyWordParent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause, which passes the same page name.
        AnalyticsTracker.getInstance().onPageStart("搜索热词页（空白页）");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.getInstance().onPageEnd("搜索热词页（空白页）");
    }

    @Override
    public void loadData() {
        showContentView();
    }

    private void refreshNotFoundTip() {
        // History is shown only when the caller did not ask for the not-found tip (no arguments
        // counts as not asking) and at least one hot word exists; otherwise the tip shows and
        // history stays hidden even if words are stored.
        if ((getArguments() != null ? !getArguments().getBoolean("show_not_find") : true) &&
                (hotWords != null && hotWords.size() > 0)) {
            notFoundTipLayout.setVisibility(View.GONE);
            setupHistoryWords();
        } else {
            notFoundTipLayout.setVisibility(View.VISIBLE);
            historyWordParent.setVisibility(View.GONE);
        }
    }

    private void setupHistoryWords() {
        if (historyWords == null || historyWords.length <= 0) {
            historyWordParent.setVisibility(View.GONE);
            return;
        }
        // Removes chips from any earlier fill so rows are not duplicated.
        historyWordContainer.removeAllViews();
        fillHistoryWords();
        historyWordParent.setVisibility(View.VISIBLE);
    }

    private void setupHotWords() {
        if (hotWords == null || hotWords.size() <= 0) {
            hotWordParent.setVisibility(View.GONE);
            return;
        }
        setupHotWordList();
        hotWordParent.setVisibility(View.VISIBLE);
    }

    private void setupHotWordList() {
        // subList gives a view over the first ten items of the same list, not a copy.
        if (10 < hotWords.size()) hotWords = hotWords.subList(0, 10);
        hotWordAdapter = new SearchHotWordAdapter(hotWords);
        // Two columns, so the ten-word cap fills at most five rows.
        hotWordRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        hotWordRecyclerView.setAdapter(hotWordAdapter);
        hotWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // When offline nothing is recorded or loaded; the user only sees the no-network
                // toast.
                if (!NetworkUtils.isConnected(activity)) {
                    ToastUtils.showToast(activity, activity.getString(R.string.common_no_net));
                    return;
                }
                // After the event, the word is handed to the host cast to SearchActivity; position
                // indexes the capped list the adapter was built from.
                AnalyticsTracker.getInstance().recordEvent(activity,
                        activity.getResources().getString(R.string.search_analyse_search), "search_page","点击热门搜索");
                ((SearchActivity)activity).loadResultFragmentByHotWord(hotWords.get(position).getName());
            }
        });
    }

    /**
     * Lays the history words out in at most two rows; the words that were processed are saved back as the history.
     */
    private void fillHistoryWords() {
        // One params object shared by every row: full width, wrapped height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView wordView;
        String word;
        float rowLength = 0f, wordLength;
        // Row width budget is the shorter screen side, the same in either orientation, minus 38dp.
        int limitLength = (ScreenUtils.getScreenWidth(activity) < ScreenUtils.getScreenHeight(activity) ?
                ScreenUtils.getScreenWidth(activity) : ScreenUtils.getScreenHeight(activity)) - DensityUtils.dp2px(38), rowNumber = 0;
        LinearLayout rowLinear = null;
        // Seeds the comma-joined history string with the first word, which setupHistoryWords
        // guarantees exists; later words are appended for i > 0.
        String filterHistoryWords = historyWords[0];
        for (int i = 0, length = historyWords.length; i < length; i++) {
            // Once a third row is opened rowNumber becomes 3, and every later word is skipped,
            // including from the saved string.
            if (2 >= rowNumber) {
                word = historyWords[i];
                if (i > 0) filterHistoryWords += "," + word;
                wordView =  createHistoryWordView(i);
                // A word whose view could not be created still went into the saved string but
                // takes no room in any row.
                if (wordView == null) continue;
                // Larger text on wide screens, set before measuring so the width estimate uses the
                // same size.
                if (1200 <= limitLength) wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                // Estimated chip width is the text width plus 6dp margin and 18dp padding on each
                // side, the values createHistoryWordView applies.
                wordLength = wordView.getPaint().measureText(word) + DensityUtils.dp2px(6) * 2 + DensityUtils.dp2px(18) * 2;
                rowLength += wordLength;
                // A new row starts for the first word or on overflow, and its length restarts at
                // this word. Example: with limitLength 966 and chips measuring 400, 400 and 300,
                // the first opens row 1, the second brings it to 800, and the third would reach
                // 1100, so it opens row 2 at 300.
                if (rowLinear == null || rowLength > limitLength) {
                    rowNumber++;
                    rowLinear = createRowLayout(layoutParams);
                    rowLength = wordLength;
                    // A third row is created but never attached, and its word is not added to it.
                    if (2 >= rowNumber) historyWordContainer.addView(rowLinear);
                }
                if (2 >= rowNumber) rowLinear.addView(wordView);
            }
        }
        // Saves the words reached: all that fit in two rows, plus the word that opened a third row
        // if one did; later words are not kept.
        SearchHistoryStore.getInstance().saveHistoryWords(filterHistoryWords);
   }

    /**
     * Returns null when the activity is destroyed or inflation throws; the caller skips a null
     * view.
     */
    private TextView createHistoryWordView(final int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dp2px(6);
        layoutParams.topMargin = DensityUtils.dp2px(6);
        layoutParams.bottomMargin = DensityUtils.dp2px(8);
        TextView wordView = null;
        try {
            // Inflated with no parent, so the layout params are set explicitly below.
            if (!ActivityUtils.isDestroyed(activity)) wordView = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_item_history_word, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wordView != null) {
            wordView.setText(historyWords[index]);
            wordView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            wordView.setLayoutParams(layoutParams);
            wordView.setGravity(Gravity.CENTER_VERTICAL);
            wordView.setPadding(DensityUtils.dp2px(18), DensityUtils.dp2px(8), DensityUtils.dp2px(18), DensityUtils.dp2px(8));
            wordView.setFocusableInTouchMode(false);
            // This CENTER replaces the CENTER_VERTICAL set a few lines above.
            wordView.setGravity(Gravity.CENTER);
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isConnected(activity)) {
                        ToastUtils.showToast(activity, activity.getString(R.string.common_no_net));
                        return;
                    }
                    // The clicked word is read from the field array at click time using the
                    // captured index.
                    AnalyticsTracker.getInstance().recordEvent(activity,
                            activity.getResources().getString(R.string.search_analyse_search), "search_page","点击历史搜索");
                    ((SearchActivity)activity).loadResultFragmentByHotWord(historyWords[index]);
                }
            });
        }
        return wordView;
    }

    private LinearLayout createRowLayout(ViewGroup.LayoutParams layoutParams) {
        // Rows use the application context and LinearLayout's default horizontal orientation, so
        // chips line up side by side.
        LinearLayout row = new LinearLayout(getActivity().getApplicationContext());
        row.setLayoutParams(layoutParams);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }
}
