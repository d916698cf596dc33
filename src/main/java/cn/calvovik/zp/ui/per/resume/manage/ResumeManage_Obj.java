/*
 * Pairs one ResumeManage_VO with a flag that decides whether its row is expanded.
 */
package cn.calvovik.zp.ui.per.resume.manage;

import lombok.Data;

@Data
public class ResumeManage_Obj {
    private Boolean showMore;
    private ResumeManage_VO vo;
}
