/*
 * Static key name and flag for closing recommendations; the flag starts false.
 */
package cn.jx.core.config;

public class BizConfig {
    // 屏蔽推荐类
    public static String RECOMMEND_CLOSE_KEY = "recommend_close";
    public static boolean RECOMMEND_CLOSE;
}
