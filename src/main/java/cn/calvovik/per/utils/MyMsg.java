/*
 * Holds two shared Chinese prompt texts for a failed network connection and an operation that
 * threw an exception.
 */
package cn.calvovik.per.utils;

/**
 * 提示消息
 * 
 */
public class MyMsg {
	// http
	public static final String NETFAIL = "网络连接失败";
	public static final String NETEXCEPTION = "操作失败(异常)";
}
