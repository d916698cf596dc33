package cn.jx.zp.data.com.dto;

import cn.jx.zp.data.com.domain.PhCompanyShowDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>PhCompanyShowDTO class.</p>
 *
  */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhCompanyShowDTO extends PhCompanyShowDO {
    /**
     * 完整路径的图片地址
     */
    private String fullImgUrl;
}
