/*
 * Carries one ResumeVO; the equals and hashCode that @Data generates compare instances by that
 * resume.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;

@Data
public class FullResumeShare_SkillObj {
    private ResumeVO resume ;
    public FullResumeShare_SkillObj(ResumeVO resume){this.resume = resume ;}
}
