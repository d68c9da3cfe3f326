/*
 * Shows a swipeable gallery of product images with a row of dot indicators. initView reads the
 * URLs, start position and orientation from the arguments, builds one dot per URL, attaches the
 * pager, then marks the current dot. That order matters because the dots and the pages are both
 * sized from imageUrls. Each page is a zoomable PhotoView loaded with Glide, and tapping a page
 * finishes the hosting activity.
 */
package com.ralbetec.jalnoren.android.appdetail.productimage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.appdetail.R;
import com.ralbetec.jalnoren.android.appdetail.productimage.photoview.PhotoView;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductImageFragment extends BaseFragment {

    @BindView(R.id.appdetail_view_pager)
    ViewPager viewPager;
    @BindView(R.id.appdetail_ll_dot)
    LinearLayout ll_dot;
    private RequestOptions verticalOptions;
    private RequestOptions landscapeOptions;

    private List<String> imageUrls = new ArrayList<>();
    private int position;
    private int orientation;

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_fragment_product_image;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        readArguments();

        addDotViews();

        setupViewPager();

        updateDotIndicator();
    }

    /**
     * Selects only the dot matching the current page; the size check avoids a modulo by zero,
     * leaving index 0 when there are no images and no dots.
     */
    private void updateDotIndicator() {
        int index = 0;
        if (imageUrls.size() > 0) {
            index = viewPager.getCurrentItem() % imageUrls.size();
        }
        for (int i = 0; i < ll_dot.getChildCount(); i++) {
            ll_dot.getChildAt(i).setSelected(i == index);
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(new ProductImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                updateDotIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Set after the adapter so there are pages to move to; when position is already the
        // current page no selection is reported, so initView updates the dots itself.
        viewPager.setCurrentItem(position);
    }

    private void addDotViews() {

        // Clears earlier dots so a repeated call does not append a second row.
        ll_dot.removeAllViews();
        try {
            int size = imageUrls.size();
            View dotView;
            for (int i = 0; i < size; i++) {
                dotView = new View(getActivity());
                // Dots are 8dp square with a 5dp gap before all but the first; for example, 3
                // images give a row 8+5+8+5+8 = 34dp wide.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(8), DensityUtils.dpToPx(8));
                if (i != 0) {
                    params.leftMargin = DensityUtils.dpToPx(5);
                }
                dotView.setLayoutParams(params);
                dotView.setBackgroundResource(R.drawable.appdetail_product_image_selector_viewpage_icon);
                ll_dot.addView(dotView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readArguments() {

        verticalOptions =
                new RequestOptions()
                        .placeholder(R.drawable.appdetail_product_image_vertical_default)
                        .error(R.drawable.appdetail_product_image_vertical_default);
        landscapeOptions =
                new RequestOptions()
                        .placeholder(R.drawable.appdetail_product_image_landscape_default)
                        .error(R.drawable.appdetail_product_image_landscape_default);

        // Missing keys read as 0, so the default is the first page with landscape options; a null
        // or empty list leaves imageUrls unchanged.
        if (null != getArguments()) {
            position = getArguments().getInt("bundle_key_product_image_position");
            orientation = getArguments().getInt("bundle_key_product_image_orientation");
            List<String> images = getArguments().getStringArrayList("bundle_key_product_image_list");
            if (null != images && images.size() > 0) {
                imageUrls.clear();
                imageUrls.addAll(images);
            }
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    /**
     * Page views serve as their own page objects, which is why isViewFromObject compares identity
     * and destroyItem removes the object directly.
     */
    class ProductImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public View createPageView(ViewGroup container, final int position) {
            PhotoView view = new PhotoView(container.getContext());
            view.enable();
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only value 1 selects the vertical placeholder; any other orientation uses the
            // landscape one.
            if (orientation == 1) {
                Glide.with(activity).load(imageUrls.get(position)).apply(verticalOptions).into(view);
            } else {
                Glide.with(activity).load(imageUrls.get(position)).apply(landscapeOptions).into(view);
            }
            // The pager expects instantiateItem to add the view to the container itself.
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
