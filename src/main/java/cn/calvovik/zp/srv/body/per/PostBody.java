/*
 * Carries a job application's ID and status, along with the company and job it concerns.
 */
package cn.calvovik.zp.srv.body.per;

import lombok.Data;

@Data
public class PostBody {

    /**
     * 投递ID
     */
    private Integer postId;
    /**
     * 投递状态
     */
    private Integer postStatus;
    /**
     * 公司Id
     */
    private String comId;
    /**
     * 职位Id
     */
    private Integer jobId;
    /**
     * 职位名字
     */
    private String jobName;
}
