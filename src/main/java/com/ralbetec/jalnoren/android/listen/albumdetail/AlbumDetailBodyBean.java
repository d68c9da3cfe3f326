/*
 * Holds only the album id and the base head parameters given to its constructor; there are no
 * getters, so both are read through the fields.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

/**
 * Request body of the album detail in the XXTEA mode: the album id and the base head parameters
 * of the request.
 */
public class AlbumDetailBodyBean extends com.ralbetec.jalnoren.core.mvp.BaseModel {

    private int AlbumID;

    private String BaseHeadParams;

    public AlbumDetailBodyBean(int albumId, String baseHeadParams) {
        AlbumID = albumId;
        BaseHeadParams = baseHeadParams;
    }
}
