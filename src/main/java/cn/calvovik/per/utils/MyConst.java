/*
 * Holds app-wide constants: a cache folder path under external storage that ends in a separator,
 * plus three fixed key strings.
 */
package cn.calvovik.per.utils;

import android.os.Environment;

import java.io.File;

public class MyConst {

    // XXX 常量

    // 缓存文件夹
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "obsatro" + File.separator;

    public static final String GLOBAL_FLASH = "GLOBAL.FLASH";

    public static final String GLOBAL_KEYWORDS = "GLOBAL.KEYWORDS";

    public static final String MTJ_APPKEY = "YOUR_MTJ_APPKEY";

}
