/*
 * Holds one fixed upper bound, 99999, named for full-resume handling.
 */
package cn.calvovik.zp.consts;

public class DictConsts {
	
	public static final int FULL_RESUME_DEAL_MAX = 99999;
	
}
