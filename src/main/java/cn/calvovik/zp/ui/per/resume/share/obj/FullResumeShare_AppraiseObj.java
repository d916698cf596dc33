/*
 * Holds one ResumeVO as its own type; Lombok @Data generates getter, setter, equals and toString.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;

@Data
public class FullResumeShare_AppraiseObj {
    private ResumeVO resume ;
    public FullResumeShare_AppraiseObj(ResumeVO resume){
        this.resume = resume ;
    }
}
