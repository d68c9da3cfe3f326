/*
 * Runs the search screen, where one container holds either the hot-word page or the result page
 * and showingResult records which. The hot words come from a single request in loadData, whose
 * answer puts in the hot-word page unless a search has already replaced it. search checks the word
 * and the network, records the word in the history, and puts in a result page built with the word,
 * the starting page, the column count and a copy of the hot words. Back from the results returns
 * to the hot words instead of leaving.
 */
package com.ralbetec.jalnoren.android.search.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.main.bean.SearchHistoryStore;
import com.ralbetec.jalnoren.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;

/**
 * The search screen (route /search/main; extras "front": "video" or "app", the page shown first,
 * and "column": the number of home columns, 1 showing only that page). It shows the search bar
 * and, below it, the hot words with the history (SearchHotWordFragment) until a word is searched,
 * then the results (SearchResultFragment). A searched word goes first into the history; an empty
 * word is refused.
 */
public class SearchActivity extends BaseActivity {

    /**
     * The two intent keys are reused unchanged as argument keys for both fragments.
     */
    static final String EXTRA_FRONT = "front";
    static final String EXTRA_COLUMN = "column";
    static final String ARG_SEARCH_WORD = "search_word";
    static final String ARG_HOT_WORDS = "search_hot_word_array";

    interface HotWordApi {
        @POST("http://api-media.example/Search/HotWords")
        Observable<BaseResponse<SearchHotWordBean>> loadHotWords();
    }

    private EditText searchInput;
    private TextView searchButton;
    private View backButton;

    /**
     * Stays video when the intent has no front extra.
     */
    private String front = "video";
    private int column;
    /**
     * Replaced in place by each hot-word answer. Every fragment gets a new ArrayList copy when it
     * is built, so later answers do not reach a fragment already shown.
     */
    private ArrayList<SearchHotWordBean.HotWordBean> hotWords = new ArrayList<>();
    /**
     * True while the result page is in the container; it decides what back does and whether a late
     * hot-word answer may replace the screen.
     */
    private boolean showingResult;

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity_main;
    }

    @Override
    protected boolean isShowToolbar() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString(EXTRA_FRONT) != null) {
                front = extras.getString(EXTRA_FRONT);
            }
            column = extras.getInt(EXTRA_COLUMN);
        }
        searchInput = (EditText) findViewById(R.id.search_et_word);
        searchButton = (TextView) findViewById(R.id.search_tv_search);
        backButton = findViewById(R.id.search_iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action and a hardware Enter key. event is
                // null for plain editor actions, hence the null check, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void loadData() {
        RetrofitManager.getInstance().create(HotWordApi.class).loadHotWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SearchHotWordBean>() {
                    @Override
                    public void onSuccess(BaseResponse<SearchHotWordBean> response) {
                        // The hot words are replaced on success; on error they stay as they were,
                        // which is empty if no answer has succeeded yet.
                        hotWords.clear();
                        if (response.getData() != null && response.getData().getList() != null) {
                            hotWords.addAll(response.getData().getList());
                        }
                        // If a search came first, the answer only updates hotWords, which the next
                        // showHotWords (after back) passes on.
                        if (!showingResult) {
                            showHotWords();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (!showingResult) {
                            showHotWords();
                        }
                    }
                });
    }

    /** Searches a hot word or a history word that was tapped. */
    public void loadResultFragmentByHotWord(String word) {
        // Puts the word in the box with the cursor at its end, so it looks as if it was typed,
        // then runs the normal search with all its checks.
        searchInput.setText(word);
        searchInput.setSelection(searchInput.getText().length());
        search(word);
    }

    private void search(String word) {
        // Trims the word and treats null as empty: "  cat " searches "cat", while "   " only shows
        // the empty-input toast.
        String keyword = word == null ? "" : word.trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(this, getString(R.string.search_input_empty));
            return;
        }
        // The network is checked before the history is written, so an offline attempt leaves no
        // history entry.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showToast(this, getString(R.string.common_no_net));
            return;
        }
        hideKeyboard();
        SearchHistoryStore.getInstance().addHistoryWord(keyword);
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_WORD, keyword);
        args.putString(EXTRA_FRONT, front);
        args.putInt(EXTRA_COLUMN, column);
        args.putSerializable(ARG_HOT_WORDS, new ArrayList<>(hotWords));
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        show(fragment);
        // Set right after the transaction is committed, so a hot-word answer arriving later sees
        // the result page and leaves it in place.
        showingResult = true;
    }

    private void showHotWords() {
        // The hot-word answer can arrive after the activity has started finishing; no fragment is
        // put in then.
        if (isFinishing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(ARG_HOT_WORDS, new ArrayList<>(hotWords));
        args.putString(EXTRA_FRONT, front);
        args.putInt(EXTRA_COLUMN, column);
        SearchHotWordFragment fragment = new SearchHotWordFragment();
        fragment.setArguments(args);
        show(fragment);
        showingResult = false;
    }

    private void show(Fragment fragment) {
        // replace adds no back stack entry, so back is handled only by onBackPressed.
        // commitAllowingStateLoss lets a late network answer commit after the state was saved
        // instead of throwing, at the cost that this change may be lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_fl_content, fragment)
                .commitAllowingStateLoss();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && searchInput != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (showingResult) {
            // From the results back to the hot words (with the history as it is now).
            searchInput.setText("");
            showHotWords();
            return;
        }
        // Only from the hot-word page does back reach the default handling and leave the screen.
        super.onBackPressed();
    }
}
