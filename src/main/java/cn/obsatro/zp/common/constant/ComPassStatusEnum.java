/*
 * Three company review states, each carrying a fixed integer id from 1 to 3 that getId returns.
 */
package cn.obsatro.zp.common.constant;

/**
 * 企业初审状态
 */
public enum ComPassStatusEnum {
    Wait(1),
    Unpass(2),
    Pass(3);

    private int id;

    ComPassStatusEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
