/*
 * Lombok @Data generates accessors, equals, hashCode and toString for a flat row model whose
 * fields mirror a resume VO, with constants for the two cell types.
 */
package cn.calvovik.zp.ui.per.resume.manage;

import lombok.Data;

@Data
public class ResumeManage_Model {
    public static final int CellType_Full = 1;
    public static final int CellType_Part = 2;
    private Integer cellType; // 类型
    private Integer resumeId; // vo.id
    private Boolean showMore; // 是否显示
    private String resumeName; // vo.resumeName
    private Integer gzzk; // vo.gzzk
    private Boolean defaultResume; // vo.defaultResume
}
