/*
 * Row object wrapping one job, which the adapter maps to TYPE_JOB.
 */
package cn.calvovik.zp.ui.com.detail;

import cn.jx.zp.data.com.dto.JobDTO;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComDetail_JobObj {
    //职位
    private JobDTO job;
}
