/*
 * Query for a ComList page: page number, keyword, industry filters and a point held as a double
 * array.
 */
package cn.calvovik.zp.ui.include.comlist;

import lombok.Data;

@Data
public class ComList_Form {
    private Integer pageNum;
    private String key;

    private Integer bigIndustryId;
    private Integer smallIndustryId;
    private Boolean fetchIndustryClass;

    private double[] pt;
}
