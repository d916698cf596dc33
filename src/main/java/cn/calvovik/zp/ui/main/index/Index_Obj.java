/*
 * Lombok @Data holder whose Integer cellType, null until set, takes one of four CellType_ row-kind
 * constants.
 */
package cn.calvovik.zp.ui.main.index;

import lombok.Data;

@Data
public class Index_Obj {

    public static final int CellType_Resume = 1;
    public static final int CellType_Job = 2;
    public static final int CellType_BlockDivider = 3;
    public static final int CellType_LineDivider = 4;

    private Integer cellType;

}
