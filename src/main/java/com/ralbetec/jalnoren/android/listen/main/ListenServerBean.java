/*
 * Models the home-page index response as a tree. At the top is a list of age groups, and each
 * group has an age range, a recommend list of image entries and an elite list of named modules.
 * Each module holds album entries. Every level extends BaseModel and is a plain holder of get/set
 * pairs with no checks. Lists stay null until set, and getters return the stored list itself, so
 * any change a caller makes to it shows in the bean.
 */
package com.ralbetec.jalnoren.android.listen.main;

import java.util.List;

public class ListenServerBean extends com.ralbetec.jalnoren.core.mvp.BaseModel {

    /**
     * Java resolves List by context: used as a type it means java.util.List, and used as an
     * expression it means this field.
     */
    private List<ListBeanX> List;

    public List<ListBeanX> getList() {
        return List;
    }

    /**
     * The lower-case parameter differs from the field name List, so the bare assignment writes the
     * field.
     */
    public void setList(List<ListBeanX> list) {
        List = list;
    }

    /**
     * One age group: an id, a display name, a level, an AgeStart to AgeEnd range and two lists of
     * content.
     */
    public static class ListBeanX extends com.ralbetec.jalnoren.core.mvp.BaseModel {

        private int AgeGroupID;
        private String AgeGroupName;
        private int AgeLevel;
        /**
         * AgeStart and AgeEnd are stored as given; nothing here checks that the start does not
         * exceed the end.
         */
        private int AgeStart;
        private int AgeEnd;
        /**
         * RecommendList and EliteList stay null until set, so callers must check them before
         * iterating.
         */
        private java.util.List<RecommendListBean> RecommendList;
        private java.util.List<EliteListBean> EliteList;

        public int getAgeGroupID() {
            return AgeGroupID;
        }

        public void setAgeGroupID(int ageGroupID) {
            AgeGroupID = ageGroupID;
        }

        public String getAgeGroupName() {
            return AgeGroupName;
        }

        public void setAgeGroupName(String ageGroupName) {
            AgeGroupName = ageGroupName;
        }

        public int getAgeLevel() {
            return AgeLevel;
        }

        public void setAgeLevel(int ageLevel) {
            AgeLevel = ageLevel;
        }

        public int getAgeStart() {
            return AgeStart;
        }

        public void setAgeStart(int ageStart) {
            AgeStart = ageStart;
        }

        public int getAgeEnd() {
            return AgeEnd;
        }

        public void setAgeEnd(int ageEnd) {
            AgeEnd = ageEnd;
        }

        public java.util.List<RecommendListBean> getRecommendList() {
            return RecommendList;
        }

        public void setRecommendList(java.util.List<RecommendListBean> recommendList) {
            RecommendList = recommendList;
        }

        public java.util.List<EliteListBean> getEliteList() {
            return EliteList;
        }

        public void setEliteList(java.util.List<EliteListBean> eliteList) {
            EliteList = eliteList;
        }

        /**
         * One recommend entry: a type code, an image string, an image type code and the album id
         * it points to. This class gives the codes no meaning.
         */
        public static class RecommendListBean extends com.ralbetec.jalnoren.core.mvp.BaseModel {

            private int Type;
            private String Img;
            private int ImgType;
            private int AlbumID;

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String img) {
                Img = img;
            }

            public int getImgType() {
                return ImgType;
            }

            public void setImgType(int imgType) {
                ImgType = imgType;
            }

            public int getAlbumID() {
                return AlbumID;
            }

            public void setAlbumID(int albumID) {
                AlbumID = albumID;
            }
        }

        /**
         * One elite module: an id, a name, a HasMore value and its album entries in List.
         */
        public static class EliteListBean extends com.ralbetec.jalnoren.core.mvp.BaseModel {

            private int ID;
            private String Name;
            /**
             * HasMore is an int, not a boolean, and this class gives no meaning to its values.
             */
            private int HasMore;
            private java.util.List<ListBean> List;

            public int getID() {
                return ID;
            }

            /**
             * The parameter has the same name as the field, so this. is needed; without it the
             * assignment would only change the parameter.
             */
            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public int getHasMore() {
                return HasMore;
            }

            public void setHasMore(int hasMore) {
                HasMore = hasMore;
            }

            public java.util.List<ListBean> getList() {
                return List;
            }

            public void setList(java.util.List<ListBean> list) {
                List = list;
            }

            /**
             * One album in an elite module. Its fields line up by name with ListenItem's albumId,
             * subTitle, img, serialInfo and flag, and AlbumName sits beside ListenItem's name.
             */
            public static class ListBean extends com.ralbetec.jalnoren.core.mvp.BaseModel {

                private int AlbumID;
                private String AlbumName;
                private String SubTitle;
                private String Img;
                private int ImgType;
                private String SerialInfo;
                /**
                 * Flag is kept as a raw int; no mapping to icons happens in this class.
                 */
                private int Flag;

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

                public String getImg() {
                    return Img;
                }

                public void setImg(String img) {
                    Img = img;
                }

                public int getImgType() {
                    return ImgType;
                }

                public void setImgType(int imgType) {
                    ImgType = imgType;
                }

                public String getSerialInfo() {
                    return SerialInfo;
                }

                public void setSerialInfo(String serialInfo) {
                    SerialInfo = serialInfo;
                }

                public int getFlag() {
                    return Flag;
                }

                public void setFlag(int flag) {
                    Flag = flag;
                }
            }
        }
    }

}
