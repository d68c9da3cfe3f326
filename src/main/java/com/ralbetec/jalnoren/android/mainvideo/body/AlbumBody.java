/*
 * A request body asking for one page of albums in a column, made up of the column ID, page index
 * and page size. All three are fixed at construction and have no accessors.
 */
package com.ralbetec.jalnoren.android.mainvideo.body;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class AlbumBody extends BaseModel {

    private int columnID;
    private int pageIndex;
    private int pageSize;

    public AlbumBody(int columnID, int pageIndex, int pageSize) {
        this.columnID = columnID;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

}
