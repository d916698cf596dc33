package cn.jx.zp.data.com.dto;

import cn.jx.core.map.model.LngLat;
import cn.jx.zp.data.com.domain.PhCompanyBaseDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>PhCompanyBaseDTO class.</p>
 *
  */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhCompanyBaseDTO extends PhCompanyBaseDO {
    /**
     * 高德坐标系
     */
    private LngLat gcj02;
    /**
     * 百度坐标系
     */
    private LngLat bd09;

    /**
     * 行业字符串
     */
    private String industryStr ;
    /**
     * 公司性质
     */
    private String propertyStr;
    /**
     * 人员规模
     */
    private String workersStr;
}
