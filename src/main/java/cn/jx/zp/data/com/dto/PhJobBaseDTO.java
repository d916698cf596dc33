package cn.jx.zp.data.com.dto;

import cn.jx.zp.data.com.domain.PhJobBaseDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalTime;

/**
 * <p>PhJobBaseDTO class.</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhJobBaseDTO extends PhJobBaseDO {
    /**
     * 学历要求
     */
    private String edusStr;
    /**
     * 工作性质
     */
    private String worksStr ;
    /**
     * 性别要求
     */
    private String sexStr;
    /**
     * 年龄要求
     */
    private String ageStr;
    /**
     * 简介纯文本
     */
    private String plainBrief;
    /**
     * 简介.原始
     */
    private String htmlBrief;
    /**
     * 更新时间
     */
    private String utimeStr;

    /**
     * 薪酬描述
     */
    private String dealStr;
    /**
     * 计价周期描述
     */
    private String dealUnitStr;
    /**
     * 金额类型描述
     */
    private String dealTypeStr;
    /**
     * 结算方式描述
     */
    private String settlementStr;

    /**
     * 工种分类描述
     */
    private String jobSortStr;

    /**
     *工作开始时间1
     */
    private LocalTime work1StartTime;
    /**
     *工作结束时间1
     */
    private LocalTime work1EndTime;

    /**
     * 工作开始时间2
     */
    private LocalTime work2StartTime;
    /**
     * 工作结束时间2
     */
    private LocalTime work2EndTime;
    /**
     * 工作时间
     */
    private String workTimeStr;
}
