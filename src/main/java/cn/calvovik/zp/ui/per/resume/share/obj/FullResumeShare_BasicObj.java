/*
 * Holds one ResumeVO as a distinct type, with Lombok-generated accessors, equals, hashCode and
 * toString.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;

@Data
public class FullResumeShare_BasicObj
{
    private ResumeVO resume ;
    public FullResumeShare_BasicObj(ResumeVO resume){this.resume = resume ; }
}
