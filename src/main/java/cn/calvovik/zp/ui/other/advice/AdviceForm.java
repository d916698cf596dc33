/*
 * Holds the phone number and message text of one advice submission, with accessors generated by
 * Lombok.
 */
package cn.calvovik.zp.ui.other.advice;

import lombok.Data;

@Data
public class AdviceForm {
	private String phone;
	private String content;

}
