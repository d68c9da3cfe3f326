/*
 * Binds the main screen's mixed list: album covers, album headers whose look follows their
 * expanded state, apps inside an album, recommended apps and empty recommend slots, with each row
 * type mapped to its own layout. convert dispatches on the bean's item type, loads images through
 * Glide and registers clickable children. Each app row gets an app controller that is created once
 * per item view, stored as the view's tag for reuse when the view is recycled, and kept in a list
 * so releaseDownloaders can release every controller made.
 */
package com.ralbetec.jalnoren.android.appmain;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.appmain.bean.AppMainItemBean;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.apk.AppController;
import com.ralbetec.jalnoren.core.service.apk.BaseAppController;

import java.util.ArrayList;
import java.util.List;

public class AppMainAdapter extends BaseMultiItemQuickAdapter<AppMainItemBean, BaseViewHolder> {

    /**
     * Each options object uses the same drawable as placeholder and error image, so a slot never
     * stays blank while loading or after a failed load.
     */
    private RequestOptions albumCoverOptions = new RequestOptions()
            .placeholder(R.drawable.appmain_album_recommend_iv_default)
            .error(R.drawable.appmain_album_recommend_iv_default);

    //专辑展开时的背景
    private RequestOptions expandedHeaderOptions = new RequestOptions()
            .placeholder(R.drawable.appmain_album_header_iv_default)
            .error(R.drawable.appmain_album_header_iv_default);

    //专辑折叠后的背景
    private RequestOptions collapsedHeaderOptions = new RequestOptions()
            .placeholder(R.drawable.appmain_album_header_iv_default)
            .error(R.drawable.appmain_album_header_iv_default);

    private RequestOptions appLogoOptions = new RequestOptions()
            .placeholder(R.drawable.common_app_logo_default)
            .error(R.drawable.common_app_logo_default);

    /**
     * Holds every controller created in convert. Entries are only added here, one per newly
     * inflated app row view, and never removed.
     */
    private List<AppController> appControllers = new ArrayList<>();

    /**
     * The numbers 1 to 5 are the item types that convert switches on. Every bean must report one
     * of them, or its row has no registered layout.
     */
    public AppMainAdapter(List<AppMainItemBean> data) {
        super(data);
        addItemType(1, R.layout.appmain_item_album_recomend);
        addItemType(2, R.layout.appmain_item_album_header);
        addItemType(3, R.layout.appmain_item_app_of_album);
        addItemType(4, R.layout.appmain_item_app_of_recommend);
        addItemType(5, R.layout.appmain_item_app_of_recommend_empty);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppMainItemBean appMainItemBean) {
        switch (appMainItemBean.getItemType()) {
            case 1:
                Glide.with(mContext)
                        .load(appMainItemBean.getStrangePic())
                        .apply(albumCoverOptions)
                        .into((ImageView) baseViewHolder.getView(R.id.appmain_iv_album));
                break;
            case 2:
                // Expanded headers show the upward arrow and the fillet view, and collapsed ones
                // show the downward arrow and hide it. Both branches set both views because a
                // recycled view keeps whatever state it last had.
                if (appMainItemBean.isExpanded()) {
                    baseViewHolder.setImageResource(R.id.appmain_iv_expand, R.drawable.appmain_arrow_upward);
                    baseViewHolder.setVisible(R.id.appmain_iv_fillet, true);
                    Glide.with(mContext)
                            .load(appMainItemBean.getStrangePic())
                            .apply(expandedHeaderOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.appmain_iv_album));
                } else {
                    baseViewHolder.setImageResource(R.id.appmain_iv_expand, R.drawable.appmain_arrow_down);
                    baseViewHolder.setVisible(R.id.appmain_iv_fillet, false);
                    Glide.with(mContext)
                            .load(appMainItemBean.getStrangePic())
                            .apply(collapsedHeaderOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.appmain_iv_album));
                }
                // Registers the header root as a clickable child, so taps are passed to the
                // adapter's child-click handling rather than handled here.
                baseViewHolder.addOnClickListener(R.id.appmain_albun_header_rl_root);
                break;
            case 3:
                AlbumAppController albumAppController;
                // A null tag means this item view is new, so a controller is built and cached on
                // it. Recycled views of type 3 come back from the pool for the same layout, so the
                // tag is cast back to the controller made for them.
                if (baseViewHolder.itemView.getTag() == null) {
                    albumAppController = new AlbumAppController(baseViewHolder.itemView, mContext, true);
                    appControllers.add(albumAppController);
                    baseViewHolder.itemView.setTag(albumAppController);
                } else {
                    albumAppController = (AlbumAppController) baseViewHolder.itemView.getTag();
                }
                // Rebinding on every call points the reused controller at the current bean instead
                // of the one the view last showed.
                albumAppController.bind(appMainItemBean);

                // Both branches are needed because a recycled view may still show the new badge
                // from an earlier item.
                if (appMainItemBean.isAppNewState()) {
                    baseViewHolder.setVisible(R.id.appmain_iv_app_new, true);
                }else{
                    baseViewHolder.setVisible(R.id.appmain_iv_app_new, false);
                }

                baseViewHolder.addOnClickListener(R.id.appmain_album_btn_app_uninstall);
                baseViewHolder.addOnClickListener(R.id.appmain_album_app_rl_root);

                baseViewHolder.setText(R.id.appmain_album_tv_app_name, appMainItemBean.getAppName());

                RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.getView(R.id.appmain_album_app_rl_root);
                // The last app of an album gets the bottom background and no divider, which closes
                // the album block. Other apps get the plain background with a divider below.
                if (appMainItemBean.isAppPositionInAlbumLast()) {
                    relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_bottom_bg));
                    baseViewHolder.setVisible(R.id.appmain_album_division, false);
                } else {
                    relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_bg));
                    baseViewHolder.setVisible(R.id.appmain_album_division, true);
                }

                Glide.with(mContext)
                        .load(appMainItemBean.getAppLogo())
                        .apply(appLogoOptions)
                        .into((ImageView) baseViewHolder.getView(R.id.appmain_iv_app_logo));
                break;
            case 4:
                RecommendAppController recommendAppController;
                // Same tag caching as the album case, but the controller is built with isInAlbum
                // set to false.
                if (baseViewHolder.itemView.getTag() == null) {
                    recommendAppController = new RecommendAppController(baseViewHolder.itemView, mContext, false);
                    appControllers.add(recommendAppController);
                    baseViewHolder.itemView.setTag(recommendAppController);
                } else {
                    recommendAppController = (RecommendAppController) baseViewHolder.itemView.getTag();
                }
                recommendAppController.bind(appMainItemBean);

                if (appMainItemBean.isAppNewState()) {
                    baseViewHolder.setVisible(R.id.appmain_iv_app_new, true);
                }else{
                    baseViewHolder.setVisible(R.id.appmain_iv_app_new, false);
                }

                baseViewHolder.addOnClickListener(R.id.appmain_recommend_btn_app_uninstall);
                baseViewHolder.addOnClickListener(R.id.appmain_recommend_app_ll_root);

                baseViewHolder.setText(R.id.appmain_recommend_tv_app_name, appMainItemBean.getAppName());

                RelativeLayout itemRootLl = (RelativeLayout) baseViewHolder.getView(R.id.appmain_recommend_app_ll_root);
                // Position modulo 4 picks the background: positions 0, 4 and 8 give 0 and get the
                // left one, 3 and 7 give 3 and get the right one, and 5 gives 1 and gets the
                // middle one.
                if (appMainItemBean.getAppPositionInAlbum() % 4 == 0) {
                    itemRootLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_recommend_left_bg));
                } else if (appMainItemBean.getAppPositionInAlbum() % 4 == 3) {
                    itemRootLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_recommend_right_bg));
                } else {
                    itemRootLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_recommend_bg));
                }

                Glide.with(mContext)
                        .load(appMainItemBean.getAppLogo())
                        .apply(appLogoOptions)
                        .into((ImageView) baseViewHolder.getView(R.id.appmain_iv_app_logo));
                break;
            case 5:
                // Empty slots only take the same position-based background as recommended apps, so
                // the grid edges line up. They have no controller, text or image.
                RelativeLayout appEmptyRootRl = (RelativeLayout) baseViewHolder.getView(R.id.appmain_recommend_empty_app_rl_root);
                if (appMainItemBean.getAppPositionInAlbum() % 4 == 0) {
                    appEmptyRootRl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_recommend_left_bg));
                } else if (appMainItemBean.getAppPositionInAlbum() % 4 == 3) {
                    appEmptyRootRl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_recommend_right_bg));
                } else {
                    appEmptyRootRl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_iv_appmain_recommend_bg));
                }
                break;
        }
    }

    /**
     * Tells the base controller which views in the album app layout hold the uninstall button and
     * the download info text.
     */
    class AlbumAppController extends BaseAppController {
        public AlbumAppController(View rootView, Context context, boolean isInAlbum) {
            super(rootView, context, isInAlbum);
        }

        @Override
        public int getUninstallButtonId() {
            return R.id.appmain_album_btn_app_uninstall;
        }

        @Override
        public int getDownloadInfoId() {
            return R.id.appmain_album_tv_app_download_info;
        }
    }

    /**
     * Supplies the recommend layout's uninstall button id. It returns 0 as the download info id.
     */
    class RecommendAppController extends BaseAppController {
        public RecommendAppController(View rootView, Context context, boolean isInAlbum) {
            super(rootView, context, isInAlbum);
        }

        @Override
        public int getUninstallButtonId() {
            return R.id.appmain_recommend_btn_app_uninstall;
        }

        @Override
        public int getDownloadInfoId() {
            return 0;//在推荐位不显示下载详情
        }
    }

    /**
     * Calls release on each controller ever created by convert. The list is not cleared, so a
     * second call releases the same controllers again.
     */
    public void releaseDownloaders() {
        for (AppController appController : appControllers) {
            appController.release();
        }
    }
}
