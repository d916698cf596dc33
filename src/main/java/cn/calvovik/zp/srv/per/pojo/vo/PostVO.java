/*
 * Bundles a company inbox delivery record, inherited from ComInBoxDTO, with the related company,
 * job, person, resume, resume remarks and a contacts result into one response object. Lombok
 * generates the accessors, and its equals and hashCode also compare the inherited fields.
 */
package cn.calvovik.zp.srv.per.pojo.vo;

import cn.calvovik.zp.srv.common.pojo.Result;
import cn.calvovik.zp.srv.per.pojo.dto.PerDTO;
import cn.calvovik.zp.srv.per.pojo.dto.ResumeDTO;
import cn.calvovik.zp.srv.per.pojo.dto.ResumeRemarkDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.ComInBoxDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_JobDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @Title PostVO
 * @Description 投递返回的视图对象
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class PostVO extends ComInBoxDTO {
    private V1_ComDTO com;

    private V1_JobDTO job;

    private PerDTO per;

    private ResumeDTO resume;

    private List<ResumeRemarkDTO> remarkList;

    private Result<Object> contactsResult;
}
