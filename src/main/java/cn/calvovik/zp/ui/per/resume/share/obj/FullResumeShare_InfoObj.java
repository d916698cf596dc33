/*
 * Holds one ResumeVO as a distinct type; the only constructor takes the resume argument.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;

@Data
public class FullResumeShare_InfoObj {
    private ResumeVO resume ;
    public FullResumeShare_InfoObj(ResumeVO resume){this.resume = resume ; }
}
