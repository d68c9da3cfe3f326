/*
 * Builds a RecyclerView list in two parts: the rows of models, then the rows of gridModels,
 * addressed as one run of positions. Each position's view type depends on whether its ModelBean
 * carries an app bean: with an app it gets the app layout, without one the group layout used as a
 * title. onBindViewHolder checks the same type again to fill either layout. App rows get their
 * install button's look from AdHelper and the download manager. A tap on the row or on the button
 * opens the app's detail with the source "rank".
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The OLD app home page and ranking: a row per module. A module holding an app shows the app (with
 * its rank number on the ranking, sort_type "7") and its download state; any other module shows
 * its name as a section title; the subject modules (grid list) follow as titles at the end.
 * Tapping an app opens its detail.
 */
public class AppRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types come from getItemViewType, which onBindViewHolder calls again to decide which
     * layout the holder was inflated with.
     */
    private static final int TYPE_APP = 1;
    private static final int TYPE_TITLE = 2;

    private final Context context;
    private final List<ModelBean> models;
    /**
     * The single-argument constructor passes an empty list here, so that list shows only models.
     */
    private final List<ModelBean> gridModels;

    /**
     * Builds the adapter with no grid rows after the main ones.
     */
    public AppRankAdapter(Context context, List<ModelBean> models) {
        this(context, models, new ArrayList<ModelBean>());
    }

    public AppRankAdapter(Context context, List<ModelBean> models, List<ModelBean> gridModels) {
        this.context = context;
        this.models = models;
        this.gridModels = gridModels;
    }

    private ModelBean model(int position) {
        // Positions past the end of models continue into gridModels; with 5 models, position 6
        // reads gridModels.get(1).
        return position < models.size() ? models.get(position) : gridModels.get(position - models.size());
    }

    @Override
    public int getItemCount() {
        // The total is the main rows plus the grid rows. A null list counts as zero rows.
        return (models == null ? 0 : models.size()) + (gridModels == null ? 0 : gridModels.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows are the models with no app bean, whichever list they come from.
        return model(position).getJalnoRenAppRespBean() != null ? TYPE_APP : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_APP) {
            // The holders are bare anonymous subclasses; onBindViewHolder finds each child view by
            // id on every bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_app, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_app_group, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelBean model = model(position);
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_TITLE) {
            ((TextView) view.findViewById(R.id.tv_group_name)).setText(model.getSort_name());
            // Title rows here never show the group's action view, so it is hidden on every bind.
            view.findViewById(R.id.tv_group_action).setVisibility(View.GONE);
            return;
        }
        final JalnoRenAppRespBean app = model.getJalnoRenAppRespBean();
        String name = app.getApp_name();
        // Only sort_type "7" rows get a rank prefix. The model's own position is used when it is
        // positive, otherwise the adapter position plus one. A model with position 0 at adapter
        // position 2 reads "3. name".
        if ("7".equals(model.getSort_type())) {
            name = (model.getPosition() > 0 ? model.getPosition() : position + 1) + ". " + name;
        }
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_app_size)).setText(app.getApp_size());
        ((TextView) view.findViewById(R.id.tv_app_introduction)).setText(app.getApp_introduction());
        Glide.with(context).load(AppUtils.getImageUrl(app.getApp_logo())).into((ImageView) view.findViewById(R.id.iv_app_logo));
        TextLongProgressBar button = (TextLongProgressBar) view.findViewById(R.id.btn_app_install);
        // AdHelper sets the button from the download manager's data for this app, so the list
        // shows the current download state without keeping its own copy.
        AdHelper.refreshInstallButton(DownloadService.getDownloadManager(), app, button);
        // One listener serves both the button and the row, so tapping the install button opens the
        // detail rather than starting a download.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActions.openDetail(context, app, "rank");
            }
        };
        button.setOnClickListener(open);
        view.setOnClickListener(open);
    }
}
