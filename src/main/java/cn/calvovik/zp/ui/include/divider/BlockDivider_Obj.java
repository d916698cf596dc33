/*
 * Holds the settings for a thick divider row: background colour, optional top and bottom borders
 * with their colour, and height.
 */
package cn.calvovik.zp.ui.include.divider;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;

import lombok.Data;

/**
 * 比较厚的分割线
 */
@Data
public class BlockDivider_Obj {
    // 背景色
    private int bgColor = ColorUtils.string2Int("#f6f6f6");
    private Boolean borderEnabled = false;
    private int borderColor = ColorUtils.string2Int("#ededed");
    /**
     * The default of 10 dp is converted to pixels when the object is built, so height is always in
     * pixels.
     */
    private int height = SizeUtils.dp2px(10f);
}
