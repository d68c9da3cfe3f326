/*
 * Fetches the children's-song hot words from the server, lays them out as tappable keyword chips
 * wrapped into rows that fit the screen, and sends a tapped keyword to the hosting
 * SearchErgeActivity. A load runs through reload, then loadHotWords (an OkGo GET), then
 * handleResponse, then renderHotWords, which builds each chip with createHotWordView and each line
 * with createRow. The chip paddings and margins are set in createHotWordView and repeated in the
 * row-width estimate in renderHotWords, so the two must change together. The "show_notfind"
 * argument only toggles the not-found tip above the list.
 */
package com.ralbetec.jalnoren.recommendapp.search.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.SearchHotWordBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * describe:儿歌搜索热词
 */

public class SearchErgeHotWordFragment extends AppFragment {

    /**
     * Vertical container that holds one horizontal row per wrapped line of chips; it is emptied
     * before each render so a reload replaces the words instead of appending.
     */
    private LinearLayout keyWordLayout;
    private LinearLayout notFindTipLayout;
    private ProgressBar loadingBar;
    private TextView changeButton;

    /**
     * Host activity, set by the cast in onAttach, so attaching this fragment to any other activity
     * throws ClassCastException.
     */
    private SearchErgeActivity activity;

    private boolean showNotFind = false;
    private boolean isLoading = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SearchErgeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_hotword);
        initializationData();
        // Runs after initializationData because it needs notFindTipLayout, which initViews binds.
        updateNotFindTip();
    }

    private void updateNotFindTip() {
        // Bundle.getBoolean returns false for a missing key, so the tip stays hidden unless the
        // caller sets the flag.
        showNotFind = getArguments().getBoolean("show_notfind");
        if (showNotFind) {
            notFindTipLayout.setVisibility(View.VISIBLE);
        } else {
            notFindTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        keyWordLayout = (LinearLayout) findView(R.id.ll_key_word);
        notFindTipLayout = (LinearLayout) findView(R.id.ll_not_find_tip);
        changeButton = (TextView) findView(R.id.tv_change);
        loadingBar = (ProgressBar) findView(R.id.progressBar_globalLoading);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a load is marked as running.
                if (!isLoading) {
                    reload();
                }
            }
        });
    }

    @Override
    protected void reload() {
        super.reload();
        loadHotWords();
    }

    /**
     * 加载热词
     */
    private void loadHotWords() {
        showLoading();
        // Appending the current time in milliseconds makes every request URL different, so
        // repeated loads are never served one shared cached response.
        final String url = ApiHelper.buildUrl("Search/show_keyword/platform/3") + "/time/" +
                System.currentTimeMillis();

        // Success hands the raw body to handleResponse, and any failure shows the network error
        // frame, whose retry calls reload again.
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showNetError();
            }
        });
    }

    protected void handleResponse(String responseString) {
        BaseRespBean<List<SearchHotWordBean>> response = ApiHelper.parseSearchHotWords(responseString);
        // A null parse, an unsuccessful response or an empty list all show the network error
        // frame; otherwise old rows are removed before the new ones are rendered.
        if (Helper.isNotNull(response) && response.isSuccess() &&
                Helper.isNotEmpty(response.getData())) {
            List<SearchHotWordBean> hotWordBeans = response.getData();
            if (Helper.isNotEmpty(hotWordBeans)) {
                // 清除原有热词
                keyWordLayout.removeAllViews();
                // 渲染热词
                renderHotWords(hotWordBeans);
                // 显示热词
                showHotWords();
                // 显示数据
                showContentFrame();

            } else {
                showGlobalNoDataFrame(R.mipmap.iv_empty_refresh, "");
            }

        } else {
            showNetError();
        }
    }

    /**
     * 创建热词Item
     */
    private TextView createHotWordView(String keyword) {
        // The 5dp margin on every side is also added twice in renderHotWords' width estimate.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResourceHelper.Dp2Px(5);
        layoutParams.rightMargin = ResourceHelper.Dp2Px(5);
        layoutParams.topMargin = ResourceHelper.Dp2Px(5);
        layoutParams.bottomMargin = ResourceHelper.Dp2Px(5);

        TextView textView = null;
        try {
            // Inflating with a null parent drops the layout's root params, which is why explicit
            // params are set below; an inflate failure leaves the view null.
            textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout
                    .item_hotword_text, null);
        } catch (Exception e) {

        }
        if (Helper.isNull(textView)) {
            // renderHotWords skips a null chip, so a failed inflate just drops that word.
            return null;
        }

        textView.setText(keyword);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // 设置内边距
        if (getDisplayLength(keyword) > 2) {
            // Words with a display length above 2 get 13dp side padding and shorter words 19dp, so
            // short words do not look cramped; for example "小星星" has length 3 and gets 13dp.
            textView.setPadding(ResourceHelper.Dp2Px(13), ResourceHelper.Dp2Px(4),
                    ResourceHelper.Dp2Px(13), ResourceHelper.Dp2Px(4));
        } else {
            textView.setPadding(ResourceHelper.Dp2Px(19), ResourceHelper.Dp2Px(4),
                    ResourceHelper.Dp2Px(19), ResourceHelper.Dp2Px(4));
        }

        textView.setFocusableInTouchMode(false);
        // This CENTER replaces the CENTER_VERTICAL set earlier.
        textView.setGravity(Gravity.CENTER);
        //item点击事件监听
        textView.setOnClickListener(new ErgeHotWordClickListener(keyword));

        return textView;
    }

    /**
     * Carries its own keyword so each chip reports the word it shows.
     */
    private class ErgeHotWordClickListener implements View.OnClickListener {

        private String keyword;

        public ErgeHotWordClickListener(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("keyWord", keyword);
            MobclickAgent.onEvent(getActivity(), "d001b", map);
            // Logs the analytics event "d001b" with the word under "keyWord" first, then asks the
            // activity to show results for it.
            activity.loadResultFragmentByHotWord(keyword);
        }
    }


    /**
     * 渲染热词
     */
    private void renderHotWords(List<SearchHotWordBean> hotWordBeans) {

        // One params object is shared by every row, which is full width and as tall as its chips.
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int maxWidth = 0;
        // Uses the shorter screen side so wrapping is the same in portrait and landscape.
        if (DeviceHelper.getScreenWidth() < DeviceHelper.getScreenHeight()) {
            maxWidth = DeviceHelper.getScreenWidth();
        } else {
            maxWidth = DeviceHelper.getScreenHeight();
        }
        // Leaves room for the outer padding: 30dp when the side is 480px or less, otherwise 40dp.
        if (maxWidth <= 480) {
            maxWidth = maxWidth - ResourceHelper.Dp2Px(30);
        } else {
            maxWidth = maxWidth - ResourceHelper.Dp2Px(40);
        }
        LinearLayout linearLayout = null;
        float currentRowWidth = 0;
        float itemTextViewWidth = 0;
        int size = hotWordBeans.size();
        for (int i = 0; i < size; i++) {
            String keyword = hotWordBeans.get(i).getSong_name();
            TextView textView = createHotWordView(keyword);
            if (Helper.isNull(textView)) {
                continue;
            }
            // 如果可用宽度>=1200，则设置字体为16sp
            if (maxWidth >= 1200) {
                // Set before measuring, so measureText below uses the larger font.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            if (getDisplayLength(keyword) > 2) {
                // Estimated chip width is text width plus twice the side padding plus twice the
                // 5dp margin, matching createHotWordView.
                itemTextViewWidth = textView.getPaint().measureText(keyword) + ResourceHelper
                        .Dp2Px(13) * 2 + ResourceHelper.Dp2Px(5) * 2;
            } else {
                itemTextViewWidth = textView.getPaint().measureText(keyword) + ResourceHelper
                        .Dp2Px(19) * 2 + ResourceHelper.Dp2Px(5) * 2;
            }
            // 未超出可用宽度时放入同一行，否则换行
            currentRowWidth += itemTextViewWidth;
            // Starts a new row for the first chip or when the running width would overflow, then
            // resets the width to this chip; with maxWidth 1000 and chips of 400, 400 and 300, the
            // first two share a row and the third opens a second. A chip wider than maxWidth still
            // gets a row of its own.
            if (linearLayout == null || currentRowWidth > maxWidth) {
                linearLayout = createRow(rowLayoutParams);
                keyWordLayout.addView(linearLayout);
                currentRowWidth = itemTextViewWidth;
            }
            linearLayout.addView(textView);
        }
    }

    /**
     * 创建行
     */
    private LinearLayout createRow(ViewGroup.LayoutParams layoutParams) {
        // Each row is a horizontal LinearLayout, built with the application context.
        LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        return linearLayout;
    }

    /**
     * 中文2字节 英文1字节，返回总字节数的一半
     */
    public int getDisplayLength(String str) {
        // Counts 1 for each char whose code is at most 0xFF and 2 for any other char, then halves
        // the total with integer division.
        int lengthOfMatched = 0;
        for (int i = 0; i < str.length(); i++) {
            int tempCode = Character.codePointAt(str, i);
            // A-Z a-z 0-9 以及特殊字符
            if (tempCode >= 0x00 && tempCode <= 0xFF) {
                lengthOfMatched += 1;
            } else {
                lengthOfMatched += 2;
            }
        }
        // For example "abc" gives 3/2 = 1, "儿歌" gives 4/2 = 2, and an empty string gives 0.
        return lengthOfMatched / 2;

    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
    }

    /**
     * Shows the keyword rows and hides the spinner once rendering is done.
     */
    private void showHotWords() {
        keyWordLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

}
