/*
 * Adds a voice URL and an update-time string to the remark record, and equality includes the
 * inherited fields.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import cn.calvovik.zp.srv.per.pojo.domain.ResumeRemarkDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ResumeRemarkDTO extends ResumeRemarkDO {

    private String voiceUrl ;

    private String updateTimeStr;

}
