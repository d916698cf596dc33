package cn.calvovik.zp.ui.base.picker;

import lombok.Data;

@Data
public class Picker_Model {
    /** Cell 类型 */
    private Integer cellType; // 1: Divider, 2: TextCell
    /**
     * These are the values the adapter's getItemType returns, so each must match a provider's
     * getItemViewType.
     */
    static public final int CellType_Divider = 1;
    static public final int CellType_Item = 2;

    /** 临时 ID */
    private Integer item_tempId;
    /** ID */
    private Integer item_id;
    /** 名称 */
    private String item_name;

    /** 是否选中 */
    private Boolean item_checked;

    /**
     * 创建 分隔符 对象
     */
    static public Picker_Model createDivider() {
        /** 创建 Item */
        Picker_Model model = new Picker_Model();
        /** 设置 Divider 类型 */
        model.setCellType(CellType_Divider);

        // A divider's fields other than cellType stay null, so it must never be bound by
        // Picker_ItemProvider.
        return model;
    }

    /**
     * 根据 Title 创建 Text Cell
     */
    static public Picker_Model createItem(int id, String name, boolean isChecked) {
        // Rows built this way get tempId 0.
        return createItem(0, id, name, isChecked);
    }

    /**
     * 根据 Name 创建 Text Cell
     */
    static public Picker_Model createItem(int tempId, int id, String name, boolean isChecked) {
        /** 创建 Item */
        Picker_Model model = new Picker_Model();
        /** 设置 Text 类型 */
        model.setCellType(CellType_Item);
        /** 设置 临时 ID */
        model.setItem_tempId(tempId);
        /** 设置 ID */
        model.setItem_id(id);
        /** 设置 Name */
        model.setItem_name(name);
        /** 设置 选中状态 */
        model.setItem_checked(isChecked);

        return model;
    }
}
