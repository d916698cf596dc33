package cn.jx.zp.data.com.domain;

import java.time.LocalDateTime;

import lombok.Data;

/** 
* @Description: 企业数据对象
*/
@Data
public class ComDO {

    private String comId;				        //编号
	
	private String username;					//用户名
	private String password;					//密码
	private Boolean pass;						//是否通过审核   0不通过，1通过
	private Integer status;					    //发布状态    0保存  1发布  2过期  3锁定  4草稿
	private String unpassReason;				//不通过原因
	private String comName;					    //企业名称
	private Boolean vip;					    //是否是VIP
	private Boolean flagRenzheng;				//是否已认证
	private LocalDateTime updateTime;			//最后一次更新时间
	private String logo;						//LOGO图片
	private String brief;						//简介
	private String contact;						//联系人
	private String phone;						//联系电话
	private Boolean phoneKeep;					//保密
	private String mobile;						//手机
	private Boolean mobileKeep;					//保密
	private String email;						//电子邮箱
    private Boolean emailKeep;					//保密
    private String fax;							//传真,
    private String addr; 				        //地址
    private Boolean flagHotPart; 		        //合作热点标识
    /**
     * Coordinates are kept as text and must be parsed before any arithmetic.
     */
    private String lng; 				        //经度
    private String lat; 				        //纬度
    private LocalDateTime loginTime;			//最后一次登录时间
	private Boolean loginSite; 				    //是否在任何地方登陆
	private LocalDateTime regTime;			    //注册时间

	private Integer id;						    //编号
	private Integer loginCount; 				//登录总次数
	private String lastIp; 				        //最后一次登录IP
	private Integer lastClient; 				//最后一次登录终端  1PC  2手机端  3微信端
	private String industryIds;					//行业id
	private Integer property; 				    //企业性质
	private Integer workers; 				    //员工数
    private String wx; 						    //微信
	private Boolean wxKeep;					    //保密

    private Integer locusId1;   				//地区Id 最大的地区
    private Integer locusId2;   				//地区Id 第二个地区
    private Integer locusId3;					//地区Id 第3个地区
    private Integer locusId4;					//地区Id 第4个地区


    private LocalDateTime vipEndTime;			//会员到期日期
    private LocalDateTime vipStartTime;           //VIP开通日期
    private Integer vipLevel;					//VIP等级
    private Integer vipClicks;					//VIP点击量
    private Integer vipJobs;					//VIP岗位数
    /**
     * The codes are not month counts: 6 means a full year and 2 means a quarter.
     */
    private Integer serType;					//服务类型  0代表黄页 或无服务期限； 1,2,3,6代表 包月,季度,半年,全年
    
    private String licenseCode;					//营业执照号
    private String license;						//营业执照
    private Boolean licenseKeep;				//保密
    private LocalDateTime licenseUpdate;		//营业执照上传时间
    
	private LocalDateTime logoUtime;			//LOGO最后上传时间
	/**
	 * Null is a separate state here, not the same as 0, so check for null before unboxing.
	 */
	private Integer logoStatus;					//图片审核状态 0待审核 1不通过 2通过 null无需审核
	private String logoStatusContent;			//图片审核不通过详细内容
	
    private Integer refreshCount;				//刷新次数
    private Integer viewClicks;					//总点击量

	private LocalDateTime mtime;                //源数据时间
	
}
