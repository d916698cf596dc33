/*
 * Lists conversation types, each with a numeric id and display name; only single chat exists.
 */
package cn.jx.zp.data.im.enums;

/**
 * 1003001-单聊
 */
public enum ConvType {

    IM_CHAT(1003001,"单聊");

    public final int id;
    public final String name;

    ConvType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
