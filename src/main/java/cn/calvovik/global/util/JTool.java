/*
 * Static helper that passes SMS code generation straight to MyTool.
 */
package cn.calvovik.global.util;

import cn.calvovik.per.utils.MyTool;

/**
 * 工具类
 */
public class JTool {

    /**
     * 生成6位短信验证码
     */
    public static String generateSMSCode() {
        return MyTool.generateSMSCode();
    }
}
