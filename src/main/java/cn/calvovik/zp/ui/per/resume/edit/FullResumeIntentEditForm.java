/*
 * Holds the job intent edit fields: a custom job, up to three work and area wishes, and a door
 * area and city.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import lombok.Data;

@Data
public class FullResumeIntentEditForm {
	
	private Integer perType;

	private String customJob;
	
	private String workWill1;
	
	private String workWill2;
	
	private String workWill3;
	
	private String areaWill1;
	
	private String areaWill2;
	
	private String areaWill3;
	
	private String doorArea;
	
	private String doorCity;

}
