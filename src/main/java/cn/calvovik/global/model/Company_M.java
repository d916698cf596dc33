package cn.calvovik.global.model;

import lombok.Data;

/**
 * A company that has viewed the job seeker's resume.
 */
@Data
public class Company_M {
    private int cid;
    private String comId;
    private String comName;
    private String industry;
    private String property;
    private String workers;
    private String lastUpdateTime;
}
