/*
 * Gathers the app's shared string constants in one class: identifier strings whose text repeats
 * their own name, and Chinese user-facing messages for network errors, login, saving resume
 * sections, uploads, job applications, collecting, reporting, paging and resume completion. Result
 * messages are grouped by suffixes _0, _1, _2 and so on, but what each index means is set per
 * group, not shared. The fields are static but not final, so an assignment anywhere changes the
 * value for every reader.
 */
package cn.calvovik.per.utils;

/**
 * <p>
 * 常量类： 将系统可能用到的常量统一集中
 */
public class JXConstant {
	public static String COM_TYPE_ID = "COM_TYPE_ID";
	public static String COM_TYPE_NAME = "COM_TYPE_NAME";
	public static String JOB_TYPE_ID = "JOB_TYPE_ID";
	public static String JOB_TYPE_NAME = "JOB_TYPE_NAME";
	
	/** 网络 */
	public static String NET_CONNECTION_FAIL = "网络连接失败";
	/**
	 * Holds the text of the HTTP not-found status code rather than a readable message.
	 */
	public static String NET_DISCONNECTION = "404";
	
	public static String LOGIN_RESULT_0 = "登录成功"; 
	public static String LOGIN_RESULT_1 = "简历未导入，不能登录"; 
	public static String LOGIN_RESULT_2 = "帐号或密码不正确"; 
	
	public static String SETPRIVATE_RESULT_0 = "保密设置保存成功";
	public static String SETPRIVATE_RESULT_1 = "保密设置保存失败";
	
	public static String INTENTION_RESULT_0 = "求职意向保存成功";
	public static String INTENTION_RESULT_1 = "求职意向保存失败";
	
	public static String BASICINFO_RESULT_0 = "基本信息保存成功";
	public static String BASICINFO_RESULT_1 = "基本信息保存失败";
	
	public static String EDUCATION_RESULT_0 = "教育经历保存成功";
	public static String EDUCATION_RESULT_1 = "教育经历保存失败";
	
	public static String WORK_RESULT_0 = "工作经验保存成功";
	public static String WORK_RESULT_1 = "工作经验保存失败";
	
	public static String APPRAISE_RESULT_0 = "自我评价保存成功";
	public static String APPRAISE_RESULT_1 = "自我评价保存失败";
	
	public static String HEADUPLOAD_RESULT_0 = "头像上传成功";
	public static String HEADUPLOAD_RESULT_1 = "头像上传失败";
	
	/**
	 * For reporting, index 0 is the failure text and index 1 the success text, the reverse of the
	 * save results above.
	 */
	public static String REPORT_RESULT_0 = "举报失败";
	public static String REPORT_RESULT_1 = "举报成功";
	
	public static String APPLYJOB_RESULT_0 = "申请职位成功";
	public static String APPLYJOB_RESULT_1 = "抱歉，您还未通过审核";
	public static String APPLYJOB_RESULT_2 = "帐号或密码错误";
	public static String APPLYJOB_RESULT_3 = "抱歉，您的简历还未填写完整";
	public static String APPLYJOB_RESULT_4 = "24小时内不能重复申请";
	
	public static String REFRESHRESUME_RESULT_0 = "刷新简历成功";
	public static String REFRESHRESUME_RESULT_1 = "简历每天只能刷新一次";
	
	/**
	 * Collecting also puts failure at 0 and success at 1, with 2 for a job that is already
	 * collected.
	 */
	public static String COLLECT_RESULT_0 = "职位收藏失败";
	public static String COLLECT_RESULT_1 = "职位收藏成功";
	public static String COLLECT_RESULT_2 = "该职位已收藏";
	
	public static String ADVICE_RESULT_0 = "建议提交失败";
	public static String ADVICE_RESULT_1 = "建议提交成功";
	
	
	/** 分页查询 */
	public static String MSG_NODATA = "已经没有数据了";
	
	public static String PARAM = "PARAM";
	public static String PARAM1 = "PARAM1";
	public static String PARAM2 = "PARAM2";
	
	/** 返回 */
	public static String INTENT_BACK = "BACK_ACTIVITY";
	
	
	/** 简历模块 */
	public static String NOT_FINISH = "未完整";
	public static String FINISHED = "已完成";
}
