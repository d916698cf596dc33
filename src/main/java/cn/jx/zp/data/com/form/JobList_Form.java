/*
 * Lombok @Data form of job-list query options: Boolean switches, a page number, a search key, and
 * class and town ids.
 */
package cn.jx.zp.data.com.form;

import lombok.Data;

@Data
public class JobList_Form {
    private Boolean fetchFullClass;
    private Boolean fetchTown;
    private Integer pageNum;
    private String key;
    private Boolean jizhao;
    private Boolean recommend;
    private Boolean nearby;
    private Integer bigClassId;
    private Integer smallClassId;
    private Integer townId;
    /**
     * Lombok compares this array by contents in equals and hashCode.
     */
    private double[] pt;
}
