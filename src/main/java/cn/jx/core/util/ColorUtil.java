/*
 * Resolves colors either from a resource id or from a hex string such as "#FF0000".
 */
package cn.jx.core.util;

import android.graphics.Color;

import com.blankj.utilcode.util.ColorUtils;

public class ColorUtil {

    /**
     * 获取颜色值
     * @param id 颜色id
     * @return 颜色值
     */
    public static int getColor(int id) {
        return ColorUtils.getColor(id);
    }

    /**
     * 转化16进制颜色字符串
     */
    public static int getColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        return Color.parseColor(colorString);
    }
}
