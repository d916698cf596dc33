/*
 * Describes a thin divider line whose left and right insets both start from one margin value, with
 * a default background colour.
 */
package cn.calvovik.zp.ui.include.divider;

import com.blankj.utilcode.util.ColorUtils;

import lombok.Data;

@Data
public class LineDivider_Obj {
    private int marginLeft;
    private int marginRight;
    private int bgColor = ColorUtils.string2Int("#f6f6f6");

    public LineDivider_Obj(int margin) {
        this.marginLeft = margin;
        this.marginRight = margin;
    }
}
