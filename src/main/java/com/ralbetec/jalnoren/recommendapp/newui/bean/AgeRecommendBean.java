/*
 * Holds one flattened row of a recommendation list, putting age-group, topic and subject fields
 * into a single serializable object together with per-row display state (expand, tag, tagPosition)
 * and download state. Equality and hashing use only the three IDs, the three names and itemType,
 * so rows that differ in images, URLs or download progress still compare equal. copy builds a
 * separate duplicate and copies the hideData children recursively. getAppName, getAppKey,
 * getAppLogo and getAppDownloadUrl expose subjectName, Key, Logo and Url to the AppDownloadInfo
 * interface.
 */
package com.ralbetec.jalnoren.recommendapp.newui.bean;

import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;
import com.ralbetec.jalnoren.recommendapp.newui.download.AppDownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AgeRecommendBean implements MultiItemEntity, AppDownloadInfo, Serializable {

    /**
     * Row-kind codes 0 to 7; nothing in this class checks itemType against them, so setItemType
     * stores any int.
     */
    public static final int ITEM_TAB = 0;
    public static final int ITEM_BANNER = 1;
    public static final int ITEM_BANNER_VICE = 2;
    public static final int ITEM_TITLE = 3;
    public static final int ITEM_APP = 4;
    public static final int ITEM_APP_LOOK = 5;
    public static final int ITEM_EXTRA = 6;
    public static final int ITEM_LINE = 7;
    private int ID;
    private int AgePlus;
    private String Name;
    private String TopImg;
    private int bgResId;
    private int topicID;
    private String topicName;
    private int Style;
    private String Img;
    private int subjectID;
    private String topicInfo;
    private int Type;
    private String Key;
    private String subjectName;
    private String Logo;
    private String Url;
    private String subjectInfo;
    private String Size;
    private String KnowledgePoint;
    private String AgePlusStr;
    /**
     * Value returned by getItemType; if it is never set it stays 0, the same value as ITEM_TAB.
     */
    private int itemType;
    private List<String> Imgs;
    /**
     * Child rows of the same type, which copy duplicates by calling itself once per child; a list
     * that contains this bean would make that recursion endless.
     */
    private List<AgeRecommendBean> hideData;
    /**
     * Starts false and changes only through setExpand; copy does not carry it over.
     */
    private boolean expand=false;

    public List<AgeRecommendBean> getHideData() {
        return hideData;
    }

    public void setHideData(List<AgeRecommendBean> hideData) {
        this.hideData = hideData;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getAgePlus() {
        return AgePlus;
    }

    public void setAgePlus(int AgePlus) {
        this.AgePlus = AgePlus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTopImg() {
        return TopImg;
    }

    public void setTopImg(String TopImg) {
        this.TopImg = TopImg;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public int getStyle() {
        return Style;
    }

    public void setStyle(int Style) {
        this.Style = Style;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public List<String> getImgs() {
        return Imgs;
    }

    public void setImgs(List<String> Imgs) {
        this.Imgs = Imgs;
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

    public String getAgePlusStr() {
        return AgePlusStr;
    }

    public void setAgePlusStr(String agePlusStr) {
        AgePlusStr = agePlusStr;
    }

    public int getTopicID() {
        return topicID;
    }

    public void setTopicID(int topicID) {
        this.topicID = topicID;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(String topicInfo) {
        this.topicInfo = topicInfo;
    }

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectInfo() {
        return subjectInfo;
    }

    public void setSubjectInfo(String subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Compares ID, topicID, subjectID and itemType by value, and Name, topicName and subjectName
     * with null-safe equals; every other field is ignored. Two rows with ID 3, topicID 5,
     * subjectID 9 and the same itemType and names are equal even if their Url or
     * appDownloadProgress differ.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual=false;
        if(this==obj){
            isEqual=true;
        }else if(obj==null||getClass()!=obj.getClass()){
            isEqual=false;
        }else{
            AgeRecommendBean one=this;
            AgeRecommendBean two=(AgeRecommendBean)obj;
            isEqual=(one.ID==two.ID)
                    &&(one.topicID==two.topicID)
                    &&(one.subjectID==two.subjectID)
                    &&(one.itemType==two.itemType)
                    &&(one.Name==null?two.Name==null:one.Name.equals(two.Name))
                    &&(one.topicName==null?two.topicName==null:one.topicName.equals(two.topicName))
                    &&(one.subjectName==null?two.subjectName==null:one.subjectName.equals(two.subjectName));
        }
        return isEqual;
    }

    /**
     * Combines the same seven fields that equals uses with the multiply-by-31 scheme, so equal
     * beans get equal hashes; a null name adds 0. Example: ID 1 with every other int 0 and every
     * name null gives 1 times 31 six times, which is 887503681.
     */
    @Override
    public int hashCode() {
        int result=ID;
        result=31*result+(Name!=null?Name.hashCode():0);
        result=31*result+topicID;
        result=31*result+(topicName!=null?topicName.hashCode():0);
        result=31*result+subjectID;
        result=31*result+(subjectName!=null?subjectName.hashCode():0);
        result=31*result+itemType;
        return result;
    }

    /**
     * Builds the result from the argument, not from this, so the receiver's own fields are never
     * read. Scalars and Strings are assigned directly, Imgs gets a new list of the same strings,
     * and each hideData child is copied by a recursive call. expand, tag, tagPosition and the
     * three download fields are not copied and keep their defaults: false, null, 0, state 1,
     * progress 0.
     */
    public AgeRecommendBean copy(AgeRecommendBean bean){
        AgeRecommendBean target=new AgeRecommendBean();
        target.ID=bean.ID;
        target.AgePlus=bean.AgePlus;
        target.Name=bean.Name;
        target.TopImg=bean.TopImg;
        target.bgResId=bean.bgResId;
        target.topicID=bean.topicID;
        target.topicName=bean.topicName;
        target.Style=bean.Style;
        target.Img=bean.Img;
        target.topicInfo=bean.topicInfo;
        target.subjectID=bean.subjectID;
        target.Type=bean.Type;
        target.Key=bean.Key;
        target.subjectName=bean.subjectName;
        target.Logo=bean.Logo;
        target.Url=bean.Url;
        target.subjectInfo=bean.subjectInfo;
        target.Size=bean.Size;
        target.KnowledgePoint=bean.KnowledgePoint;
        target.AgePlusStr=bean.AgePlusStr;
        target.itemType=bean.itemType;
        // A null or empty Imgs leaves target.Imgs null rather than an empty list, so callers of
        // getImgs on a copy must handle null.
        if(bean.Imgs!=null&&bean.Imgs.size()>0){
            List<String> targetImgs=new ArrayList<>();
            for(String img:bean.Imgs){
                targetImgs.add(img);
            }
            target.Imgs=targetImgs;
        }
        // Same rule as for Imgs: an empty source list gives null, not an empty list.
        if (bean.hideData!=null&&bean.hideData.size()>0){
            List<AgeRecommendBean> targetHideData=new ArrayList<>();
            for(AgeRecommendBean hideData:bean.hideData){
                targetHideData.add(copy(hideData));
            }
            target.hideData=targetHideData;
        }

        return target;
    }

    @Override
    public String getAppName() {
        // The download-facing name is subjectName, not Name.
        return subjectName;
    }

    @Override
    public String getAppKey() {
        return Key;
    }

    @Override
    public String getAppLogo() {
        return Logo;
    }

    @Override
    public String getAppDownloadUrl() {
        return Url;
    }

    /**
     * Every new bean starts with download state 1 and progress 0, including beans made by copy.
     */
    private int appDownloadState = 1;
    private int appDownloadProgress = 0;
    private String appDownloadSpeed;

    @Override
    public int getAppDownloadState() {
        return appDownloadState;
    }

    @Override
    public void setAppDownloadState(int appDownloadState) {
        this.appDownloadState = appDownloadState;
    }

    @Override
    public int getAppDownloadProgress() {
        return appDownloadProgress;
    }

    @Override
    public void setAppDownloadProgress(int appDownloadProgress) {
        this.appDownloadProgress = appDownloadProgress;
    }

    @Override
    public String getAppDownloadSpeed() {
        return appDownloadSpeed;
    }

    @Override
    public void setAppDownloadSpeed(String appDownloadSpeed) {
        this.appDownloadSpeed = appDownloadSpeed;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Tag text and its position are set only from outside this class; equals, hashCode and copy
     * all ignore them.
     */
    private String tag;
    private int tagPosition;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }
}
