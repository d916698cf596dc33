/*
 * Wraps one ResumeVO in its own class; @Data generates getResume and setResume.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;

@Data
public class FullResumeShare_IntentObj {
    private ResumeVO resume ;
    public FullResumeShare_IntentObj(ResumeVO resume){this.resume = resume ;}
}
