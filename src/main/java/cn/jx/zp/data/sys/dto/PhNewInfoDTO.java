package cn.jx.zp.data.sys.dto;

import cn.jx.zp.data.sys.domain.PhNewInfoDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 推送记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhNewInfoDTO extends PhNewInfoDO {

    /**
     * 详情跳转路由
     */
    private String url;

}
