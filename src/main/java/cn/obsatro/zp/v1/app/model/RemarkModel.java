package cn.obsatro.zp.v1.app.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 备注
 */
@Getter
@Setter
public class RemarkModel {
    /**
     * ID
     */
    private Integer id;
    /**
     * 企业ID
     */
    private String comId;
    /**
     * 简历ID
     */
    private Integer resumeId;
    /**
     * 备注内容
     */
    private String remark;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * 是否语音
     */
    private Boolean voice;
    /**
     * 语音文件名称
     */
    private String voiceFile;
    /**
     * 语音文件地址
     */
    private String voiceUrl;
    /**
     * 编辑模式
     */
    private Boolean editMode;
}
