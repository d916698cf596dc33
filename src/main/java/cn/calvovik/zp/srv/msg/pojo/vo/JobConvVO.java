/*
 * Conversation entry tied to a job, adding the job id and an employment status code to the shared
 * fields.
 */
package cn.calvovik.zp.srv.msg.pojo.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息列表
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class JobConvVO extends BaseConvVO {

    private Integer jobId;

    /**
     * 录用状态
     */
    private Integer jobType;
}
