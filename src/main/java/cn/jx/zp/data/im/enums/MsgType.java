/*
 * Pairs each message type, text or image, with a numeric id and display name.
 */
package cn.jx.zp.data.im.enums;

public enum MsgType {

    TEXT(1,"文本消息"),IMAGE(2,"图片信息");

    public final int id;
    public final String name;

    MsgType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
