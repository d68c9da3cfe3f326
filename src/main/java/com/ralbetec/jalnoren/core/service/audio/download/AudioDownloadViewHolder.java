/*
 * Keeps the download row of one audio item in step with its download task. bind stores the item
 * and shows the task already attached to it. isSameTask picks out audio tasks whose audio id
 * equals the item's index as text. onFinished attaches the finished task to the item.
 */
package com.ralbetec.jalnoren.core.service.audio.download;

import android.view.View;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.core.service.apk.DownloadViewHolder;

/** Download row of an audio: follows the audio download task whose audio id is the item's index. */
public abstract class AudioDownloadViewHolder extends DownloadViewHolder {

    protected AudioDownloadItem item;

    protected AudioDownloadViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(AudioDownloadItem item) {
        this.item = item;
        showState(item == null ? null : item.getDownloadInfo(), true);
    }

    @Override
    protected boolean isSameTask(DownloadInfo info) {
        // An item with index 42 matches only an audio task whose audio id is the string "42"; with
        // no item bound, no task matches.
        return item != null && info.getType() == DownloadInfo.Type.AUDIO
                && String.valueOf(item.getIndex()).equals(info.getAudioId());
    }

    @Override
    protected void onFinished(DownloadInfo info, boolean force) {
        if (item != null) {
            item.setDownloadInfo(info);
        }
    }
}
