/*
 * User kinds with numeric ids 1 to 4, each with a display name.
 */
package cn.jx.zp.data.im.enums;

/**
 * 1-客服，2-快捷用户，3-个人，4-企业
 */
public enum UserType {

    KF(1,"客服"),LIFE(2,"快捷"),PER(3,"个人"),COM(4,"企业");

    public final int id;
    public final String name;

    UserType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the constant whose id matches, or null when none does, so get(5) yields null.
     */
    public static UserType get(int id){
        for (UserType value : UserType.values()) {
            if (value.id == id){
                return value;
            }
        }
        return null;
    }
}
