/*
 * Holds one ResumeVO; the explicit constructor stops Lombok from generating one, so a resume
 * argument is always required.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;

@Data
public class FullResumeShare_StudyObj {
    private ResumeVO resume ;
    public FullResumeShare_StudyObj(ResumeVO resume){this.resume = resume ; }
}
