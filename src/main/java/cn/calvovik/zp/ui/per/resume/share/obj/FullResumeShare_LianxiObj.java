/*
 * Carries one ResumeVO; it stores the caller's object itself, so that object is shared and not
 * copied.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;

@Data
public class FullResumeShare_LianxiObj {
    private ResumeVO resume ;
    public FullResumeShare_LianxiObj(ResumeVO resume){this.resume = resume ;}
}
