/*
 * Picker option that can form a tree through its children; the picker shows name via
 * getPickerViewText, and only the three-argument constructor sets tempId.
 */
package cn.calvovik.zp.ui.base.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

import lombok.Data;

@Data
public class OptionModel implements IPickerViewData {

    private int tempId;
    private int id;
    private String name;
    private List<OptionModel> children;

    public OptionModel(int tempId, int id, String name) {
        this.tempId = tempId;
        this.id = id;
        this.name = name;
    }

    /**
     * Here tempId stays 0, and children stays null until it is set.
     */
    public OptionModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
