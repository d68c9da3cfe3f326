/*
 * Holds one album's detail as the album detail request in AlbumDetailRepository returns it,
 * wrapped in BaseResponse. The album itself is described by an id, name, subtitle, cover URL,
 * serial info and description. Its audio entries sit in List as ListBean objects, each with its
 * own id, name, subtitle, duration, content URL, source type, new flag and cover. The class only
 * stores these values: nothing here checks or converts them.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

import java.util.List;

/**
 * Description：听音乐-详情   实体类
 * PackageName：com.ralbetec.jalnoren.android.listen.albumdetail
 */
public class AlbumDetailServerBean extends BaseModel {

    public int getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(int albumID) {
        AlbumID = albumID;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        CoverUrl = coverUrl;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public String getAlbumDes() {
        return AlbumDes;
    }

    public void setAlbumDes(String albumDes) {
        AlbumDes = albumDes;
    }

    /**
     * Field names keep the capitalised spelling of the response, for example AlbumID and CoverUrl;
     * the accessors above and below read and write them directly.
     */
    private int AlbumID;
    private String AlbumName;
    private String SubTitle;
    private String CoverUrl;
    private String SerialInfo;
    private String AlbumDes;
    /**
     * A field named List next to the imported java.util.List type; in type positions such as this
     * declaration the name still means the type.
     */
    private List<ListBean> List;

    /**
     * Returns the list as stored, with no copy; it stays null until setList or the response fills
     * it.
     */
    public List<AlbumDetailServerBean.ListBean> getList() {
        return List;
    }

    public void setList(List<AlbumDetailServerBean.ListBean> list) {
        List = list;
    }

    /**
     * One audio entry of the album, carried as raw server values.
     */
    public static class ListBean extends BaseModel {
        public int getAudioID() {
            return AudioID;
        }

        public void setAudioID(int audioID) {
            AudioID = audioID;
        }

        public String getAudioName() {
            return AudioName;
        }

        public void setAudioName(String audioName) {
            AudioName = audioName;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String subTitle) {
            SubTitle = subTitle;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int duration) {
            Duration = duration;
        }

        /**
         * The new flag is a plain int, not a boolean; no range is enforced here.
         */
        public int getIsNew() {
            return IsNew;
        }

        public void setIsNew(int isNew) {
            IsNew = isNew;
        }

        public String getCoverUrl() {
            return CoverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            CoverUrl = coverUrl;
        }

        public String getContentUrl() {
            return ContentUrl;
        }

        public void setContentUrl(String contentUrl) {
            ContentUrl = contentUrl;
        }

        /**
         * SourceType is stored as an int without checking.
         */
        public int getSourceType() {
            return SourceType;
        }

        public void setSourceType(int sourceType) {
            SourceType = sourceType;
        }

        private int AudioID;
        private String AudioName;
        private String SubTitle;
        private int Duration;
        private String ContentUrl;
        private int SourceType;
        private int IsNew;
        private String CoverUrl;
    }

}
