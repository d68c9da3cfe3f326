/*
 * Models the recommend response as plain nested data holders: a root with one exit-recommend entry
 * and a list of recommend groups. Each group carries age fields, a style number and seven lists:
 * columns, carousel entries, subjects, topic blocks, learning blocks, seat slots and products.
 * Every class extends BaseModel and keeps its fields private behind getters and setters that store
 * and return values as given, with no checks or copying. ProductListBean is the shared leaf type,
 * reached from the exit entry, from each seat slot and from each group's ImportanceAppList. Fields
 * keep capitalized names, so setters whose parameter has the same name must write through this.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.bean;

import com.ralbetec.jalnoren.android.mainvideo.column.ColumnBean;
import com.ralbetec.jalnoren.core.mvp.BaseModel;

import java.util.List;

/**
 * Root of the tree. Either field stays null until its setter runs, so code walking the data checks
 * both before use.
 */
public class RecommendServerBean extends BaseModel {

    /**
     * Field names start with a capital letter. These setters can assign without this. because
     * their lower-case parameters do not shadow the fields.
     */
    private ExitRecommBean ExitRecomm;
    private List<RecommendListBean> RecommendList;

    /**
     * Returns null until setExitRecomm stores a value.
     */
    public ExitRecommBean getExitRecomm() {
        return ExitRecomm;
    }

    public void setExitRecomm(ExitRecommBean exitRecomm) {
        ExitRecomm = exitRecomm;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public  List<RecommendListBean> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList( List<RecommendListBean> recommendList) {
        RecommendList = recommendList;
    }

    /**
     * One exit-recommend entry. It shares its ID, HasComfirmDialog, IsGotoDetail, Title,
     * ProductList and IsShowClose fields with SeatRecommListBean, but has no seat, type, style or
     * title images.
     */
    public static class ExitRecommBean extends BaseModel {

        private int ID;
        /**
         * The int flags here are stored exactly as given; nothing in this class limits them to any
         * range.
         */
        private int HasComfirmDialog;
        private int IsGotoDetail;
        private String Title;
        private List<ProductListBean> ProductList;
        private int IsShowClose;

        public int getID() {
            return ID;
        }

        /**
         * The parameter has the field's name, so this. is required; a bare ID = ID would only
         * reassign the parameter and leave the field at 0.
         */
        public void setID(int ID) {
            this.ID = ID;
        }

        public int getHasComfirmDialog() {
            return HasComfirmDialog;
        }

        public void setHasComfirmDialog(int hasComfirmDialog) {
            HasComfirmDialog = hasComfirmDialog;
        }

        public int getIsGotoDetail() {
            return IsGotoDetail;
        }

        public void setIsGotoDetail(int isGotoDetail) {
            IsGotoDetail = isGotoDetail;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public List<ProductListBean> getProductList() {
            return ProductList;
        }

        public void setProductList(List<ProductListBean> productList) {
            ProductList = productList;
        }

        public int getIsShowClose() {
            return IsShowClose;
        }

        public void setIsShowClose(int isShowClose) {
            IsShowClose = isShowClose;
        }
    }

    /**
     * One recommend group made of age fields, a style number and seven independent lists. Any list
     * whose setter never runs stays null, and an empty list is kept as an empty list rather than
     * being turned into null.
     */
    public static class RecommendListBean extends BaseModel {



        /**
         * The age fields are plain ints with no link enforced between them; AgeStart and AgeEnd
         * are stored without being compared.
         */
        private int AgeGroupID;
        private String AgeGroupName;
        private int AgeLevel;
        private int AgeStart;
        private int AgeEnd;

        private int RecommendStyle;

        /**
         * ColumnList holds ColumnBean from the column package, not the nested ColumnListBean
         * declared further down.
         */
        private  List<ColumnBean> ColumnList;
        private List<CarouselListBean> CarouselList;
        private  List<SubjectListBean> SubjectList;
        private  List<TopicRecommendListBean> TopicRecommendList;
        private  List<LearnRecommendListBean> LearnRecommendList;
        private  List<SeatRecommListBean> SeatRecommList;
        /**
         * ImportanceAppList reuses the top-level ProductListBean, so product fields read the same
         * here as in the exit entry and in seat slots.
         */
        private  List<ProductListBean> ImportanceAppList;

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

        public int getRecommendStyle() {
            return RecommendStyle;
        }

        public void setRecommendStyle(int recommendStyle) {
            RecommendStyle = recommendStyle;
        }



        public List<CarouselListBean> getCarouselList() {
            return CarouselList;
        }

        public List<ColumnBean> getColumnList() {
            return ColumnList;
        }

        /**
         * Stores the caller's list reference, so later edits the caller makes to that list are
         * visible through getColumnList.
         */
        public void setColumnList(List<ColumnBean> columnList) {
            ColumnList = columnList;
        }

        public void setCarouselList(List<CarouselListBean> carouselList) {
            CarouselList = carouselList;
        }

        public List<SubjectListBean> getSubjectList() {
            return SubjectList;
        }

        public void setSubjectList(List<SubjectListBean> subjectList) {
            SubjectList = subjectList;
        }

        public  List<TopicRecommendListBean> getTopicRecommendList() {
            return TopicRecommendList;
        }

        public void setTopicRecommendList( List<TopicRecommendListBean> topicRecommendList) {
            TopicRecommendList = topicRecommendList;
        }

        public  List<LearnRecommendListBean> getLearnRecommendList() {
            return LearnRecommendList;
        }

        public void setLearnRecommendList( List<LearnRecommendListBean> learnRecommendList) {
            LearnRecommendList = learnRecommendList;
        }

        /**
         * Returns the slot list in the order the setter received it; nothing here re-sorts by
         * Seat.
         */
        public  List<SeatRecommListBean> getSeatRecommList() {
            return SeatRecommList;
        }

        public void setSeatRecommList( List<SeatRecommListBean> seatRecommList) {
            SeatRecommList = seatRecommList;
        }

        public List<ProductListBean> getImportanceAppList() {
            return ImportanceAppList;
        }

        public void setImportanceAppList(List<ProductListBean> importanceAppList) {
            ImportanceAppList = importanceAppList;
        }


        /**
         * Column descriptor with an id, a name and three int flags. Its setters take parameters
         * named exactly like the fields, hence this. on each assignment.
         */
        public static class ColumnListBean extends BaseModel {

            private int ID;
            private String Name;
            private int IsMixture;
            private int IsRecommend;
            private int IsRedHint4First;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getIsMixture() {
                return IsMixture;
            }

            public void setIsMixture(int IsMixture) {
                this.IsMixture = IsMixture;
            }

            public int getIsRecommend() {
                return IsRecommend;
            }

            public void setIsRecommend(int IsRecommend) {
                this.IsRecommend = IsRecommend;
            }

            public int getIsRedHint4First() {
                return IsRedHint4First;
            }

            public void setIsRedHint4First(int IsRedHint4First) {
                this.IsRedHint4First = IsRedHint4First;
            }
        }

        /**
         * Carousel entry: an image string with its int ImgType, a TopicID, SerialInfo text and an
         * int Flag. It shares Img, ImgType and TopicID with SubjectListBean, which adds Name but
         * has no SerialInfo or Flag.
         */
        public static class CarouselListBean extends BaseModel {

            /**
             * Img and ImgType are independent fields; setting one leaves the other unchanged, so a
             * caller updating the image sets its type separately.
             */
            private String Img;
            private int ImgType;
            private int TopicID;
            private String SerialInfo;
            private int Flag;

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

            public void setTopicID(int TopicID) {
                this.TopicID = TopicID;
            }

            public String getSerialInfo() {
                return SerialInfo;
            }

            public void setSerialInfo(String SerialInfo) {
                this.SerialInfo = SerialInfo;
            }

            public int getFlag() {
                return Flag;
            }

            public void setFlag(int Flag) {
                this.Flag = Flag;
            }
        }

        /**
         * Subject tile with a name, an image, its image type and a TopicID.
         */
        public static class SubjectListBean extends BaseModel {

            private String Name;
            private String Img;
            private int ImgType;
            private int TopicID;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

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

            public void setTopicID(int TopicID) {
                this.TopicID = TopicID;
            }
        }

        /**
         * Topic block: a name, an image with its image type, an int HasMore, a ColumnID and a List
         * of ListBean items. It has the same shape as LearnRecommendListBean except for the item
         * type.
         */
        public static class TopicRecommendListBean extends BaseModel {

            private String Name;
            private String Img;
            private int ImgType;
            private int HasMore;
            private int ColumnID;
            /**
             * A field called List sits beside the java.util.List type. Java keeps type and
             * variable names apart in declarations, so this line and the getter still compile, but
             * inside this class a bare List used in an expression means the field.
             */
            private List<ListBean> List;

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

            public int getImgType() {
                return ImgType;
            }

            public void setImgType(int imgType) {
                ImgType = imgType;
            }

            /**
             * HasMore is an int, not a boolean, and is stored without conversion, so any value is
             * kept as given.
             */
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

            public List<ListBean> getList() {
                return List;
            }

            /**
             * A null or empty list is stored as it is; nothing here sorts, copies or trims it.
             */
            public void setList(List<ListBean> list) {
                List = list;
            }

            /**
             * Item in a topic block: an ID, a name, an image and its image type, SerialInfo text
             * with an int IsShowSerialInfo beside it, and an int Flag. ListBeanX has the same
             * fields plus TagInfo.
             */
            public static class ListBean extends BaseModel {

                private int ID;
                private String Name;
                private String Img;
                private int ImgType;
                private String SerialInfo;
                /**
                 * IsShowSerialInfo is a separate int from SerialInfo, so a non-null SerialInfo is
                 * kept whatever this flag holds.
                 */
                private int IsShowSerialInfo;
                private int Flag;

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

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

                public String getSerialInfo() {
                    return SerialInfo;
                }

                public void setSerialInfo(String SerialInfo) {
                    this.SerialInfo = SerialInfo;
                }

                public int getIsShowSerialInfo() {
                    return IsShowSerialInfo;
                }

                public void setIsShowSerialInfo(int IsShowSerialInfo) {
                    this.IsShowSerialInfo = IsShowSerialInfo;
                }

                public int getFlag() {
                    return Flag;
                }

                public void setFlag(int Flag) {
                    this.Flag = Flag;
                }
            }
        }

        /**
         * Learning block with the same fields as TopicRecommendListBean, declared in a different
         * order, holding ListBeanX items instead of ListBean.
         */
        public static class LearnRecommendListBean extends BaseModel {

            private String Name;
            private int ImgType;
            private String Img;
            private int HasMore;
            private int ColumnID;
            private List<ListBeanX> List;

            public int getHasMore() {
                return HasMore;
            }

            public void setHasMore(int hasMore) {
                HasMore = hasMore;
            }

            /**
             * ColumnID is a plain int. As a static nested class, this bean holds no reference to
             * any RecommendListBean, so nothing ties this id to a group's ColumnList.
             */
            public int getColumnID() {
                return ColumnID;
            }

            public void setColumnID(int columnID) {
                ColumnID = columnID;
            }

            public String getName() {
                return Name;
            }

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

            public List<ListBeanX> getList() {
                return List;
            }

            /**
             * The parameter named List shadows the field, so this.List is needed to reach the
             * field.
             */
            public void setList(List<ListBeanX> List) {
                this.List = List;
            }

            /**
             * Learning item that carries every ListBean field plus a TagInfo string.
             */
            public static class ListBeanX extends BaseModel {

                private int ID;
                private String Name;
                private int ImgType;
                private String Img;
                private String SerialInfo;
                private int IsShowSerialInfo;
                private int Flag;
                /**
                 * TagInfo has no initializer, so it stays null until setTagInfo runs.
                 */
                private String TagInfo;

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

                public int getIsShowSerialInfo() {
                    return IsShowSerialInfo;
                }

                public void setIsShowSerialInfo(int isShowSerialInfo) {
                    IsShowSerialInfo = isShowSerialInfo;
                }

                public int getFlag() {
                    return Flag;
                }

                public void setFlag(int Flag) {
                    this.Flag = Flag;
                }
            }
        }

        /**
         * Seat slot with a Seat number and ID, a Type and Style, and the same flags as
         * ExitRecommBean. It also holds a title, a title image and a title background, each image
         * paired with its own int type, plus a product list.
         */
        public static class SeatRecommListBean extends BaseModel {

            /**
             * Seat is only stored. Nothing checks it for uniqueness across a group's
             * SeatRecommList, so two slots may share a Seat value.
             */
            private int Seat;
            private int ID;
            private int Type;
            private int IsGotoDetail;
            private int HasComfirmDialog;
            /**
             * TitleImg pairs with TitleImgType and TitleBg pairs with TitleBgImgType; each half of
             * a pair has its own setter.
             */
            private String TitleImg;
            private int TitleImgType;
            private List<ProductListBean> ProductList;
            private int Style;
            private int IsShowClose;
            private String Title;
            private String TitleBg;
            private int TitleBgImgType;

            public int getSeat() {
                return Seat;
            }

            public void setSeat(int Seat) {
                this.Seat = Seat;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getHasComfirmDialog() {
                return HasComfirmDialog;
            }

            /**
             * The parameter name is lower-case, so this. is not needed here, unlike in the
             * neighbouring setters.
             */
            public void setHasComfirmDialog(int hasComfirmDialog) {
                HasComfirmDialog = hasComfirmDialog;
            }

            public int getIsGotoDetail() {
                return IsGotoDetail;
            }

            public void setIsGotoDetail(int IsGotoDetail) {
                this.IsGotoDetail = IsGotoDetail;
            }

            public String getTitleImg() {
                return TitleImg;
            }

            public void setTitleImg(String TitleImg) {
                this.TitleImg = TitleImg;
            }

            public int getTitleImgType() {
                return TitleImgType;
            }

            public void setTitleImgType(int titleImgType) {
                TitleImgType = titleImgType;
            }

            public List<ProductListBean> getProductList() {
                return ProductList;
            }

            public void setProductList(List<ProductListBean> ProductList) {
                this.ProductList = ProductList;
            }

            public int getStyle() {
                return Style;
            }

            public void setStyle(int Style) {
                this.Style = Style;
            }

            public int getIsShowClose() {
                return IsShowClose;
            }

            /**
             * IsShowClose, like the other int flags in this slot, accepts any int.
             */
            public void setIsShowClose(int IsShowClose) {
                this.IsShowClose = IsShowClose;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getTitleBg() {
                return TitleBg;
            }

            public void setTitleBg(String TitleBg) {
                this.TitleBg = TitleBg;
            }

            public int getTitleBgImgType() {
                return TitleBgImgType;
            }

            public void setTitleBgImgType(int TitleBgImgType) {
                this.TitleBgImgType = TitleBgImgType;
            }


        }
    }

    /**
     * Product entry reached from ExitRecommBean.ProductList, SeatRecommListBean.ProductList and
     * RecommendListBean.ImportanceAppList. It holds identifier, name, logo and image strings, a
     * target URL, descriptive text and several int flags.
     */
    public static class ProductListBean extends BaseModel {
        /**
         * AppID and VersionCode are strings, so any numeric comparison needs the caller to parse
         * them first. A null or empty value passes through unchanged.
         */
        private String AppID;
        private String AppKey;
        private String OppoAppKey;
        private String Logo;
        private String AppName;
        /**
         * IsNew, ImgType, AgePlus, IsShowTextFlag and HasFingerTip are plain ints with no range
         * check.
         */
        private int IsNew;
        /**
         * TargetUrl is kept as text; the bean does not parse or validate it.
         */
        private String TargetUrl;
        private int ImgType;

        private String AppInfo;
        private String Tags;
        private String AdvertisingPic;

        private String Img;
        /**
         * Size is a string, not a number, so it is kept exactly as supplied.
         */
        private String Size;

        private String KnowledgePoint;
        private int AgePlus;
        private String VersionCode;
        /**
         * IsShowTextFlag is separate from TextFlag; setting the text does not change the flag, and
         * setting the flag does not change the text.
         */
        private int IsShowTextFlag;
        private String TextFlag;
        //是否有指示
        private int HasFingerTip;

        /**
         * The setter's lower-case parameter lets it assign HasFingerTip without this.
         */
        public int getHasFingerTip() {
            return HasFingerTip;
        }

        public void setHasFingerTip(int hasFingerTip) {
            HasFingerTip = hasFingerTip;
        }

        public String getAppID() {
            return AppID;
        }

        public void setAppID(String appID) {
            AppID = appID;
        }

        public String getAppKey() {
            return AppKey;
        }

        public void setAppKey(String appKey) {
            AppKey = appKey;
        }

        public String getOppoAppKey() {
            return OppoAppKey;
        }

        public void setOppoAppKey(String oppoAppKey) {
            OppoAppKey = oppoAppKey;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getAppName() {
            return AppName;
        }

        public void setAppName(String appName) {
            AppName = appName;
        }

        public int getIsNew() {
            return IsNew;
        }

        public void setIsNew(int isNew) {
            IsNew = isNew;
        }

        public String getTargetUrl() {
            return TargetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            TargetUrl = targetUrl;
        }

        public String getAppInfo() {
            return AppInfo;
        }

        public void setAppInfo(String appInfo) {
            AppInfo = appInfo;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String tags) {
            Tags = tags;
        }

        public String getAdvertisingPic() {
            return AdvertisingPic;
        }

        public void setAdvertisingPic(String advertisingPic) {
            AdvertisingPic = advertisingPic;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public String getKnowledgePoint() {
            return KnowledgePoint;
        }

        public void setKnowledgePoint(String knowledgePoint) {
            KnowledgePoint = knowledgePoint;
        }

        public int getAgePlus() {
            return AgePlus;
        }

        /**
         * AgePlus also accepts negative values; no bound is applied.
         */
        public void setAgePlus(int agePlus) {
            AgePlus = agePlus;
        }

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String versionCode) {
            VersionCode = versionCode;
        }


        /**
         * Img and ImgType follow the same pairing as in the other beans: two fields set
         * independently.
         */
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


        public int getIsShowTextFlag() {
            return IsShowTextFlag;
        }

        public void setIsShowTextFlag(int isShowTextFlag) {
            IsShowTextFlag = isShowTextFlag;
        }

        /**
         * Returns null until setTextFlag runs, since the field has no initializer.
         */
        public String getTextFlag() {
            return TextFlag;
        }

        public void setTextFlag(String textFlag) {
            TextFlag = textFlag;
        }

    }

}
