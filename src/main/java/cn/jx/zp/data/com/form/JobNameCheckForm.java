/*
 * Lombok @Data pair of a job id and a job name.
 */
package cn.jx.zp.data.com.form;

import lombok.Data;

@Data
public class JobNameCheckForm {
    private Integer jobId;
    private String jobName;
}
