/*
 * Process-wide static flag that is not final, so any code may set it; it starts false.
 */
package cn.jx.zp.data.core.constant;

public class BizConsts {

    public static boolean Jump_After_PerReg;

}
