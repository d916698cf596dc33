/*
 * Static, mutable app, merchant and mini-program ids, each an empty string until assigned.
 */
package cn.jx.core.config;

public class WXConfig {
    /**
     * wx
     */
    public static String APP_ID = "";

    public static String MCH_ID = "";

    public static String MINI_GH_ID = "";
}
