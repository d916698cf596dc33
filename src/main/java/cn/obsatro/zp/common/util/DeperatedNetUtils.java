package cn.obsatro.zp.common.util;

import cn.jalvozo.javakit.utils.NetUtils;

/**
 * The older name of NetUtils, kept for its callers: the same builder().url().add().addHeader()
 * .get/post(CallBack), where a File value is uploaded as multipart.
 */
public class DeperatedNetUtils extends NetUtils {
}
