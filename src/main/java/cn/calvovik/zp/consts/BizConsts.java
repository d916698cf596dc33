/*
 * Mutable static flags shared across the app; each starts false, the Java default for static
 * booleans.
 */
package cn.calvovik.zp.consts;

public class BizConsts {
	
	/**
	 * 企业注册后提醒发布招聘标志
	 */
	public static boolean Alert_AddJob_After_ComReg;
	
	public static boolean Kf_Chat;
	
	/**
	 * 最近联系人推荐为企业的标志
	 */
	public static boolean C_Recommend_Close;
	public static boolean P_Recommend_Close;
	
	/**
	 * 动态码使用重要提示标志
	 */
	public static boolean Notice_License;
	
}
