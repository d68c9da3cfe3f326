/*
 * Runs an app search screen that swaps a hot-word fragment and a result fragment inside one
 * activity. currentFragment records which one is shown, and keyboard hiding, focus handling and
 * the delete button depend on it. On reload the hot-word fragment is always loaded first. A
 * "keyword" extra then jumps straight to results; otherwise a RequestPresenter call fetches
 * suggested words, and showResult writes the first one into the input. Both the keyboard search
 * action and the search icon log the typed keyword before loading results.
 */
package com.ralbetec.jalnoren.recommendapp.search.ui;

import android.app.Activity;
import android.content.Context;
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

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;

import java.util.List;

public class SearchActivity extends AppActivity implements View.OnClickListener, ResultView {

    private ImageView backButton;
    private EditText keywordInput;
    private ImageView searchButton;

    /**
     * Holds a SearchHotWordFragment or a SearchResultFragment; a new instance is created on each
     * switch.
     */
    private Fragment currentFragment;

    private String initialKeyword;
    private RequestPresenter searchPresenter;
    /**
     * Main-thread handler for deferred keyboard hiding; its queue is emptied in onDestroy.
     */
    private Handler uiHandler = new Handler();
    private ImageView deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The presenter is created before initializationData; loadHotWords and onDestroy both
        // dereference searchPresenter.
        initPresenter();
        initializationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!(currentFragment instanceof SearchHotWordFragment)) {
            // Posting defers the hide until after onResume returns. It is skipped while hot words
            // are shown, where the focus listener forces the keyboard visible.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideInputKeyboard();
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, including a queued keyboard hide that would
        // otherwise run on a destroyed activity.
        searchPresenter.release();
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initPresenter() {
        searchPresenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        searchButton = findView(R.id.iv_search);
        keywordInput = findView(R.id.tv_search_keyword);
        deleteButton = findView(R.id.iv_delete_text);

        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling. An empty keyword shows a toast instead of searching.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (Helper.isNotEmpty(keywordInput.getText().toString())) {
                        AppUtils.trackEventWithValue(SearchActivity.this, "A025", "keyWord", keywordInput.getText().toString());
                        loadResultFragmentByKeyWord();
                    } else {
                        ToastHelper.showToast(getResources().getString(R.string.search_input_word));
                    }
                    handled = true;
                }
                return handled;
            }
        });
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible exactly when the input has text, including text set
                // from code such as a hot word.
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
        // 监控焦点
        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only while hot words are shown does gaining focus force the keyboard visible and
                // move the cursor to the end; for "abc" the selection becomes 3.
                if (hasFocus) {
                    if (currentFragment instanceof SearchHotWordFragment) {
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        );
                        // 将光标放置最后一个文字处
                        keywordInput.setSelection(keywordInput.getText().toString().length());
                    }
                }
            }
        });
    }

    @Override
    protected void reload() {
        super.reload();
        Bundle bundle = getIntent().getExtras();
        if (Helper.isNotNull(bundle)) {
            initialKeyword = bundle.getString("keyword");
        }
        // The hot-word fragment is loaded before the keyword check, so a keyword search replaces
        // it at once.
        currentFragment = new SearchHotWordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("show_notfind", false);
        currentFragment.setArguments(bundle2);
        loadFragment(currentFragment);
        if (Helper.isNotEmpty(initialKeyword)) {
            // The text must be set first, because loadResultFragmentByKeyWord reads the keyword
            // back from the input.
            keywordInput.setText(initialKeyword);
            loadResultFragmentByKeyWord();
        } else {
            // keyword为空
            loadHotWords();
        }
    }

    public void loadResultFragmentByKeyWord() {
        // The keyboard is hidden before the text check, so an empty input still closes it and then
        // shows a toast.
        hideInputKeyboard();
        if (Helper.isNotEmpty(keywordInput.getText().toString())) {
            currentFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            // Marks a typed search; loadResultFragmentByHotWord does not set this flag.
            bundle.putBoolean("isHotWordSearch", false);
            bundle.putString("searchKeyWord", keywordInput.getText().toString());
            currentFragment.setArguments(bundle);
            loadFragment(currentFragment);
        } else {
            ToastHelper.showToast(getResources().getString(R.string.search_input_word));
        }
    }

    private void loadHotWords() {
        // This built URL is both the key given to the presenter and the value showResult compares
        // against, so both must use the identical path string.
        String key = ApiHelper.buildRecommendUrl("Daquan/get_app_search_word");
        searchPresenter.requestData(key, this.getClass().getSimpleName() + "_GET_APP_SEARCH_WORD");
    }

    @Override
    public void showResult(String key, String data) {
        if (key.equals(ApiHelper.buildRecommendUrl("Daquan/get_app_search_word"))) {
            onHotWordsLoaded(data);
        }
    }

    public void showNoData() {
    }

    @Override
    public void showError(String msg) {
    }

    protected void onHotWordsLoaded(String data) {
        // Only a successful, non-empty list changes the input: the first word is written in and
        // the cursor is placed after its last character.
        BaseRespBean<List<String>> splist = ApiHelper.parseStringList(data);
        if (Helper.isNotNull(splist) && splist.isSuccess()) {
            if (Helper.isNotEmpty(splist.getData())) {
                keywordInput.setText(splist.getData().get(0));
                keywordInput.setSelection(splist.getData().get(0).length());
            }
        }
    }

    /**
     * Shows results for a chosen hot word first, then copies the word into the input with the
     * cursor at its end.
     */
    public void loadResultFragmentByHotWord(String keyword) {
        hideInputKeyboard();
        currentFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKeyWord", keyword);
        currentFragment.setArguments(bundle);
        loadFragment(currentFragment);
        keywordInput.setText(keyword);
        keywordInput.setSelection(keywordInput.getText().toString().length());
    }

    /**
     * Returns to hot words, passing isNotFind as "show_notfind"; a failing fragment load is
     * printed and swallowed.
     */
    public void loadHotWordFragmentNotFind(boolean isNotFind) {
        currentFragment = new SearchHotWordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_notfind", isNotFind);
        currentFragment.setArguments(bundle);
        try {
            loadFragment(currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String keyWord() {
        // Returns an empty string when the input view has not been bound yet.
        return Helper.isNotNull(keywordInput) ? keywordInput.getText().toString() : "";
    }

    public void hideInputKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when nothing has focus; the resulting exception is
            // caught and printed, so callers see none.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // When ActivityHelper reports this as the only activity, back opens HomeActivity;
        // otherwise the screen finishes with RESULT_OK.
        if (ActivityHelper.isOnlyActivity(this)) {
            NavigationHelper.startActivity(SearchActivity.this, HomeActivity.class, null, true, 0, 0, 0, 0);
        } else {
            NavigationHelper.finish(SearchActivity.this, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The on-screen back icon finishes with RESULT_CANCELED and skips the
                // only-activity check done in doBack.
                NavigationHelper.finish(SearchActivity.this, Activity.RESULT_CANCELED, null);
                break;
            case R.id.iv_search:
                if (Helper.isNotEmpty(keywordInput.getText().toString())) {
                    AppUtils.trackEventWithValue(SearchActivity.this, "A025", "keyWord", keywordInput.getText().toString());
                    loadResultFragmentByKeyWord();
                } else {
                    ToastHelper.showToast(getResources().getString(R.string.search_input_word));
                }
                break;
            case R.id.iv_delete_text:
                // Clearing the text also hides the delete icon through the text watcher. From
                // results, it returns to hot words without the not-found notice.
                keywordInput.setText("");
                if (currentFragment instanceof SearchResultFragment) {
                    loadHotWordFragmentNotFind(false);
                }
                break;
        }
    }

}
