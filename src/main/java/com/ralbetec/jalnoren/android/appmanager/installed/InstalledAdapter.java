/*
 * Binds each installed-app row. convert reuses or creates an UninstallViewHolder kept in the row
 * view's tag, loads the logo with Glide, fills in the name, size/date and category text, and wires
 * up a check toggle and the uninstall button. Each holder created is also appended to holders, so
 * releaseHolders can call release on every one of them once the owner of the adapter is done with
 * them.
 */
package com.ralbetec.jalnoren.android.appmanager.installed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.appmanager.AppManagerBean;
import com.ralbetec.jalnoren.android.appmanager.R;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.apk.ApkItemHolder;
import com.ralbetec.jalnoren.core.service.apk.Releasable;
import com.ralbetec.jalnoren.core.service.store.CommonUtils;
import com.ralbetec.jalnoren.core.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstalledAdapter extends BaseQuickAdapter<AppManagerBean, BaseViewHolder> {
    /**
     * Grows by one for each row view that gets its first holder, not for each bind, because reused
     * views hand back their tagged holder.
     */
    private List<Releasable> holders = new ArrayList<>();
    private RequestOptions logoOptions;

    public InstalledAdapter(@LayoutRes int layoutResId, @Nullable List<AppManagerBean> data) {
        super(layoutResId, data);
        // The default logo drawable shows both while loading and when the load fails, so a bad URL
        // or icon still leaves a picture in the row.
        logoOptions = new RequestOptions()
                .placeholder(R.drawable.common_app_logo_default)
                .error(R.drawable.common_app_logo_default);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppManagerBean item) {
        UninstallViewHolder holder = null;
        // An untagged view is new. Its holder is created once and stored in the tag, so later
        // binds of the recycled view reuse it instead of creating another.
        if (helper.itemView.getTag() == null) {
            holder = new UninstallViewHolder(helper.itemView, mContext, false);
            holders.add(holder);
            helper.itemView.setTag(holder);
        } else {
            holder = (UninstallViewHolder) helper.itemView.getTag();
        }
        holder.bind(item);
        // A remote logo string wins. When it is null or empty, the icon drawable loaded on the
        // device by the scanner is shown instead.
        if (TextUtils.isEmpty(item.getLogo())) {
            Glide.with(mContext).load(item.getIcon()).apply(logoOptions).into((ImageView) helper.getView(R.id.appmanager_iv_app_logo));
        } else {
            Glide.with(mContext).load(item.getLogo()).apply(logoOptions).into((ImageView) helper.getView(R.id.appmanager_iv_app_logo));
        }
        helper.setText(R.id.appmanager_tv_app_name, item.getAppname());
        // Example: size "12.5MB" and some install time render as "12.5MB", two spaces, then that
        // day as yyyy-MM-dd in the default locale.
        helper.setText(R.id.appmanager_tv_app_size, item.getAppSize() + "  " + DateFormatUtils.format(item.getInstallDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        if (CommonUtils.isNotEmpty(item.getSortType())) {
            String typeSort = item.getAgeCategory() + "  " + item.getSortType();
            helper.setText(R.id.appmanager_tv_app_introduction, typeSort);
        }
        final ImageView checkView = (ImageView) helper.getView(R.id.appmanager_iv_check);
        checkView.setSelected(item.isIs_check());
        checkView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Flips the flag on the bound item and mirrors it in the selected state. The
                // listener is set again on each bind, so it always acts on the item currently
                // shown.
                item.setIs_check(!item.isIs_check());
                checkView.setSelected(item.isIs_check());
            }
        });
        // Clicks on the uninstall button are handed to the adapter's child-click handling rather
        // than handled here.
        helper.addOnClickListener(R.id.appmanager_btn_app_uninstall);
    }

    class UninstallViewHolder extends ApkItemHolder {

        public UninstallViewHolder(View itemView, Context context, boolean isCacheManagerType) {
            super(itemView, context, isCacheManagerType);
        }

        @Override
        public int getActionButtonId() {
            return R.id.appmanager_btn_app_uninstall;
        }

        @Override
        public int getSecondaryViewId() {
            // Zero signals that this row has no secondary view.
            return 0;
        }
    }

    public void releaseHolders() {
        // 逐个释放已创建的条目
        for (Releasable holder : holders) {
            holder.release();
        }
    }
}
