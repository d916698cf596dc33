/*
 * Result of a job-name check: a count and the matching job, if any.
 */
package cn.jx.zp.data.com.vo;

import cn.jx.zp.data.com.dto.PhJobBaseDTO;
import lombok.Data;

/**
 * 校验岗位名称返回数据
 */
@Data
public class JobNameCheckVO {
    private Integer count;
    /**
     * 若有标题相同的其他岗位，则此字段填是哪个岗位
     */
    private PhJobBaseDTO existsJob;
}
