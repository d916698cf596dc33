/*
 * One job under a ComList entry: id, type and name.
 */
package cn.calvovik.zp.ui.include.comlist;

import lombok.Data;

@Data
public class ComList_JobVO {
    private Integer jobId;
    private Integer jobType;
    private String jobName;
}
