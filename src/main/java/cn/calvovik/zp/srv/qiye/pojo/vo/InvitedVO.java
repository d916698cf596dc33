/*
 * Extends the ComOutBoxDTO record with the related V1_ComDTO, V1_JobDTO, PerDTO, ResumeDTO, remark
 * list, Result and inbox DTOs, so one object carries them together.
 */
package cn.calvovik.zp.srv.qiye.pojo.vo;

import cn.calvovik.zp.srv.common.pojo.Result;
import cn.calvovik.zp.srv.per.pojo.dto.PerDTO;
import cn.calvovik.zp.srv.per.pojo.dto.PerInBoxDTO;
import cn.calvovik.zp.srv.per.pojo.dto.ResumeDTO;
import cn.calvovik.zp.srv.per.pojo.dto.ResumeRemarkDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.ComInBoxDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.ComOutBoxDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_JobDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Lombok generates the accessors; callSuper = true makes equals and hashCode also compare the
 * inherited ComOutBoxDTO fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InvitedVO extends ComOutBoxDTO {

    private V1_ComDTO com;
    private V1_JobDTO job;
    private PerDTO per;
    private ResumeDTO resume;
    private List<ResumeRemarkDTO> remarkList;
    /**
     * Typed Result<Object>, so a reader must cast its payload.
     */
    private Result<Object> contactsResult;
    private ComInBoxDTO post;
    private PerInBoxDTO interview;

}
