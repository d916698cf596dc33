/*
 * Package and class-name pairs naming the registration and main-tab activities; both registration
 * classes share one simple name, so only their packages tell them apart.
 */
package cn.jx.zp.data.core.constant;

public class IntentConstants {

    public static final String ACTIVITY_COM_REG_PKG = "cn.obsatro.zp.company.activity";
    public static final String ACTIVITY_COM_REG_CLS = "RegActivity";
    public static final String ACTIVITY_PER_REG_PKG = "cn.obsatro.zp.person.activity";
    public static final String ACTIVITY_PER_REG_CLS = "RegActivity";
    public static final String ACTIVITY_MainTab_PKG = "cn.obsatro.zp.front";
    public static final String ACTIVITY_MainTab_CLS = "MainTab";

    public static final int ACTIVITY_MainTab_TAB_MINE = 4;

}
