/*
 * Loads picture-book data with a RequestPresenter, shows it as a list under a banner image, and
 * fades the host activity's top bar in as the user scrolls. reload shows the loading state and
 * calls bindActivity, which sends the request. The presenter answers through showResult or
 * showError, and handleResponse parses the body, refills bookList and bannerUrl, and rebuilds the
 * adapter. The error frame and the no-data frame both retry through reload. The fragment assumes
 * its host is a PictureBookActivity and casts getActivity() to it when wiring the scroll fade.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.DownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.bean.PictureBookBean;
import com.ralbetec.jalnoren.recommendapp.bean.PictureBookListBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.PictureBookAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.HeaderScrollView;
import com.ralbetec.jalnoren.recommendapp.widget.ScrollContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureBookFragment extends DownloadBaseFragment implements ResultView, ScrollContainer.OnGlobalStateClickListener{

    private HeaderScrollView scrollView;
    private ListView listView;
    private ImageView bannerView;

    /**
     * Holds the last parsed payload; it is replaced only when a response is successful.
     */
    private PictureBookBean bookBean;
    /**
     * Refilled in place on each successful response and handed to a new adapter each time.
     */
    private List<PictureBookListBean> bookList = new ArrayList<>();
    private PictureBookAdapter adapter;

    /**
     * Keeps its previous value, or null, when a response carries no data.
     */
    private String bannerUrl;

    private RequestPresenter presenter;

    // 横幅高度为屏幕宽度的0.46875倍
    private final float imageRatio = 0.46875F;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_picturebook);
        initPresenter();
        initializationData();
    }

    private void initPresenter() {
        // The presenter reports back to this fragment as its ResultView until onDestroy detaches
        // it.
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        bannerView = (ImageView) findView(R.id.iv_top);
        scrollView = (HeaderScrollView) findView(R.id.sl_root);
        // Makes listView, returned by getScrollableView, the inner scroll target of the header
        // scroll view.
        scrollView.setCurrentScrollableContainer(this);
        listView = (ListView) findView(R.id.lv_picturebook);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        int width = DeviceHelper.getScreenWidth();
        // Scales the banner to the screen width. For example, a 1080 px wide screen gives 1080 *
        // 0.46875 = 506.25, which is truncated to 506 px.
        params.height = (int) (width * imageRatio);
        bannerView.setLayoutParams(params);
    }

    @Override
    protected void reload() {
        super.reload();
        showLoading();
        // bindActivity only sends the request; the result comes back later through showResult or
        // showError.
        bindActivity();
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    public void bindActivity(){
        String url = ApiHelper.getUrl("Daquan/get_picture_book");
        Map<String, String> map = new HashMap<>();
        // The request tag is the class's simple name plus a suffix, for example
        // "PictureBookFragment_GET_PICTUREBOOK". The map carries no parameters.
        presenter.request(url, this.getClass().getSimpleName()+"_GET_PICTUREBOOK", map);
    }

    @Override
    protected void onPackageEvent(String str1, String str2) {

    }

    @Override
    protected void onPackageEvent(String str) {

    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void showResult(String TAG, String result) {
        // The tag is ignored because this fragment sends only one kind of request.
        handleResponse(result);
    }

    @Override
    public void showError(String result) {
        showNetError();
    }

    protected void handleResponse(String result){
        BaseRespBean<PictureBookBean> baseRespBean = ApiHelper.parsePictureBook(result);
        // If the parse result is null or not marked successful, the network-unavailable error
        // frame is shown. In that case the content frame and the scroll fade are not set up.
        if (!Helper.isNotEmpty(baseRespBean) || !baseRespBean.isSuccess()) {
            showGlobalErrorFrame(0,context.getString(R.string.hint_net_unuse));
        }else {
            bookBean = baseRespBean.getData();
            if (Helper.isNotEmpty(bookBean)) {
                // Cleared before refilling, so a repeat load does not duplicate entries.
                bookList.clear();
                bookList.addAll(bookBean.getPicturebooklist());
                bannerUrl = bookBean.getBanner();
            }
            // Both the host activity and its top bar must exist here, and the cast assumes the
            // host is a PictureBookActivity.
            if(Helper.isNotNull(getActivity()) && Helper.isNotNull(((PictureBookActivity)getActivity()).getView_top())) {
                ((PictureBookActivity) getActivity()).getView_top().setAlpha(0);
                scrollView.setTopOffset((int) getResources().getDimension(R.dimen.title_bar_size));
                scrollView.setOnScrollListener(new HeaderScrollView.ScrollListener() {
                    @Override
                    public void onScroll(int scrollY, int maxScrollY) {
                        // Gives the fraction of the header scrolled so far. For example, scrollY
                        // 150 of maxScrollY 300 sets alpha 0.5 on both the bar background and the
                        // title, and at scrollY equal to maxScrollY both are fully opaque.
                        float alpha = (1f * scrollY / maxScrollY);
                        ((PictureBookActivity) getActivity()).getView_top().setAlpha(alpha);
                        ((PictureBookActivity) getActivity()).getTv_title().setAlpha(alpha);
                    }
                });
            }
            showContentFrame();
        }

        // Runs on both paths. After a failed response the list is rebuilt from whatever bookList
        // still holds from an earlier success, or stays empty.
        adapter = new PictureBookAdapter(activity, bookList);
        listView.setAdapter(adapter);
        // The banner loads through the application context, so the request is not tied to this
        // fragment's lifecycle. The default banner image is used both as the placeholder and as
        // the error image.
        Glide.with(AppApplication.getInstance())
                .load(AppUtils.getImageUrl(bannerUrl))
                .centerCrop()
                .placeholder(R.mipmap.iv_default_banner)
                .error(R.mipmap.iv_default_banner)
                .into(bannerView);

    }

    @Override
    public void onGlobalErrorClick() {
        // Both the error frame and the no-data frame retry by running the full reload.
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        reload();
    }
}
