package cn.obsatro.zp.v1.app.model;

import java.util.Date;

import lombok.Data;

/**
 * 职位
 */
@Data
public class JobModel {
    private Integer id;
    /**
     * 职位类别
     */
    private Integer jobType;
    private String settlementStr;   //结算类型
    private String jobName;         //职位名称
    private Date updateTime;        //更新时间
    /**
     * Text kept apart from the Integer works field; setting one never changes the other.
     */
    private String worksStr;        //工作年限
    private String edusStr;         //学历要求
    private String sexStr;          //性别限制
    private Integer minAge;         //最小年龄
    private Integer maxAge;         //最大年龄
    private String dealStr;         //交易状态
    private String dealTypeStr;     //交易类型
    /**
     * 工作经验(<预留代码>)
     */
    private Integer works;
    /**
     * 学历要求(<预留代码>)
     */
    private Integer edus;
    /**
     * 性别限制(<预留代码>)
     */
    private Integer sex;
}
