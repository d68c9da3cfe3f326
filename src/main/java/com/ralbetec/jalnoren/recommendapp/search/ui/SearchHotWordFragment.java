/*
 * Loads a random set of search hot words through RequestPresenter, lays them out as keyword chips
 * wrapped into rows that fit the screen, and sends a tapped word to the hosting SearchActivity.
 * The presenter reports back through showResult or showError from ResultView; showResult acts only
 * on the random-word URL and passes the JSON to renderWords, which calls layoutHotWords and
 * createHotWordView. The isLoading flag is set when the change button starts a load and cleared by
 * either callback, so change taps are ignored while a load is pending. The chip paddings and
 * margins in createHotWordView are repeated in the width estimate in layoutHotWords and must
 * change together.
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
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.HotWordBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;

import java.util.List;

/**
 * describe:搜索热词
 */

public class SearchHotWordFragment extends AppFragment implements ResultView {

    private SearchActivity activity;

    private LinearLayout keyWordLayout;
    private LinearLayout notFindTipLayout;
    private ProgressBar loadingBar;
    private TextView changeButton;
    /**
     * Created in onCreate before initializationData and detached in onDestroy.
     */
    private RequestPresenter presenter;

    /**
     * True only while a load started by the change button is pending.
     */
    private boolean isLoading = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SearchActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_hotword);
        // Runs first so the presenter exists before anything calls loadRandomWords.
        createPresenter();
        initializationData();
        updateNotFindTip();
    }

    /**
     * 创建presenter
     */
    private void createPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before the fragment tears down.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        keyWordLayout = (LinearLayout) findView(R.id.ll_key_word);
        notFindTipLayout = (LinearLayout) findView(R.id.ll_not_find_tip);
        changeButton = (TextView) findView(R.id.tv_change);
        loadingBar = (ProgressBar) findView(R.id.progressBar_globalLoading);
        // 绑定点击事件
        bindChangeClick();
    }

    private void bindChangeClick() {
        // A tap while a change request is pending is ignored; otherwise it loads with isChange 1,
        // which sets the busy flag and swaps the rows for the spinner.
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果不在加载状态
                if (!isLoading) {
                    // 随机加载热词
                    loadRandomWords(1);
                }
            }
        });
    }

    @Override
    protected void reload() {
        // A full reload uses the global loading frame and passes 0, so the busy flag is not set
        // and the rows are not hidden by showLoadingState.
        super.reload();
        // 显示加载框
        showLoading();
        // 随机加载热词
        loadRandomWords(0);
    }

    private void updateNotFindTip() {
        boolean showNotFind = getArguments().getBoolean("show_notfind");
        if (showNotFind) {
            notFindTipLayout.setVisibility(View.VISIBLE);
        } else {
            notFindTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 随机加载热词
     */
    private void loadRandomWords(int isChange) {
        // showResult rebuilds this same URL to match the response, so the two must stay identical.
        String url = ApiHelper.buildAlternateUrl("Daquan/get_search_word_random");

        // Only a change-button load (1) marks the fragment busy and shows the inline spinner.
        if (isChange == 1) {
            isLoading = true;
            showLoadingState();
        }

        // The request key is the class name plus a fixed suffix.
        presenter.load(url, getClass().getSimpleName() + "_GET_SEARCH_WORD_RANDOM");

    }

    private void showLoadingState() {
        keyWordLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Responses for any other URL are ignored, and the busy flag is cleared before rendering.
     */
    @Override
    public void showResult(String requestUrl, String resultJson) {
        // 随机热词
        if (requestUrl.equals(ApiHelper.buildAlternateUrl("Daquan/get_search_word_random"))) {
            isLoading = false;
            // 解析数据
            renderWords(resultJson);
        }
    }

    @Override
    public void showError(String error) {
        // The busy flag is cleared so the change button works again, and the error frame is shown
        // so the user can retry.
        isLoading = false;
        // Hides the inline spinner that showLoadingState left visible for a failed change request.
        loadingBar.setVisibility(View.GONE);
        showNetError();
    }

    protected void renderWords(String responseString) {
        BaseRespBean<List<HotWordBean>> response = ApiHelper.parseHotWords(responseString);
        // A null parse, an unsuccessful response or an empty list shows the network error frame
        // instead of changing the rows.
        if (Helper.isNotNull(response) && response.isSuccess
                () && Helper.isNotEmpty(response.getData())) {
            List<HotWordBean> hotWordBeens = response.getData();

            // 清除原来的热词
            keyWordLayout.removeAllViews();
            // Old rows are removed first so the new random set replaces them.
            layoutHotWords(hotWordBeens);
            showHotWordsLayout();
            showContentFrame();

        } else {
            showNetError();
        }
    }

    /**
     * 布局热词
     */
    private void layoutHotWords(List<HotWordBean> hotWordBeens) {
        // Each row is full width and as tall as its chips, and all rows share these params.
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int maxWidth = 0;
        // Uses the shorter screen side so wrapping is the same in either orientation.
        if (DeviceHelper.getScreenWidth() < DeviceHelper.getScreenHeight()) {
            maxWidth = DeviceHelper.getScreenWidth();
        } else {
            maxWidth = DeviceHelper.getScreenHeight();
        }
        // Subtracts 40dp when the side is 480px or less, otherwise 55dp; for example, a shorter
        // side of 1080 with Dp2Px(55) of 165 leaves 915, below 1200, so the default font stays.
        if (maxWidth <= 480) {
            maxWidth = maxWidth - ResourceHelper.Dp2Px(40);
        } else {
            maxWidth = maxWidth - ResourceHelper.Dp2Px(55);
        }
        LinearLayout linearLayout = null;
        float currentRowWidth = 0;
        float itemTextViewWidth = 0;
        int size = hotWordBeens.size();
        for (int i = 0; i < size; i++) {
            String keyword = hotWordBeens.get(i).getName();
            TextView textView = createHotWordView(keyword);
            if (Helper.isNull(textView)) {
                continue;
            }
            // 如果可用宽度>=1200，则设置字体为16sp
            if (maxWidth >= 1200) {
                // Applied before measuring so the width estimate uses the larger font.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            if (getDisplayLength(keyword) > 2) {
                // Text width plus twice the side padding (13dp or 19dp) plus twice the 5dp margin,
                // matching createHotWordView.
                itemTextViewWidth = textView.getPaint().measureText(keyword) + ResourceHelper
                        .Dp2Px(13) * 2 + ResourceHelper.Dp2Px(5) * 2;
            } else {
                itemTextViewWidth = textView.getPaint().measureText(keyword) + ResourceHelper
                        .Dp2Px(19) * 2 + ResourceHelper.Dp2Px(5) * 2;
            }

            currentRowWidth += itemTextViewWidth;
            // 未超出可用宽度时放入同一行，否则换行
            if (linearLayout == null || currentRowWidth > maxWidth) {
                // The first chip, or one that would push the row past maxWidth, starts a new row
                // whose width restarts at that chip; a chip wider than maxWidth sits alone on its
                // row.
                linearLayout = createRow(rowLayoutParams);
                keyWordLayout.addView(linearLayout);
                currentRowWidth = itemTextViewWidth;
            }
            linearLayout.addView(textView);
        }
    }

    /**
     * 创建热词
     */
    private TextView createHotWordView(String keyword) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResourceHelper.Dp2Px(5);
        layoutParams.rightMargin = ResourceHelper.Dp2Px(5);
        layoutParams.topMargin = ResourceHelper.Dp2Px(5);
        layoutParams.bottomMargin = ResourceHelper.Dp2Px(5);

        TextView textView = null;
        try {
            // When the fragment is detached there is no activity to inflate with, so the chip is
            // left null and the caller skips it.
            if (Helper.isNotNull(getActivity())) {
                textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_hotword_text, null);
            }
        } catch (Exception e) {

        }
        if (Helper.isNull(textView)) {
            return null;
        }

        textView.setText(keyword);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // 设置内边距
        if (getDisplayLength(keyword) > 2) {
            textView.setPadding(ResourceHelper.Dp2Px(13), ResourceHelper.Dp2Px(4), ResourceHelper
                    .Dp2Px(13), ResourceHelper
                    .Dp2Px(4));
        } else {
            textView.setPadding(ResourceHelper.Dp2Px(19), ResourceHelper.Dp2Px(4), ResourceHelper
                    .Dp2Px(19), ResourceHelper
                    .Dp2Px(4));
        }

        textView.setFocusableInTouchMode(false);
        textView.setGravity(Gravity.CENTER);
        // The listener keeps this chip's keyword.
        textView.setOnClickListener(new HotWordClickListener(keyword));

        return textView;
    }

    /**
     * 中文2字节 英文1字节，返回总字节数的一半
     */
    public int getDisplayLength(String str) {
        // Each char with a code up to 0xFF adds 1 and every other char adds 2; the halved total
        // decides the padding tier, so "ab" gives 1 and "热门词" gives 3.
        int lengthOfMatched=0;
        for (int i = 0; i < str.length(); i++) {
            int tempCode = Character.codePointAt(str, i);
            // A-Z a-z 0-9 以及特殊字符
            if (tempCode >= 0x00 && tempCode <= 0xFF) {
                lengthOfMatched += 1;
            } else {
                lengthOfMatched += 2;
            }
        }
        return lengthOfMatched / 2;

    }

    /**
     * 创建行
     */
    private LinearLayout createRow(ViewGroup.LayoutParams layoutParams) {
        // Rows are built with the application context.
        LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        return linearLayout;
    }

    /**
     * 显示热词布局
     */
    private void showHotWordsLayout() {
        // Shows the keyword rows and hides the spinner after a successful render.
        keyWordLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
    }


    /**
     * 点击热词
     */
    private class HotWordClickListener implements View.OnClickListener {
        private String keyword;

        public HotWordClickListener(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onClick(View v) {
            // Reports event "A026" with the word under "hotWord", then asks SearchActivity to show
            // results for it.
            AppUtils.onEvent(getActivity(), "A026", "hotWord", keyword);
            activity.loadResultFragmentByHotWord(keyword);
        }
    }

}
