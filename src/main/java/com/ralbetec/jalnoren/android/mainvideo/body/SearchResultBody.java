/*
 * A search request body made up of a query name and a platform type, both fixed when it is
 * constructed.
 */
package com.ralbetec.jalnoren.android.mainvideo.body;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class SearchResultBody extends BaseModel {

    private String name;
    private int platformType;

    public SearchResultBody(String name, int platformType) {
        this.name = name;
        this.platformType = platformType;
    }

}
