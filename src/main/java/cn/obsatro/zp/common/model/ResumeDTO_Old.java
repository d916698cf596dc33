package cn.obsatro.zp.common.model;

import lombok.Data;

/**
 * A part-time resume row of the old list, built from the parsed JSON fields.
 */
@Data
public class ResumeDTO_Old {
    private int id;
    private String name;
    private String face;
    private int sex;
    private boolean newFlag;
    private String workWill;
    private int age;
    private String edusStr;
    private String appraise;
    private String updateTime;
}
