/*
 * Describes one row of the full resume editing list: cellType says which kind of row it is, and
 * the other fields carry that kind's data. Lombok generates the getters, setters, equals and
 * hashCode. Item providers each register under one CellType value and read resume from the model
 * to fill their views. Divider and work-experience rows also carry display settings, set through
 * the factory methods or the four-argument constructor.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import cn.calvovik.zp.srv.per.pojo.dto.WorkExpDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=false)
public class FullResumeEdit_Model {
	
	/** 基础资料块 */
	public static final int CellType_Basic = 1;
	
	/** 模块分隔线块 */
	public static final int CellType_Divider = 2;
	
	/** 求职意向块 */
	public static final int CellType_Intent = 3;
	
	/** 教育经历块 */
	public static final int CellType_Study = 4;
	
	/** 技能编辑块 */
	public static final int CellType_Skill = 5;
	
	/** 职场评价块 */
	public static final int CellType_Appraise = 6;
	
	/** 工作经历头部块 */
	public static final int CellType_ExpHeader = 8;
	
	/** 工作经历块 */
	public static final int CellType_Exp = 9;
	
	public static final int CellType_Count = 7;
	
	private Integer cellType;
	
	private ResumeVO resume;
	
	private WorkExpDTO workExp;
	
	/**
	 * The Boolean flags start at false, so only the border constructor and createOldWorkExp change
	 * them from that default.
	 */
	private Boolean exp_topBorder = false;
	
	private Boolean exp_bottomBorder = false;
	
	/**
	 * Set to true only by createOldWorkExp; such a row carries exp_resumeId and exp_oldContent,
	 * and its workExp stays null.
	 */
	private Boolean exp_old = false;
	
	private String exp_oldContent;
	
	private Integer exp_resumeId;
	
	/**
	 * Stays null unless the row was built by createDivider.
	 */
	private Integer divider_marginTop;
	
	/** 获得一个模块分隔线 */
	public static FullResumeEdit_Model createDivider(int marginTop) {
		FullResumeEdit_Model model = new FullResumeEdit_Model(CellType_Divider);
		model.setDivider_marginTop(marginTop);
		return model;
	}
	
	/** 获得一个模块分隔线，上边距为0 */
	public static FullResumeEdit_Model createDivider() {
		// Delegates with 0, so both divider factories build rows the same way.
		return createDivider(0);
	}
	
	/** 旧的工作经历  */
	public static FullResumeEdit_Model createOldWorkExp(int resumeId, 
			String resumeContent,boolean topBorder,boolean bottomBorder) {
		
		FullResumeEdit_Model model = new FullResumeEdit_Model(CellType_Exp);
		model.setExp_old(true);
		model.setExp_resumeId(resumeId);
		model.setExp_oldContent(resumeContent);
		model.setExp_topBorder(topBorder);
		model.setExp_bottomBorder(bottomBorder);
		
		return model;
	}
	
	public FullResumeEdit_Model(int cellType) {
		super();
		this.cellType = cellType;
	}
	
	public FullResumeEdit_Model(int cellType,ResumeVO resume) {
		super();
		this.cellType = cellType;
		this.resume = resume;
	}

	public FullResumeEdit_Model(int cellType, ResumeVO resume, WorkExpDTO workExp) {
		super();
		this.cellType = cellType;
		this.resume = resume;
		this.workExp = workExp;
	}
	
	/**
	 * Leaves resume null, so a row built this way carries only its work experience and border
	 * flags.
	 */
	public FullResumeEdit_Model(int cellType, WorkExpDTO workExp,boolean exp_topBorder,boolean exp_bottomBorder) {
		super();
		this.cellType = cellType;
		this.workExp = workExp;
		this.exp_topBorder = exp_topBorder;
		this.exp_bottomBorder = exp_bottomBorder;
	}
}
