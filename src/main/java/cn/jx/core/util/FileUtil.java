/*
 * Builds file names from the current millis, six random lowercase letters or digits, a dot and the
 * extension.
 */
package cn.jx.core.util;

import com.blankj.utilcode.util.TimeUtils;

public class FileUtil {

    /**
     * 根据指定后缀名生成一个唯一的文件名
     */
    public static String generateFilename(String ext) {
        return TimeUtils.getNowMills() + RandomUtil.randomString(6) + "." + ext;
    }
}
