/*
 * Extends a resume record with its owner's person data and a list of work experiences; Lombok's
 * equals and hashCode include the inherited resume fields.
 */
package cn.calvovik.zp.srv.per.pojo.vo;

import cn.calvovik.zp.srv.per.pojo.dto.PerDTO;
import cn.calvovik.zp.srv.per.pojo.dto.ResumeDTO;
import cn.calvovik.zp.srv.per.pojo.dto.WorkExpDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@EqualsAndHashCode(callSuper = true)
@Data
public class ResumeVO extends ResumeDTO {
    private PerDTO per;

    private List<WorkExpDTO> workExpList;
}
