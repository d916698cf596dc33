/*
 * Copies text to the clipboard by delegating to utilcode's ClipboardUtils.
 */
package cn.obsatro.zp.common.util;

/**
 * 剪贴板工具
 */
public class ClipboardUtils {

    public static void copyText(String text) {
        com.blankj.utilcode.util.ClipboardUtils.copyText(text);
    }
}
