/*
 * Carries paging, a category, a fetch flag and the double array pt for a part-time job list query.
 */
package cn.calvovik.zp.ui.include.joblist;

import lombok.Data;

@Data
public class PartJobList_Form {
    private Boolean fetchPartClass; // 是否需要获取分类
    private Integer pageNum;
    private String partClass;
    private double[] pt;
}
