/*
 * Turns every audio task of the download manager into a row of the downloaded-audio page. The
 * manager's order is kept in sortOrder, and the task itself stays on the row for later actions. A
 * null list gives no rows.
 */
package com.ralbetec.jalnoren.android.downloadmanager.mvp;

import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.downloadmanager.bean.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the offline centre's downloaded-audio page: one per audio download task, in the
 * order the download manager keeps them. A row's position is the audio id, so its full url
 * ("audio_" + id) is the audio's token when the audio has no url of its own.
 */
public class AudioDownloadProvider {

    static final String TOKEN_PREFIX = "audio_";

    public List<DownloadItem> getAudioDownloadData(Context context) {
        List<DownloadItem> items = new ArrayList<>();
        List<DownloadInfo> infos = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.AUDIO);
        if (infos == null) {
            return items;
        }
        int order = 0;
        for (DownloadInfo info : infos) {
            DownloadItem item = new DownloadItem();
            // A non-numeric or null id becomes 0, so all such rows share position 0.
            item.setPosition(parseId(info.getAudioId()));
            item.setBaseUrl(TOKEN_PREFIX);
            item.setTitle(info.getAudioName() != null ? info.getAudioName() : info.getFileName());
            item.setImage(info.getIconPath());
            item.setThumbnail(info.getIconPath());
            item.setSize(info.getFileLength());
            item.setSpeed(info.getSpeed());
            item.setFilePath(info.getFileSavePath());
            item.setSavePath(info.getFileSavePath());
            // Percentage done, multiplying before dividing; for example, 512 of 2048 gives 25. A
            // length of 0 or less shows 0 rather than dividing by zero.
            item.setProgress(info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0);
            // A task with no state shows state 0.
            item.setState(info.getState() == null ? 0 : info.getState().value());
            item.setDownloadInfo(info);
            item.setSortOrder(order++);
            items.add(item);
        }
        return items;
    }

    static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
