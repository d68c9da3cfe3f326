/*
 * Drives the video search result fragment with a presenter that only records requests, so the test
 * feeds replies itself through showSearchResult and showLoadFailed and then reads the adapter's
 * row types. Pull gestures are fired by invoking the refresh layout's gesture method by reflection
 * and then draining the main looper, and each gesture should make the fragment ask its presenter
 * for a page. The recorded word/page strings show the order of those requests. A second test opens
 * the recommend app's search screen with a keyword and checks that its fragment slot holds the
 * result fragment.
 */
package com.ralbetec.jalnoren.android.search.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.video.bean.SearchResultBean;
import com.ralbetec.jalnoren.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.android.search.video.mvp.SearchVideoResultContract;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The video result page asks page 0 first, the next page on each load-more, the same page again
 * after a failed load-more, and page 0 on a refresh; later pages add videos under the first
 * page's rows, a refreshed first page replaces them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoResultPagingTest {

    /** The page's presenter with the server left out: it notes each request. */
    static class NotingPresenter extends BasePresenter<SearchVideoResultContract.View2>
            implements SearchVideoResultContract.Presenter {
        /**
         * One "word/page" entry per request, in call order; the last assertion compares its
         * toString.
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public void loadSearchResult(boolean showLoading, String searchWord, int page) {
            asked.add(searchWord + "/" + page);
        }
    }

    /**
     * createPresenter hands the fragment the recording presenter, so no request leaves the test.
     */
    public static class Page extends SearchVideoResultFragment {
        final NotingPresenter noting = new NotingPresenter();

        @Override
        protected SearchVideoResultContract.Presenter createPresenter() {
            return noting;
        }
    }

    /**
     * Builds a reply as JSON and parses it with Gson: albums with ids 1 to topics, then media
     * videos numbered from firstMedia. For example, reply(0, 11, 3) has no albums and three videos
     * with ids 11, 12 and 13, the last named 视频13.
     */
    private static SearchResultBean reply(int topics, int firstMedia, int media) {
        StringBuilder json = new StringBuilder("{\"TopicList\":[");
        for (int i = 1; i <= topics; i++) {
            // The comma goes before every entry but the first, so the array stays valid JSON.
            json.append(i > 1 ? "," : "").append("{\"ID\":").append(i).append(",\"Name\":\"专辑").append(i)
                    .append("\",\"IsComplete\":1,\"VideoCount\":4,\"Type\":2}");
        }
        json.append("],\"MediaList\":[");
        for (int i = 0; i < media; i++) {
            int id = firstMedia + i;
            json.append(i > 0 ? "," : "").append("{\"MediaID\":").append(id).append(",\"Name\":\"视频").append(id)
                    .append("\",\"No\":").append(id).append(",\"MediaType\":2,\"TopicID\":1,\"TopicName\":\"专辑1\"}");
        }
        json.append("]}");
        return new Gson().fromJson(json.toString(), SearchResultBean.class);
    }

    /**
     * Looks the private gesture method up by name on PullRefreshFrame, invokes it on the layout,
     * then drains the main looper so that whatever the gesture posted, including the fragment's
     * request, has run.
     */
    private static void pull(SmartRefreshLayout layout, String gesture) throws Exception {
        Method m = standin.PullRefreshFrame.class.getDeclaredMethod(gesture);
        m.setAccessible(true);
        m.invoke(layout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the item type of each row into one string, so a whole list layout can be compared in
     * one assertion.
     */
    private static String types(List<?> rows) {
        StringBuilder s = new StringBuilder();
        for (Object row : rows) {
            s.append(((SearchVideoResultBean) row).getItemType());
        }
        return s.toString();
    }

    @Test
    public void pagesFollowLoadMoreFailureAndRefresh() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("search_word", "小熊");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SmartRefreshLayout layout = page.getView().findViewById(R.id.search_refresh_layout);
        RecyclerView list = page.getView().findViewById(R.id.search_rv_search_result);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();

        page.showSearchResult(reply(2, 1, 10));
        // Two albums and ten videos give 15 rows: 1 for the album title, a 2 per album, 0 for the
        // spacer, 1 for the video title and a 3 per video.
        assertEquals("album title, 2 albums, spacer, video title, 10 videos", "122013333333333", types(rows));

        pull(layout, "startLoadMore");
        // The first load-more fails; the second must ask for page 1 again, as the recorded list
        // shows.
        page.showLoadFailed();
        pull(layout, "startLoadMore");
        // The three new videos are appended as 3s only, giving 18 rows.
        page.showSearchResult(reply(0, 11, 3));
        assertEquals("the next page's videos follow, with no titles", "122013333333333333", types(rows));
        assertEquals("视频13", ((SearchVideoResultBean) rows.get(rows.size() - 1)).getVideoName());

        pull(layout, "startRefresh");
        // After a refresh, the first page replaces all 18 rows; one album and no videos leave only
        // the album title and one album row.
        page.showSearchResult(reply(1, 1, 0));
        assertEquals("a refreshed first page replaces the list", "12", types(rows));
        // Four albums give the title, only three album rows and a more-albums row (4).
        page.showSearchResult(reply(4, 1, 0));
        assertEquals("of more than three albums, three and the more-albums row", "12224", types(rows));

        // Page 0 comes from the fragment's own start, then page 1 for the failed load-more, page 1
        // again, and page 0 for the refresh.
        assertEquals("[小熊/0, 小熊/1, 小熊/1, 小熊/0]", page.noting.asked.toString());
    }

    @Test
    public void theAppSearchOpenedWithAKeywordShowsItsResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.ralbetec.jalnoren.recommendapp.search.ui.SearchActivity.class).putExtra("keyword", "小熊");
        FragmentActivity activity = Robolectric.buildActivity(
                com.ralbetec.jalnoren.recommendapp.search.ui.SearchActivity.class, intent).setup().get();
        // Drains posted work so the transaction the screen makes for its keyword has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.ralbetec.jalnoren.recommendapp.R.id.fl_fragment)
                instanceof com.ralbetec.jalnoren.recommendapp.search.ui.SearchResultFragment);
    }
}
