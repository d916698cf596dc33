/*
 * Holds one exp string; @Data adds accessors, and the class has no no-arg constructor.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import lombok.Data;

@Data
public class FullResumeShare_ExpObj {
    private String exp ;
    public FullResumeShare_ExpObj(String exp){this.exp = exp ;}
}
