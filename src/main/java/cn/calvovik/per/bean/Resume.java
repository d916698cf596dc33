/*
 * Plain holder for one company entry: an int id, a separate string id, the name, industry, click
 * count and last update time. The click count and time are kept as strings, and every field is
 * read and written through getters and setters with no checks or conversion.
 */
package cn.calvovik.per.bean;

public class Resume {
	private int cid;//id号
	private String comName;//公司名称
	/**
	 * A second identifier kept as a string beside the int cid; nothing here ties the two together.
	 */
	private String comId;
	private String industry;//所属行业
	private String clicks;//浏览量
	private String lastUpdateTime;//最后更新时间
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getComName() {
		return comName;
	}
	public void setComName(String comName) {
		this.comName = comName;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getClicks() {
		return clicks;
	}
	public void setClicks(String clicks) {
		this.clicks = clicks;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}
}
