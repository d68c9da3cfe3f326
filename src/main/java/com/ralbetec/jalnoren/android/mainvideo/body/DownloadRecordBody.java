/*
 * A request body that wraps one data string, set once by the constructor and never changed.
 */
package com.ralbetec.jalnoren.android.mainvideo.body;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class DownloadRecordBody extends BaseModel {
    private String data;

    public DownloadRecordBody(String data) {
        this.data = data;
    }
}
