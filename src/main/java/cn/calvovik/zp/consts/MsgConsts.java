/*
 * Chinese user-facing texts for network failure and operation exception messages.
 */
package cn.calvovik.zp.consts;

public class MsgConsts {
	
	public static final String NET_FAIL = "网络连接失败，请重试";
	
	public static final String MSG_NETFAIL = "网络连接失败";
	public static final String MSG_NETEXCEPTION = "操作失败(异常)";

}
