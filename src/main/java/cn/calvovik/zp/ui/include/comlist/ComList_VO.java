/*
 * One ComList entry: id, logo URL, name, display strings for industry, property and distance, and
 * its jobs.
 */
package cn.calvovik.zp.ui.include.comlist;

import java.util.List;

import lombok.Data;

@Data
public class ComList_VO {
    private String comId;
    private String logoUrl;
    private String comName;
    private String industryStr;
    private String propertyStr;
    private String distanceStr;
    private List<ComList_JobVO> jobList;
}
