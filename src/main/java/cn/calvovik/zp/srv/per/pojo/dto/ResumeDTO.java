/*
 * Extends the resume domain record with counts, a flag, display strings and a picture list, and
 * Lombok generates the accessors. Equality also compares the fields inherited from the domain
 * record.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import cn.calvovik.zp.srv.per.pojo.domain.ResumeDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class ResumeDTO extends ResumeDO {

    private Integer postCount;

    private Integer invitedCount ;

    private Boolean flagNew;

    private String pcUrl ;

    private String updateTimeStr;

    private String workWillStr;

    private String areaWillStr ;

    private String plainAppraise;
    private String htmlAppraise;

    private String plainSkill;
    private String htmlSkill;

    private String faceUrl;

    private String gzzkStr;

    private String perTypeStr;

    private String dealStr;
    private String worksStr;

    private String langStr;

    private String htmlWorkExp;
    private String plainWorkExp;

    /**
     * Each html field has a plain partner. Lombok names the accessors after these underscored
     * fields exactly as written, for example getOld_htmlWorkExp.
     */
    private String old_htmlWorkExp;
    private String old_plainWorkExp;

    private String dealTypeStr;

    private List<String> picList ;

}
