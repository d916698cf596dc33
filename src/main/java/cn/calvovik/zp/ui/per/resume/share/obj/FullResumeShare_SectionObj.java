/*
 * Holds one title string; @Data supplies accessors, equals, hashCode and toString over it.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import lombok.Data;

@Data
public class FullResumeShare_SectionObj {
    private String title ;
    public FullResumeShare_SectionObj(String title){
        this.title = title ;
    }
}
