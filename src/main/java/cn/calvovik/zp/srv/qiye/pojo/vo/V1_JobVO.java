/*
 * Adds a V1_ComDTO field to V1_JobDTO.
 */
package cn.calvovik.zp.srv.qiye.pojo.vo;

import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_JobDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also covers the inherited V1_JobDTO fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class V1_JobVO extends V1_JobDTO {
    private V1_ComDTO com;
}
