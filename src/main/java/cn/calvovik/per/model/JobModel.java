/*
 * Two-level job choice that can be passed between activities inside a Parcel. writeToParcel and
 * the Parcel constructor handle job1 and then job2 in the same order, so any new field must be
 * added to both in the same position. toString gives the label shown to the user.
 */
package cn.calvovik.per.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 求职意向类
 */
public class JobModel implements Parcelable {
    private String job1;
    private String job2;

    public String getJob2() {
        return job2;
    }

    public void setJob2(String job2) {
        this.job2 = job2;
    }

    public String getJob1() {
        return job1;
    }

    public void setJob1(String job1) {
        this.job1 = job1;
    }

    public JobModel() {
    }

    protected JobModel(Parcel in) {
        job1 = in.readString();
        job2 = in.readString();
    }

    public static final Creator<JobModel> CREATOR = new Creator<JobModel>() {
        @Override
        public JobModel createFromParcel(Parcel in) {
            return new JobModel(in);
        }

        @Override
        public JobModel[] newArray(int size) {
            return new JobModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(job1);
        dest.writeString(job2);
    }

    @Override
    public String toString() {
        // job2 is joined with a hyphen only when it is non-empty and differs from the fixed marker
        // string. For example "X" and "Y" give "X-Y", while a null job2 gives "X".
        if (!TextUtils.isEmpty(job2) && !"\u4e0d\u9650".equals(job2)) {
            return job1 + "-" + job2;
        }
        return job1;
    }
}
