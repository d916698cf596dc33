/*
 * Describes one menu row of the mine page. code selects the action in PerMe_Provider, while title,
 * icon and dot control how the row looks.
 */
package cn.calvovik.zp.ui.per.mine;

import lombok.Data;

@Data
public class PerMe_Obj {
    //============================================== 字段 ===================================================

    private String code;
    private String title;
    /**
     * Drawable resource id, handed straight to the image loader.
     */
    private Integer icon;
    /** 角标 */
    private Boolean dot;
    /** 分享简历ID */
    private Integer resumeId;
    /** 简历类型 */
    private Integer resumeType;

    //=============================================== 方法 ==================================================
    public PerMe_Obj(String code, String title, int icon, boolean dot) {
        // resumeId and resumeType are not set here and stay null until a setter fills them.
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.dot = dot;
    }
}
