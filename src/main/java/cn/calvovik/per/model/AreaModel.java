/*
 * Two-level area choice that Android can pass between activities inside a Parcel. The Parcel
 * constructor reads area1 and then area2, in the same order that writeToParcel writes them, so the
 * two must be changed together. toString builds the label that screens show for a chosen area.
 */
package cn.calvovik.per.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AreaModel implements Parcelable {
    private String area1;
    private String area2;

    public AreaModel() {
    }

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    protected AreaModel(Parcel in) {
        area1 = in.readString();
        area2 = in.readString();
    }

    public static final Creator<AreaModel> CREATOR = new Creator<AreaModel>() {
        @Override
        public AreaModel createFromParcel(Parcel in) {
            return new AreaModel(in);
        }

        @Override
        public AreaModel[] newArray(int size) {
            return new AreaModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the object holds only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(area1);
        dest.writeString(area2);
    }

    @Override
    public String toString() {
        // area2 is appended with no separator only when it is non-empty and differs from the fixed
        // marker string. For example area1 "A" with area2 "B" gives "AB", while an empty or null
        // area2 gives just "A".
        if (!TextUtils.isEmpty(area2) && !"\u4e0d\u9650".equals(area2)) {
            return area1 + area2;
        }
        return area1;
    }
}
