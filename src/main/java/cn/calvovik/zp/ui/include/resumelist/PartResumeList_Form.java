/*
 * Query parameters for a part-time resume list, with accessors generated by Lombok.
 */
package cn.calvovik.zp.ui.include.resumelist;

import lombok.Data;

@Data
public class PartResumeList_Form {
    private Boolean fetchPartClass;
    private Integer pageNum;
    private String partClass;
}
