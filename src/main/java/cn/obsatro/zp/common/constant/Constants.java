/*
 * Holds app-wide values: placeholder app identifiers, three received-resume tab numbers 1 to 3,
 * and the Android client platform code 3. Phone_Mode is the only non-final field, so any code can
 * change it and every reader sees the change.
 */
package cn.obsatro.zp.common.constant;

public class Constants {

    public static final String WEIXIN_OPEN_APP_OBSATRO_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static boolean Phone_Mode = false;

    //小程序原始ID
    public static final String SOUBU_MINI_ORIGIN_ID = "YOUR_MINI_PROGRAM_ORIGIN_ID";

    public static final int RESUME_RECEIVED_TAB_NEW = 1;//新
    public static final int RESUME_RECEIVED_TAB_INVITED = 2;//已邀请面试
    public static final int RESUME_RECEIVED_TAB_WRONG = 3;//错误/所需简历

    //客户端平台：（ANDROID=3）
    public static final int CLIENT_ANDROID = 3;

}
