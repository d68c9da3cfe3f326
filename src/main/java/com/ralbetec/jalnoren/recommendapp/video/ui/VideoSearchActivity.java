/*
 * Hosts the video search screen: an input box above one fragment slot that holds either the
 * hot-word list or the results for a keyword. Searches start from the search icon, the keyboard's
 * search action, a keyword extra in the starting intent, or loadResultFragmentByHotWord, and each
 * one puts a new VideoSearchResultFragment into currentFragment. The result fragment calls
 * loadHotWordFragmentNotFind to swap back to hot words when nothing is found, and clearing the
 * text from results does the same. The keyboard and focus handling check the type of
 * currentFragment to decide whether the keyboard should stay up.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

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
import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.DelayTaskHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 视频搜索页面
 *
 */
public class VideoSearchActivity extends AppActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText searchEdit;
    private ImageView searchButton;
    private ImageView deleteButton;
    /**
     * Last fragment passed to loadFragment; the instanceof checks in onResume, the focus listener
     * and onClick read it to tell the hot-word screen from the results screen.
     */
    private Fragment currentFragment;
    /**
     * Only set from the starting intent's keyword extra; it stays null when no extras were passed.
     */
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        initializationData();

        // The extra is read after initializationData; when a keyword is present, the hot-word
        // fragment loaded in initViews is replaced at once, so opening with a keyword lands on
        // results.
        Bundle bundle = getIntent().getExtras();
        if (Helper.isNotNull(bundle)) {
            keyword = bundle.getString("keyword");
        }

        if (Helper.isNotEmpty(keyword)) {
            searchEdit.setText(keyword);
            loadResultFragmentByKeyWord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After the delay, the keyboard is hidden unless the hot-word fragment is showing, the
        // screen where typing is expected.
        DelayTaskHelper.doDelayTask(100, new DelayTask.OnDelayExecuteListener() {

            @Override
            public void onProgressUpdate() {

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                if (!(currentFragment instanceof VideoSearchHotWordFragment)) {
                    //隐藏键盘
                    hideInputKeyboard();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findView(R.id.iv_back);
        searchButton = (ImageView) findView(R.id.iv_search);
        deleteButton = (ImageView) findView(R.id.iv_delete_text);
        searchEdit = (EditText) findView(R.id.tv_search_keyword);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Gives the keyboard's enter key the search action that the listener below handles;
        // returning true consumes that action, and other actions return false and are not
        // consumed.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (Helper.isNotEmpty(searchEdit.getText().toString())) {
                        loadResultFragmentByKeyWord();
                    } else {
                        ToastHelper.showToast(getResources().getString(R.string.search_input_word));
                    }
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows only while there is text; this also runs for setText calls
                // in code, such as in loadResultFragmentByHotWord and the delete click.
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only on the hot-word screen does gaining focus force the keyboard visible and
                // put the cursor after the last character.
                if (hasFocus && currentFragment instanceof VideoSearchHotWordFragment) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    searchEdit.setSelection(searchEdit.getText().toString().length());
                }
            }
        });

        // Start state: hot words without the not-found tip.
        currentFragment = new VideoSearchHotWordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_notfind", false);
        currentFragment.setArguments(bundle);
        loadFragment(currentFragment);
    }

    /**
     * Unlike loadResultFragmentByKeyWord, this does not check for an empty keyword; the text box
     * is filled after the fragment is loaded and the cursor is moved to its end.
     */
    public void loadResultFragmentByHotWord(String keyWord) {
        hideInputKeyboard();
        currentFragment = new VideoSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        currentFragment.setArguments(bundle);
        loadFragment(currentFragment);
        searchEdit.setText(keyWord);
        searchEdit.setSelection(searchEdit.getText().toString().length());
    }

    /**
     * Reads the keyword from the text box at call time; empty text only shows the prompt toast and
     * keeps the current fragment.
     */
    public void loadResultFragmentByKeyWord() {
        hideInputKeyboard();
        if (Helper.isNotEmpty(searchEdit.getText().toString())) {
            currentFragment = new VideoSearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", searchEdit.getText().toString());
            currentFragment.setArguments(bundle);
            loadFragment(currentFragment);
        } else {
            ToastHelper.showToast(getResources().getString(R.string.search_input_word));
        }
    }

    /**
     * Called with true by VideoSearchResultFragment when a search brings nothing, and with false
     * from the delete click. currentFragment is reassigned before loadFragment runs, and any
     * exception it throws is printed and swallowed.
     */
    public void loadHotWordFragmentNotFind(boolean showNotFind) {
        currentFragment = new VideoSearchHotWordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_notfind", showNotFind);
        currentFragment.setArguments(bundle);
        try {
            loadFragment(currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideInputKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view in the window has focus; the resulting
            // exception is caught and printed, so the keyboard is left as it is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.iv_delete_text:
                searchEdit.setText("");
                // Clearing the text on the results screen goes back to hot words without the
                // not-found tip; on the hot-word screen only the text is cleared.
                if (currentFragment instanceof VideoSearchResultFragment) {
                    loadHotWordFragmentNotFind(false);
                }
                break;
            case R.id.iv_search:
                if (Helper.isNotEmpty(searchEdit.getText().toString())) {
                    //友盟统计
                    HashMap<String, String> map = new HashMap<>();
                    map.put("keyWord", searchEdit.getText().toString());
                    MobclickAgent.onEvent(this, "d001a", map);
                    loadResultFragmentByKeyWord();
                } else {
                    ToastHelper.showToast(getResources().getString(R.string.search_input_word));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // When this is the only activity in the stack, back opens HomeActivity; otherwise it
        // finishes with -1, unlike the back icon, which finishes with 0.
        if (ActivityHelper.isOnlyActivity(this)) {
            NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
        } else {
            NavigationHelper.finish(this, -1, null);
        }
    }

}
