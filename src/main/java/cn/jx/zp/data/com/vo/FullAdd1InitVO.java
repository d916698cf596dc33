/*
 * Carries the first job edit page's startup data; Lombok @Data generates its getters, setters,
 * equals, hashCode and toString.
 */
package cn.jx.zp.data.com.vo;

import cn.jx.zp.data.com.dto.PhJobBaseDTO;
import cn.jx.zp.data.core.model.Option;
import lombok.Data;

import java.util.List;

/**
 * 企业招聘岗位信息编辑页面1的初始化数据
 */
@Data
public class FullAdd1InitVO {
    private List<PhJobBaseDTO> jobNameList;
    /**
     * 类别
     */
    private List<Option> fullClassList;
}
