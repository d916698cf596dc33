/*
 * Converts dp to pixels by delegating to SizeUtils.dp2px from the utilcode library.
 */
package cn.jx.core.util;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 尺寸工具类
 */
public class SizeUtil {

    /**
     * dp 转 px，按当前屏幕密度
     */
    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
