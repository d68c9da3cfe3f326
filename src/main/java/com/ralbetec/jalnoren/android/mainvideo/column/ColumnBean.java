/*
 * Describes a column and can be passed between Android components as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: ID, Name,
 * IsMixture, IsRecommend, tag, IsRedHint4First. Any change to one of these methods must be matched
 * in the other, or the values shift into the wrong fields.
 */
package com.ralbetec.jalnoren.android.mainvideo.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class ColumnBean extends BaseModel implements Parcelable {

    public static final int COLUMN_RECOMMEND = 1;//推荐栏目
    public static final int COLUMN_AUDIO = 1;//音频栏目
    private int IsRecommend;
    private int ID;
    private String Name;
    private int IsMixture;
    private String tag = "";
    private int IsRedHint4First;

    public ColumnBean() {
    }

    /**
     * This must read in the same order as writeToParcel, because a Parcel is a plain sequence with
     * no field names.
     */
    protected ColumnBean(Parcel in) {
        ID = in.readInt();
        Name = in.readString();
        IsMixture = in.readInt();
        IsRecommend = in.readInt();
        // readString gives back null when null was written, so a tag set to null stays null after
        // the round trip.
        tag = in.readString();
        IsRedHint4First = in.readInt();
    }

    /**
     * The Android Parcelable framework looks up this static CREATOR to rebuild instances, and
     * newArray supplies typed arrays when a list of columns is parceled.
     */
    public static final Creator<ColumnBean> CREATOR = new Creator<ColumnBean>() {
        @Override
        public ColumnBean createFromParcel(Parcel in) {
            return new ColumnBean(in);
        }

        @Override
        public ColumnBean[] newArray(int size) {
            return new ColumnBean[size];
        }
    };

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }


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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIsRedHint4First() {
        return IsRedHint4First;
    }

    public void setIsRedHint4First(int IsRedHint4First) {
        this.IsRedHint4First = IsRedHint4First;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format that the parcel constructor reads back, so the two must
        // be kept in step.
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeInt(IsMixture);
        dest.writeInt(IsRecommend);
        dest.writeString(tag);
        dest.writeInt(IsRedHint4First);
    }
}
