/*
 * Codes for transfer messages: 1 carries a newly generated message id, and 2 marks a conversation
 * as read.
 */
package cn.jx.zp.data.im.enums;

public enum TransferMsgType {

    NEW_MSG_ID(1,"生成消息id"),
    CONV_READ(2,"会话已读");

    public final int id;
    public final String name;

    TransferMsgType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Searches the constants one by one; an unknown id returns null, so of(3) gives null.
     */
    public static TransferMsgType of(int id){
        for (TransferMsgType transferMsgType : TransferMsgType.values()) {
            if (transferMsgType.id == id){
                return transferMsgType;
            }
        }
        return null;
    }
}
