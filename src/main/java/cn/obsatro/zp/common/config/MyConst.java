/*
 * App-wide string constants: support phone numbers, site hosts and upload directory URLs built
 * from them, preference names and keys, shared user messages, and share-image addresses. Each is a
 * static final String built from literals or other constants, so Java inlines the values into
 * callers, and callers must be recompiled to pick up a change.
 */
package cn.obsatro.zp.common.config;

public class MyConst {

    // 客服电话
    public static final String CUSTOMER_PHONE = "0000-00000000";
    public static final String TEL_400 = "400-0000-000";


    // 域名
    public static final String URL_WWW = "http://www.jobsite.example";
    /**
     * Each host serves a different role: main site, system and mobile; the upload and share paths
     * below are built from these.
     */
    public static final String URL_SYS = "http://sys.jobsite.example";
    public static final String URL_WAP = "http://m.jobsite.example";

    // 文件路径
    public static final String URL_BANNER = URL_WWW + "/Uploadfiles/ggfiles/";

    /**
     * Upload paths end in "/", so callers append only a file name; URL_LOGO + "a.png" gives
     * URL_WWW + "/UpLoadFiles/Template/Logo/a.png". Each segment's capitalisation is kept exactly
     * as written.
     */
    public static final String URL_LOGO = URL_WWW + "/UpLoadFiles/Template/Logo/";

    public static final String URL_SHOW = URL_WWW + "/Uploadfiles/Template/Show/";

    public static final String URL_HONOR = URL_WWW + "/Uploadfiles/Template/Honor/";

    public static final String URL_LICENSE = URL_WWW + "/UpLoadFiles/License/";

    public static final String URL_PERSONFILE = URL_WWW + "/UpLoadFiles/PersonFile/";


    // SharedPreferences 常量
    public static final String PREF_CACHE = "pref.cache";
    public static final String PREF_CACHE_WEBVIEW_LOCAL_VER = "pref.cache.webview.local.ver";
    public static final String PREF_CACHE_WEBVIEW_REMOTE_VER = "pref.cache.webview.remote.ver";

    // 全局配置
    public static final String PREF_GLOBAL = "pref.global.v6";
    /**
     * The group names carry version suffixes (v6, v7, v9, launch v1) and the keys do not. Where a
     * suffixed name is used as a SharedPreferences file name, changing it points the app at a new,
     * empty file.
     */
    public static final String PREF_GLOBAL_APP = "pref.global.app";
    public static final String PREF_GLOBAL_LAUNCH = "pref.global.launch.v1";

    // 个人配置v7
    public static final String PREF_PER = "pref.per.v7";
    /**
     * Person keys mirror the company keys below and differ only in the pref.per / pref.com prefix,
     * so both sets can share one store without clashing.
     */
    public static final String PREF_PER_PERID = "pref.per.perid";
    public static final String PREF_PER_USERNAME = "pref.per.username";
    public static final String PREF_PER_PASSWORD = "pref.per.password";
    public static final String PREF_PER_NAME = "pref.per.name";

    public static final String PREF_PER_TOKEN = "pref.per.token";
    public static final String PREF_PER_TOKEN2 = "pref.per.token2";
    public static final String PREF_PER_SEARCHHISTORY = "pref.per.searchhistory";

    public static final String PREF_PER_HOME_LAST_TAB = "pref.per.home.last.tab";

    // 公司配置v9
    public static final String PREF_COM = "pref.com.v9";
    public static final String PREF_COM_COMID = "pref.com.comid";
    public static final String PREF_COM_USERNAME = "pref.com.username";
    public static final String PREF_COM_PASSWORD = "pref.com.password";
    public static final String PREF_COM_COM = "pref.com.com";
    public static final String PREF_COM_VIP = "pref.com.vip";
    public static final String PREF_COM_CONTACT = "pref.com.contact";
    public static final String PREF_COM_LOGO = "pref.com.logo";

    public static final String PREF_COM_TOKEN = "pref.com.token";
    public static final String PREF_COM_TOKEN2 = "pref.com.token2";
    public static final String PREF_COM_SEARCHHISTORY = "pref.com.searchhistory";

    /**
     * Flags for closed notices, one per notice type, in the company group.
     */
    public static final String PREF_COM_UNPASS_NOTICE_CLOSE = "pref.com.unpass.notice.close";
    public static final String PREF_COM_LICENSE_NOTICE_CLOSE = "pref.com.license.notice.close";
    public static final String PREF_COM_PASSING_NOTICE_CLOSE = "pref.com.passing.notice.close";

    // 全局消息
    public static final String MSG_NODATA = "已经没有数据了";
    /**
     * User-facing message text, shown as written.
     */
    public static final String MSG_NETFAIL = "网络连接失败";
    public static final String MSG_NETEXCEPTION = "操作失败(异常)";

    // 分享图片地址
    public static final String IMAGE_SHARE_LOGO = URL_SYS + "/images/share_logo.jpg";
    /**
     * This address is a literal with its own host instead of one built on URL_SYS, so changing
     * URL_SYS does not move it.
     */
    public static final String IMAGE_SHARE_JOB = "http://app.jobsite.example/images/zhaopin.png";
    /**
     * Resume share images come in male and female variants on the system host.
     */
    public static final String IMAGE_SHARE_MALE = URL_SYS + "/images/share_resume_male.png";
    public static final String IMAGE_SHARE_FEMALE = URL_SYS + "/images/share_resume_female.png";
}
