/*
 * Parcelable holder for one scanned code's text, written to and read back from a parcel as a
 * single string.
 */
package cn.jalvozo.yhandroid.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫码结果，{@link JScanActivity} 以 extra "scanResult" 返回
 */
public class JScanResult implements Parcelable {
    private final String content;

    public JScanResult(String content) {
        this.content = content;
    }

    /**
     * 二维码的内容
     */
    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read the fields in the same order they are written here. With one
        // field the parcel holds only content, which may be null.
        dest.writeString(content);
    }

    public static final Creator<JScanResult> CREATOR = new Creator<JScanResult>() {
        @Override
        public JScanResult createFromParcel(Parcel source) {
            return new JScanResult(source.readString());
        }

        @Override
        public JScanResult[] newArray(int size) {
            return new JScanResult[size];
        }
    };
}
