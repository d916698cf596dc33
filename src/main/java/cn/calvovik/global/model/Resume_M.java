package cn.calvovik.global.model;

import lombok.Data;

/**
 * A resume row of the old lists, built from the parsed JSON fields. itemType is 1 for a full-time
 * resume and 2 for a part-time one; showMore opens the row's extra section.
 */
@Data
public class Resume_M {
    private int id;
    private String perId;
    private String realname;
    private String pic;
    private int sexId;
    private String sex;
    private String age;
    private String edu;
    private String works;
    private String jobs;
    private String jobName;
    private String salary;
    private String appraise;
    private String status;
    private String time;
    private int isNew;
    private int itemType;
    private String resumeName;
    private boolean defaultResume;
    private int gzzk;
    private Boolean showMore;
}
