/*
 * Models the recommendation page's server data for one age group. The top level carries the
 * group's ID, name and level plus four lists: carousel items, topic columns, learning columns and
 * subject items. Topic and learning columns each nest their own entries (ListEntity and
 * ListEntityX), so the data forms a two-level tree. None of the list fields has an initializer, so
 * each getter returns null until its setter runs. Callers must check for null as well as for an
 * empty list.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.bean;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

import java.util.List;

public class MediaServerBean extends BaseModel {


    /**
     * 版本编号
     */
    private int AgeGroupID;

    /**
     * 版本名称
     */
    private String AgeGroupName;

    /**
     * 1 首页是注音，2 拼音
     */
    private int AgeLevel;

    /**
     * banner列表
     */
    private List<CarouselListEntity> CarouselList;
    /**
     * 主题栏目
     */
    private List<TopicRecommendListEntity> TopicRecommendList;
    /**
     * 学习栏目
     */
    private List<LearnRecommendListEntity> LearnRecommendList;
    /**
     * 专题推荐专题列表
     */
    private List<SubjectListEntity> SubjectList;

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

    /**
     * Returns the stored reference itself, so changes made through it show up in this bean; the
     * same holds for the other list getters here.
     */
    public List<CarouselListEntity> getCarouselList() {
        return CarouselList;
    }

    public void setCarouselList(List<CarouselListEntity> carouselList) {
        CarouselList = carouselList;
    }

    public List<TopicRecommendListEntity> getTopicRecommendList() {
        return TopicRecommendList;
    }

    public void setTopicRecommendList(List<TopicRecommendListEntity> topicRecommendList) {
        TopicRecommendList = topicRecommendList;
    }

    public List<LearnRecommendListEntity> getLearnRecommendList() {
        return LearnRecommendList;
    }

    public void setLearnRecommendList(List<LearnRecommendListEntity> learnRecommendList) {
        LearnRecommendList = learnRecommendList;
    }

    public List<SubjectListEntity> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectListEntity> subjectList) {
        SubjectList = subjectList;
    }

    /**
     * A subject item: a flat record with one TopicID and no nested list, unlike the two column
     * entities. Its ImgType codes are its own. Across these classes the same number leads to
     * different targets, so one switch on ImgType cannot serve all of them.
     */
    public static class SubjectListEntity extends BaseModel {
        /**
         * 主题编号
         */
        private int TopicID;
        /**
         * 名称
         */
        private String Name;
        /**
         * 0时 进入单剧集页面
         * 1时 直接播放单剧集
         * 2时 进入各类APP
         */
        private int ImgType;
        /**
         * 图标URL
         */
        private String Img;

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int topicID) {
            TopicID = topicID;
        }

        public String getName() {
            return Name;
        }

        /**
         * The parameter shares the field's name, so this. is required; a bare Name = Name would
         * assign the parameter to itself and leave the field unchanged.
         */
        public void setName(String Name) {
            this.Name = Name;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }
    }

    /**
     * A learning column with the same scalar fields as TopicRecommendListEntity. Its entries are
     * ListEntityX, which add TagInfo and IsShowSerialInfo to what ListEntity holds.
     */
    public static class LearnRecommendListEntity extends BaseModel {
        /**
         * 更多标识  0没有更多名称列表，1有
         */
        private int HasMore;
        /**
         * 栏目编号
         */
        private int ColumnID;
        /**
         * 名称
         */
        private String Name;
        /**
         * 1时 进入视频列表（旧版）
         * 2时 进入视频列表
         * 3时 进入知识蚂蚁
         */
        private int ImgType;
        /**
         * 图标URL
         */
        private String Img;

        /**
         * The field is named List, like the java.util.List type it uses. Java keeps type names and
         * variable names apart, so List<ListEntityX> in a declaration is the type, while a bare
         * List in an expression is this field.
         */
        private List<ListEntityX> List;

        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int hasMore) {
            HasMore = hasMore;
        }

        public int getColumnID() {
            return ColumnID;
        }

        public void setColumnID(int columnID) {
            ColumnID = columnID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        /**
         * Returns the field, not the type; it is null until setList runs.
         */
        public List<ListEntityX> getList() {
            return List;
        }

        public void setList(List<ListEntityX> list) {
            List = list;
        }

        /**
         * Declared static, so it needs no enclosing column instance and is built as new
         * LearnRecommendListEntity.ListEntityX().
         */
        public static class ListEntityX extends BaseModel {
            /** 标签 */
            private String TagInfo;

            /** 注音 */
            private String SerialInfo;

            /**
             * 图标类型
             * 3：每日音频列表。如默认色如果取不到，用该字段作为背景色的判断依据
             */
            private int ImgType;
            /**
             * 二级页标题
             */
            private String Name;
            /**
             * 图标
             */
            private String Img;
            /**
             * 二级页标识
             */
            private int ID;
            /**
             * 是否显示注音，0：不显示，1：显示
             */
            private int IsShowSerialInfo;

            public String getTagInfo() {
                return TagInfo;
            }

            public void setTagInfo(String tagInfo) {
                TagInfo = tagInfo;
            }

            public String getSerialInfo() {
                return SerialInfo;
            }

            public void setSerialInfo(String serialInfo) {
                SerialInfo = serialInfo;
            }

            /**
             * Per the field comment, the value 3 also serves as a fallback hint for the background
             * color when the default color is missing, so this code affects styling as well as
             * navigation.
             */
            public int getImgType() {
                return ImgType;
            }

            public void setImgType(int imgType) {
                ImgType = imgType;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String img) {
                Img = img;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            /**
             * Holds 0 or 1 as an int, not a boolean; any nonzero value a server sends is kept as
             * is.
             */
            public int getIsShowSerialInfo() {
                return IsShowSerialInfo;
            }

            public void setIsShowSerialInfo(int isShowSerialInfo) {
                IsShowSerialInfo = isShowSerialInfo;
            }
        }
    }

    /**
     * A topic column that matches LearnRecommendListEntity field for field except for its entry
     * type. Changes to one usually need mirroring in the other.
     */
    public static class TopicRecommendListEntity extends BaseModel {
        /**
         * 更多标识  0没有更多名称列表，1有
         */
        private int HasMore;
        /**
         * 栏目编号
         */
        private int ColumnID;
        /**
         * 名称
         */
        private String Name;
        /**
         * 1时 进入视频列表（旧版）
         * 2时 进入视频列表
         * 3时 进入知识蚂蚁
         */
        private int ImgType;
        /**
         * 图标URL
         */
        private String Img;

        /**
         * Named List like the field in LearnRecommendListEntity, and the same type-versus-variable
         * resolution applies.
         */
        private List<ListEntity> List;

        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int hasMore) {
            HasMore = hasMore;
        }

        public int getColumnID() {
            return ColumnID;
        }

        public void setColumnID(int columnID) {
            ColumnID = columnID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public void setList(List<ListEntity> list) {
            List = list;
        }

        /**
         * An entry in a topic column. Compared with ListEntityX it has no TagInfo or
         * IsShowSerialInfo, so code written for learning entries cannot read those fields here.
         */
        public static class ListEntity extends BaseModel {
            /**
             * 剧集编号 明细主键
             */
            private int ID;
            /**
             * 注音标识
             */
            private String SerialInfo;
            /**
             * 名称
             */
            private String Name;

            /**
             * 图标类型
             * 1：H5
             * 2：原生
             */
            private int ImgType;
            /**
             * 图标
             */
            private String Img;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getSerialInfo() {
                return SerialInfo;
            }

            public void setSerialInfo(String serialInfo) {
                SerialInfo = serialInfo;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            /**
             * Here ImgType picks H5 versus native display, a different meaning from the navigation
             * codes on the column that contains this entry.
             */
            public int getImgType() {
                return ImgType;
            }

            public void setImgType(int imgType) {
                ImgType = imgType;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String img) {
                Img = img;
            }
        }
    }

    /**
     * A carousel item with no name or ID field of its own. TopicID carries either a topic number
     * or, for ad items, an ad-type code, so readers must tell which case applies before treating
     * it as a topic.
     */
    public static class CarouselListEntity extends BaseModel {
        /**
         * 图标地址
         */
        private String Img;
        /**
         * 0时 进入二级页面，1时 进入单剧集
         * 2时 进入各类APP
         * 3时  进入三方域名的H5页面
         */
        private int ImgType;
        /**
         * 主题编号
         * 如果是ADApp 这个值则是广告类型 100是GoogleAdmod,200是AdMob,300是MaxFactory
         */
        private int TopicID;

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public int getTopicID() {
            return TopicID;
        }

        /**
         * The parameter shadows the field, so this. is what writes the field.
         */
        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
        }
    }
}
