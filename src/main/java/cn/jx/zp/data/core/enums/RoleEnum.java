/*
 * Pairs each role constant with a numeric id and a string code.
 */
package cn.jx.zp.data.core.enums;

public enum RoleEnum {

    Com(1, "COM"),
    Per(2, "PER"),
    Life(3, "LIFE"),

    ;

    private RoleEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final int id;
    public final String name;

    /**
     * Scans all constants linearly; an unmatched id such as 4 yields null.
     */
    public static RoleEnum getRole(int id) {
        for (RoleEnum role : values()) {
            if (role.id == id) return role;
        }

        return null;
    }

}
