/*
 * Builds each ListView row from a PictureBookListBean. The install button's display depends on
 * three things read at bind time: PackageHelper.isCheckPackage on the bean's key, the DownloadTask
 * the shared DownloadManager holds for that key, and whether the manager reports that key as
 * downloaded. The key is used both as the package name for launching and as the task key in the
 * manager. A button tap either launches the app or queues a new download. A row tap goes to
 * AppActions.openDetail with the source "picturebook".
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.PictureBookListBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;

import java.util.List;

/**
 * The picture book apps: logo, name, size, description and a button that downloads the app,
 * shows its download, or opens it once installed; tapping the row opens the app detail.
 */
public class PictureBookAdapter extends BaseAdapter {

    private final Context context;
    private final List<PictureBookListBean> books;

    public PictureBookAdapter(Context context, List<PictureBookListBean> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public PictureBookListBean getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        final PictureBookListBean book = books.get(position);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(book.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(book.getSize());
        ((TextView) convertView.findViewById(R.id.tv_app_introduction)).setText(book.getDesc());
        Glide.with(context).load(AppUtils.getImageUrl(book.getLogo())).into((ImageView) convertView.findViewById(R.id.iv_app_logo));
        // May be null. In that case no task is looked up, and button taps never queue a download.
        final DownloadManager manager = DownloadService.getDownloadManager();
        final TextLongProgressBar button = (TextLongProgressBar) convertView.findViewById(R.id.btn_app_install);
        // Evaluated once per bind and captured by the tap handler. A change in install state shows
        // only after the row is bound again.
        final boolean installed = PackageHelper.isCheckPackage(book.getKey());
        DownloadTask task = manager == null ? null : manager.getTask(book.getKey());
        // Installed takes precedence over an existing task, and an existing task over none.
        if (installed) {
            button.setShowData(5);
        } else if (task != null) {
            // Progress is multiplied before dividing so integer division keeps the percentage. For
            // example, 2,500,000 of 10,000,000 gives 25. A fileLength of 0 or less gives 0 instead
            // of dividing by zero.
            button.setProgressInc(task.getFileLength() > 0 ? (int) (task.getProgress() * 100 / task.getFileLength()) : 0);
            button.setShowData(manager.isDownloaded(book.getKey()) ? 4 : 2);
        } else {
            button.setShowData(1);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (installed) {
                    // Null when the package has no launchable activity. The tap then does nothing.
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(book.getKey());
                    if (launch != null) {
                        context.startActivity(launch);
                    }
                } else if (manager != null && manager.getTask(book.getKey()) == null) {
                    manager.addTask(AppUtils.getImageUrl(book.getLogo()), book.getKey(), book.getUrl(), book.getTitle(), "", position);
                    // The button display is switched right away, without waiting for the manager
                    // to report any state.
                    button.setShowData(6);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActions.openDetail(context, book.getKey(), "picturebook");
            }
        });
        return convertView;
    }
}
