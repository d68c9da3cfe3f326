/*
 * Pages through a list of product images in a ViewPager, starting at the index given in the
 * arguments. The arguments carry "position" and a serializable "imgList" of ImageBean. A missing
 * list becomes an empty one, which gives a pager with no pages. Each page is a plain ImageView
 * built on demand by ImagePagerAdapter, and tapping any image posts a FinishEvent that the host
 * activity answers by finishing.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.Helper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ImageBean;
import com.ralbetec.jalnoren.recommendapp.event.FinishEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品介绍查看大图
 */
public class ProductImageFragment extends AppNetFragment {

    private ViewPager pager;
    /**
     * Start page index taken from the arguments; it is 0 when absent.
     */
    private int position;
    private List<ImageBean> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_image);
        Bundle bundle = getArguments();
        if (Helper.isNotNull(bundle)) {
            position = bundle.getInt("position");
            // Unchecked cast of the serialized list; its entries are expected to be ImageBean.
            images = (List<ImageBean>) bundle.getSerializable("imgList");
            if (Helper.isNull(images)) {
                images = new ArrayList<>();
            }
        }
        initializationData();
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findView(R.id.viewpager);
        pager.setAdapter(new ImagePagerAdapter());
        // Applied after the adapter is set, because ViewPager ignores a current-item request while
        // it has no adapter.
        pager.setCurrentItem(position);
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * Reads the fragment's images list directly, so it always reflects whatever list the fragment
     * holds.
     */
    class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page's view itself, so a page matches its key by
            // identity.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object o) {
            // Removes the view that createItemView added; the pager can build it again later.
            container.removeView((View) o);
        }

        /**
         * The position parameter shadows the fragment's start-position field.
         */
        public View createItemView(ViewGroup container, int position) {
            Context context = container.getContext();
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Type 1 URLs are loaded as given; any other type is prefixed with
            // AppApplication.PRE_IMAGE_URL.
            if (images.get(position).getType() == 1) {
                Glide.with(getActivity())
                        .load(images.get(position).getImage_url())
                        .placeholder(R.mipmap.iv_speial_default)
                        .error(R.mipmap.iv_speial_default)
                        .into(image);
            } else {
                Glide.with(getActivity())
                        .load(AppApplication.PRE_IMAGE_URL + images.get(position).getImage_url())
                        .placeholder(R.mipmap.iv_speial_default)
                        .error(R.mipmap.iv_speial_default)
                        .into(image);
            }
            // The page must be added to the container before it is returned, as PagerAdapter
            // requires.
            container.addView(image, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any image closes the viewer, because the host activity finishes on
                    // this event.
                    EventBus.getDefault().post(new FinishEvent("finish"));
                }
            });
            return image;
        }
    }
}
