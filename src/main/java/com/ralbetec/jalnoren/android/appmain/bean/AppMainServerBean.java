/*
 * Mirrors the server's home-page answer as a three-level tree: an age page holds albums, and each
 * album holds app references. All fields keep the server's capitalized names, and the getters and
 * setters read and write them unchanged, with no checks or conversions. Flags such as
 * IsDefaultSelect, IsExpand and IsNew stay ints rather than booleans. Both nested classes are
 * static and Serializable, so the whole tree can be serialized: Java serialization needs every
 * object reachable from the page to be Serializable, and static nesting keeps out any hidden
 * reference to an enclosing instance.
 */
package com.ralbetec.jalnoren.android.appmain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One age page of the app store's home page as the server sends it (/App/HomePage): the age
 * category and its albums, each album with the apps it refers to.
 */
public class AppMainServerBean implements Serializable {

    /**
     * The id fields here (AgeCategoryID and AlbumID) are ints, while an app's AppID below is a
     * String.
     */
    private int AgeCategoryID;
    private String AgeCategoryName;
    private int AgeLevel;
    /**
     * Stored exactly as sent; the bean keeps no relation between AgeStart and AgeEnd.
     */
    private int AgeStart;
    private int AgeEnd;
    /**
     * An int, not a boolean; the bean holds whatever number the server sent.
     */
    private int IsDefaultSelect;
    /**
     * Null until set, and an absent list stays null rather than empty, so readers have to check
     * for null before iterating.
     */
    private List<AlbumListBean> AlbumList;

    public int getAgeCategoryID() {
        return AgeCategoryID;
    }

    public void setAgeCategoryID(int AgeCategoryID) {
        this.AgeCategoryID = AgeCategoryID;
    }

    public String getAgeCategoryName() {
        return AgeCategoryName;
    }

    public void setAgeCategoryName(String AgeCategoryName) {
        this.AgeCategoryName = AgeCategoryName;
    }

    public int getAgeLevel() {
        return AgeLevel;
    }

    public void setAgeLevel(int AgeLevel) {
        this.AgeLevel = AgeLevel;
    }

    public int getAgeStart() {
        return AgeStart;
    }

    public void setAgeStart(int AgeStart) {
        this.AgeStart = AgeStart;
    }

    public int getAgeEnd() {
        return AgeEnd;
    }

    public void setAgeEnd(int AgeEnd) {
        this.AgeEnd = AgeEnd;
    }

    public int getIsDefaultSelect() {
        return IsDefaultSelect;
    }

    public void setIsDefaultSelect(int IsDefaultSelect) {
        this.IsDefaultSelect = IsDefaultSelect;
    }

    public List<AlbumListBean> getAlbumList() {
        return AlbumList;
    }

    public void setAlbumList(List<AlbumListBean> AlbumList) {
        this.AlbumList = AlbumList;
    }

    /** An album of the page: how it is shown (ShowType 0 pictures, else a list), and its apps. */
    public static class AlbumListBean implements Serializable {

        private int AlbumID;
        private String AlbumName;
        private String AlbumDescription;
        private int ShowType;
        /**
         * An int from the server; nothing here relates it to the size of AlbumRefList.
         */
        private int ShowCount;
        /**
         * Kept as an int, like the other server flags.
         */
        private int IsExpand;
        private String WordBgPic;
        private String StrangePic;
        /**
         * Null until set; an album sent without apps leaves it null rather than empty.
         */
        private List<AlbumRefListBean> AlbumRefList;

        public int getAlbumID() {
            return AlbumID;
        }

        public void setAlbumID(int AlbumID) {
            this.AlbumID = AlbumID;
        }

        public String getAlbumName() {
            return AlbumName;
        }

        public void setAlbumName(String AlbumName) {
            this.AlbumName = AlbumName;
        }

        public String getAlbumDescription() {
            return AlbumDescription;
        }

        public void setAlbumDescription(String AlbumDescription) {
            this.AlbumDescription = AlbumDescription;
        }

        public int getShowType() {
            return ShowType;
        }

        public void setShowType(int ShowType) {
            this.ShowType = ShowType;
        }

        public int getShowCount() {
            return ShowCount;
        }

        public void setShowCount(int ShowCount) {
            this.ShowCount = ShowCount;
        }

        public int getIsExpand() {
            return IsExpand;
        }

        public void setIsExpand(int IsExpand) {
            this.IsExpand = IsExpand;
        }

        public String getWordBgPic() {
            return WordBgPic;
        }

        public void setWordBgPic(String WordBgPic) {
            this.WordBgPic = WordBgPic;
        }

        public String getStrangePic() {
            return StrangePic;
        }

        public void setStrangePic(String StrangePic) {
            this.StrangePic = StrangePic;
        }

        public List<AlbumRefListBean> getAlbumRefList() {
            return AlbumRefList;
        }

        public void setAlbumRefList(List<AlbumRefListBean> AlbumRefList) {
            this.AlbumRefList = AlbumRefList;
        }

        /** One app of an album. */
        public static class AlbumRefListBean implements Serializable {

            /**
             * A String, unlike the int ids of the age category and the album.
             */
            private String AppID;
            private String AppKey;
            private String OppoAppKey;
            private String AppName;
            private String Logo;
            /**
             * Kept as the server's text, with no numeric parsing, like appSize on the row bean.
             */
            private String Size;
            private String AppInfo;
            private String TargetUrl;
            /**
             * An int flag, whereas the row bean's appNewState is a boolean.
             */
            private int IsNew;

            public String getAppID() {
                return AppID;
            }

            public void setAppID(String AppID) {
                this.AppID = AppID;
            }

            public String getAppKey() {
                return AppKey;
            }

            public void setAppKey(String AppKey) {
                this.AppKey = AppKey;
            }

            public String getOppoAppKey() {
                return OppoAppKey;
            }

            public void setOppoAppKey(String OppoAppKey) {
                this.OppoAppKey = OppoAppKey;
            }

            public String getAppName() {
                return AppName;
            }

            public void setAppName(String AppName) {
                this.AppName = AppName;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public String getSize() {
                return Size;
            }

            public void setSize(String Size) {
                this.Size = Size;
            }

            public String getAppInfo() {
                return AppInfo;
            }

            public void setAppInfo(String AppInfo) {
                this.AppInfo = AppInfo;
            }

            public String getTargetUrl() {
                return TargetUrl;
            }

            public void setTargetUrl(String TargetUrl) {
                this.TargetUrl = TargetUrl;
            }

            public int getIsNew() {
                return IsNew;
            }

            public void setIsNew(int IsNew) {
                this.IsNew = IsNew;
            }
        }
    }
}
