package cn.jx.zp.data.com.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 企业的招聘地址
 */
@Data
public class PhCompanyAddrDO {
    /**
     * 企业地址id
     */
    private Integer id;
    /**
     * 公司id(企业id)
     */
    private String comId;
    /**
     * （省id）
     */
    private Integer areaId1;
    /**
     * （市id）
     */
    private Integer areaId2;
    /**
     * （区id）
     */
    private Integer areaId3;
    /**
     * （街道id）
     */
    private Integer areaId4;
    /**
     * （详细地址）
     */
    private String detail;
    /**
     * Created By
     */
    private String createdBy;
    /**
     * Create Time
     */
    private LocalDateTime createTime;
    /**
     * Updated By
     */
    private String updatedBy;
    /**
     * Update Time
     */
    private LocalDateTime updateTime;
    /**
     * 是否已逻辑删除
     */
    private Boolean deleted;
    /**
     * 状态
     */
    private Integer status;
}
