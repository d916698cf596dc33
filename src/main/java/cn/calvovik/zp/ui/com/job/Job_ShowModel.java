/*
 * Wraps one PhCompanyShowDTO as a row item for Job_ShowAdapter, with Lombok accessors.
 */
package cn.calvovik.zp.ui.com.job;

import cn.jx.zp.data.com.dto.PhCompanyShowDTO;

import lombok.Data;

@Data
public class Job_ShowModel {

    private PhCompanyShowDTO show;

}
