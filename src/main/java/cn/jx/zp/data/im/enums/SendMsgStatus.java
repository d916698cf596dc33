/*
 * Maps send outcomes to numeric codes, 0 for success and 1 for failure, each with a display name.
 */
package cn.jx.zp.data.im.enums;

public enum SendMsgStatus {

    SUCCESS(0,"发送成功"),FAIL(1,"发送失败");

    public final int id;
    public final String name;

    SendMsgStatus(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans the constants one by one and returns null for any id but 0 or 1, so callers must
     * check.
     */
    public static SendMsgStatus of(int id){
        for (SendMsgStatus value : SendMsgStatus.values()) {
            if (value.id == id){
                return value;
            }
        }

        return null;
    }
}
