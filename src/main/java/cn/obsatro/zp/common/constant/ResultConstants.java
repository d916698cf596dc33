/*
 * Pairs numeric result codes 1000 to 1003 with matching display messages, so a code constant and
 * its text sit side by side.
 */
package cn.obsatro.zp.common.constant;

public class ResultConstants {
    public static final int SUCCESS = 1000;
    public static final String MSG_SUCCESS = "操作成功";

    public static final int FAIL = 1001;
    public static final String MSG_FAIL = "操作失败";

    public static final int LOGIN_INVALID = 1002;
    public static final String MSG_LOGIN_INVALID = "登录信息已失效";

    public static final int PARAM_LOST = 1003;
    public static final String MSG_PARAM_LOST = "参数缺失";

}
