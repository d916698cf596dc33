/*
 * String names for persisted settings, grouped into global, company, person and WeChat sets. The
 * company, person and WeChat sets each begin with a versioned name such as pref.com.v10, followed
 * by unversioned keys under the same prefix.
 */
package cn.jx.zp.data.core.constant;

public class StoreConsts {

    /**
     * Two of the three global names carry a version suffix; changing a suffix produces a different
     * name, so anything saved under the old name is no longer found through it.
     */
    public static final String PREF_GLOBAL = "pref.global.v6";
    public static final String PREF_GLOBAL_LAUNCH = "pref.global.launch.v1";
    public static final String PREF_GLOBAL_APP = "pref.global.app";

    public static final String PREF_COM = "pref.com.v10";
    public static final String PREF_COM_USERNAME = "pref.com.username";
    public static final String PREF_COM_PASSWORD = "pref.com.password";
    public static final String PREF_COM_LOGO = "pref.com.logo";
    public static final String PREF_COM_COMID = "pref.com.comid";
    public static final String PREF_COM_TOKEN = "pref.com.token";
    /**
     * Second token key alongside PREF_COM_TOKEN, so a company account holds two separate token
     * values.
     */
    public static final String PREF_COM_TOKEN2 = "pref.com.token2";
    public static final String PREF_COM_VIP = "pref.com.vip";
    public static final String PREF_COM_PASSING_NOTICE_CLOSE = "pref.com.passing.notice.close";
    public static final String PREF_COM_UNPASS_NOTICE_CLOSE = "pref.com.unpass.notice.close";
    public static final String PREF_COM_LICENSE_NOTICE_CLOSE = "pref.com.license.notice.close";
    public static final String PREF_COM_COM = "pref.com.com";
    public static final String PREF_COM_CONTACT = "pref.com.contact";
    /**
     * Search history has separate company and person keys, so the two roles never share one entry.
     */
    public static final String PREF_COM_SEARCHHISTORY = "pref.com.searchhistory";

    public static final String PREF_PER = "pref.per.v7";
    public static final String PREF_PER_USERNAME = "pref.per.username";
    public static final String PREF_PER_PASSWORD = "pref.per.password";
    public static final String PREF_PER_NAME = "pref.per.name";
    public static final String PREF_PER_PERID = "pref.per.perid";
    public static final String PREF_PER_TOKEN = "pref.per.token";
    /**
     * Mirrors the company pair, giving the person account its own two token keys.
     */
    public static final String PREF_PER_TOKEN2 = "pref.per.token2";
    public static final String PREF_PER_SEARCHHISTORY = "pref.per.searchhistory";

    public static final String PREF_PER_HOME_LAST_TAB = "pref.per.home.last.tab";

    /**
     * From here on the names drop the pref. prefix and use other naming styles.
     */
    public static final String Life_Acc = "life_acc";

    public static final String GLOBAL_KEYWORDS = "GLOBAL.KEYWORDS";
    public static final String GLOBAL_FLASH = "GLOBAL.FLASH";

    public static final String PREF_WX = "pref.wx.v1";
    public static final String PREF_WX_UNIONID = "pref.wx.unionid";
    public static final String PREF_WX_FACE = "pref.wx.face";
    public static final String PREF_WX_NICKNAME = "pref.wx.nickname";

    /**
     * These remaining constants are fixed opaque strings; any edit yields a different name.
     */
    public static final String Kf_Chat = "7lmoamxgqo";
    public static final String Job_Chat = "vmmvdronn8";

    public static final String P_Recommend_Close_Key = "TlQsmKZVTn";

    public static final String C_Recommend_Close_Key = "OIbSIAuGaY";

    public static final String Share_Tip_Swipe = "sceo3dc7od";

}
