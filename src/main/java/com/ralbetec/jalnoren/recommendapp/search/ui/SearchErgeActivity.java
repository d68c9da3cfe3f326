/*
 * Runs a second search screen on the same layout, swapping a SearchErgeHotWordFragment and a
 * SearchErgeResultFragment. initViews binds views and listeners, requests focus and loads the
 * hot-word fragment. onCreate then reads a "keyword" extra and either searches it at once or
 * fetches suggested words, writing the first entry into the input. The fetch goes through a_2 with
 * an inline c callback. The search icon logs an analytics event with the keyword; the keyboard
 * search action does not.
 */
package com.ralbetec.jalnoren.recommendapp.search.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import com.jalnoren.android.fw.DelayTask;
import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.DelayTaskHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lzy.a.a_2;
import com.lzy.a.c.c;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SearchErgeActivity extends AppActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText keywordInput;
    private ImageView searchButton;

    /**
     * Tracks the shown fragment; keyboard hiding, focus handling and the delete button depend on
     * its type.
     */
    private Fragment currentFragment;

    private String initialKeyword;
    private ImageView deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initializationData();
        // Runs after initializationData and needs keywordInput bound by then, since the extra is
        // written into the input.
        Bundle bundle = getIntent().getExtras();
        if (Helper.isNotNull(bundle)) {
            initialKeyword = bundle.getString("keyword");
        }
        if (Helper.isNotEmpty(initialKeyword)) {
            keywordInput.setText(initialKeyword);
            loadResultFragmentByKeyWord();
        } else {
            // keyword为空
            loadSuggestedWords();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Activity恢复时延迟隐藏软键盘
        DelayTaskHelper.doDelayTask(100, new DelayTask.OnDelayExecuteListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate() {
            }

            @Override
            public void onPostExecute() {
                if (!(currentFragment instanceof SearchErgeHotWordFragment)) {
                    hideInputKeyboard();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        searchButton = findView(R.id.iv_search);
        deleteButton = findView(R.id.iv_delete_text);
        keywordInput = findView(R.id.tv_search_keyword);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Sets the search action on the keyboard, so the listener below receives
        // IME_ACTION_SEARCH.
        keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Consumes only the search action; an empty input shows a toast. This path
                // searches without logging the event that the search icon sends.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (Helper.isNotEmpty(keywordInput.getText().toString())) {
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
                // Shows the delete icon only while the input has text.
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
                // With hot words shown, gaining focus forces the keyboard visible and moves the
                // cursor after the last character; for "hello" that is 5.
                if (hasFocus) {
                    if (currentFragment instanceof SearchErgeHotWordFragment) {
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        );
                        // 将光标放置最后一个文字处
                        keywordInput.setSelection(keywordInput.getText().toString().length());
                    }
                }
            }
        });
        // 请求焦点
        keywordInput.requestFocus();
        // The hot-word fragment is in place before onCreate decides on a keyword search, which
        // then replaces it.
        currentFragment = new SearchErgeHotWordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("show_notfind", false);
        currentFragment.setArguments(bundle2);
        loadFragment(currentFragment);
    }

    private void loadSuggestedWords() {
        // The request is built from the song-mark URL and given this activity. The c callback's a
        // method receives the string s and hands it to onHotWordsLoaded.
        a_2.a(ApiHelper.buildUrl("Book/get_song_mark/calback/foo/platform/3"))
                .a(this)
                .a(new c() {
                    @Override
                    public void a(String s, Call call, Response response) {
                        onHotWordsLoaded(s);
                    }
                });
    }

    protected void onHotWordsLoaded(String data) {
        // Only a successful, non-empty list changes the input; its first entry is written in.
        BaseRespBean<List<String>> splist = ApiHelper.parseStringList(data);
        if (Helper.isNotNull(splist) && splist.isSuccess()) {
            if (Helper.isNotEmpty(splist.getData())) {
                // 设置光标到最后一个文字之后
                keywordInput.setText(splist.getData().get(0));
                keywordInput.setSelection(splist.getData().get(0).length());
            }
        }
    }

    public void loadResultFragmentByHotWord(String keyword) {
        hideInputKeyboard();
        currentFragment = new SearchErgeResultFragment();
        Bundle bundle = new Bundle();
        // Result fragments here take the keyword under "keyWord", and no hot-word flag is set.
        bundle.putString("keyWord", keyword);
        currentFragment.setArguments(bundle);
        loadFragment(currentFragment);
        keywordInput.setText(keyword);
        // The cursor ends after the word; for "song" it lands at position 4.
        keywordInput.setSelection(keywordInput.getText().toString().length());
    }

    public void loadResultFragmentByKeyWord() {
        // The keyboard is hidden first, so even an empty input closes it before the toast.
        hideInputKeyboard();
        if (Helper.isNotEmpty(keywordInput.getText().toString())) {
            currentFragment = new SearchErgeResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", keywordInput.getText().toString());
            currentFragment.setArguments(bundle);
            loadFragment(currentFragment);
        } else {
            ToastHelper.showToast(getResources().getString(R.string.search_input_word));
        }
    }

    public void loadHotWordFragmentNotFind(boolean isNotFind) {
        // isNotFind becomes the "show_notfind" argument; a failing fragment load is printed and
        // swallowed.
        currentFragment = new SearchErgeHotWordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_notfind", isNotFind);
        currentFragment.setArguments(bundle);
        try {
            loadFragment(currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideInputKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null getCurrentFocus result throws inside the try and is only printed.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // 直接关闭页面
                NavigationHelper.finish(SearchErgeActivity.this, Activity.RESULT_CANCELED, null);
                break;
            case R.id.iv_search:
                if (Helper.isNotEmpty(keywordInput.getText().toString())) {
                    // The typed keyword is sent as the "keyWord" value of the "d001a" event before
                    // results load.
                    Map<String, String> map = new HashMap<>();
                    map.put("keyWord", keywordInput.getText().toString());
                    MobclickAgent.onEvent(SearchErgeActivity.this, "d001a", map);
                    loadResultFragmentByKeyWord();
                } else {
                    ToastHelper.showToast(getResources().getString(R.string.search_input_word));
                }
                break;
            case R.id.iv_delete_text:
                // Clearing the text also hides the delete icon through the watcher. Only from
                // results does it return to hot words, without the not-found notice.
                keywordInput.setText("");
                if (currentFragment instanceof SearchErgeResultFragment) {
                    loadHotWordFragmentNotFind(false);
                }
                break;
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // When ActivityHelper reports this as the only activity, back opens HomeActivity.
        // Otherwise the page finishes with RESULT_OK, whereas the back icon uses RESULT_CANCELED.
        if (ActivityHelper.isOnlyActivity(this)) {
            NavigationHelper.startActivity(SearchErgeActivity.this, HomeActivity.class, null, true, 0, 0, 0, 0);
        } else {
            NavigationHelper.finish(SearchErgeActivity.this, Activity.RESULT_OK, null);
        }
    }

}
