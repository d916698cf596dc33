/*
 * A marker type with no fields; because it has no fields, @Data makes any two instances compare
 * equal.
 */
package cn.calvovik.zp.ui.per.resume.share.obj;

import lombok.Data;

@Data
public class FullResumeShare_FooterObj {
    /**
     * 空对象标记，不携带数据
     * 该对象当做 页脚
     */
}
