/*
 * One selectable option: the grid picker shows its name and hands the whole model back on
 * selection.
 */
package cn.jalvozo.yhandroid.picker.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 选择器的一个选项
 */
@Data
@AllArgsConstructor
public class OptionModel {
    private Integer id;
    private String name;
}
