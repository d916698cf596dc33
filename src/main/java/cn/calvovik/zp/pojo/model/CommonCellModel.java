/*
 * Wraps list rows as a data item, a line divider or a block divider. Static factories set the cell
 * type and, for items only, the payload.
 */
package cn.calvovik.zp.pojo.model;

import lombok.Data;

/**
 * 封装的 Cell 通用model
 * Item:数据item；
 * LineDivider：线性分割线；
 * BlockDivider：模块分割线
 */
@Data
public class CommonCellModel<T> {

    /**
     * Codes stored in cellType; each factory below sets exactly one of them.
     */
    public final static int CellType_LineDivider  = 1;
    public final static int CellType_BlockDivider = 2;
    public final static int CellType_Item         = 3;

    // CellType type
    private int cellType;

    private T   item;

    /**
     * The result is raw-typed, so the item's type is not checked at compile time.
     */
    public static CommonCellModel createItem(Object object) {
        CommonCellModel commonCellModel = new CommonCellModel();
        commonCellModel.setCellType(CellType_Item);
        commonCellModel.setItem(object);
        return commonCellModel;
    }

    /**
     * Divider factories leave item null; only createItem fills it.
     */
    public static CommonCellModel createLineDivider() {
        CommonCellModel commonCellModel = new CommonCellModel();
        commonCellModel.setCellType(CellType_LineDivider);
        return commonCellModel;
    }

    public static CommonCellModel createBlockDivider() {
        CommonCellModel commonCellModel = new CommonCellModel();
        commonCellModel.setCellType(CellType_BlockDivider);
        return commonCellModel;
    }
}
