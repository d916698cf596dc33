package cn.obsatro.zp.common.model;

import com.contrarywind.interfaces.IPickerViewData;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A picker item: either a numeric id or a string id (strId), and a label. Each constructor fills
 * one kind of id and leaves the other null. The option pickers show its label.
 */
@Data
@NoArgsConstructor
public class DictDTO implements IPickerViewData {
    private Integer id;
    private String strId;
    private String name;

    public DictDTO(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public DictDTO(String strId, String name) {
        this.strId = strId;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
