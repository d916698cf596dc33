package cn.jx.zp.data.com.domain;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 商务用户信息
 */
@Data
@NoArgsConstructor
public class PhCompanyBaseDO{

    /**
     * 主键
     */
    private Integer ncid;
    /**
     * 企业ID
     */
    private String comId;

    /********************************** 基本信息 *********************************/
    /**
     * 用户名
     */
    private String username;
    /**
     * 密码
     */
    private String password;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 密码提示问题
     */
    private String question;
    /**
     * 密码提示问题答案
     */
    private String answer;
    /**
     * 营业执照扫描件（三证合一后全部使用该字段，旧有数据可以不变）
     */
    private String licence;

    /*********************************  附加信息 *********************************/
    /**
     * 企业类别，行业1
     */
    private Integer industry;
    /**
     * 集新168的企业类别，行业2
     */
    private Integer industryJX168;
    /**
     * 性质
     */
    private Integer properity;
    /**
     * 注册年份
     */
    private Integer set_year;
    /**
     * 注册月份
     */
    private Integer set_month;
    /**
     * 注册日期
     */
    private Integer set_day;
    /**
     * 企业人数
     */
    private Integer workers;
    /**
     * 注册资金
     */
    private BigDecimal regCurrency;
    /**
     * 货币类型
     */
    private Integer currencyType;
    /**
     * 企业简介
     */
    private String companyMemo;
    /**
     * 联系人
     */
    private String contactPerson;
    /**
     * 电话
     */
    private String phone;
    /**
     * 手机
     */
    private String mobile;
    /**
     * 电话对外公开
     */
    private Boolean phoneKeep;
    /**
     * 传真
     */
    private String companyFax;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 邮箱对外公开
     */
    private Boolean emailKeep;
    /**
     * 地区
     */
    private String locusArea;

    /*********************************  联系信息 *********************************/
    /**
     * 市区
     */
    private String locusCity;
    /**
     * 县或区
     */
    private String locusDist;
    /**
     * 乡镇
     */
    private String locusTown;
    /**
     * 地址
     */
    private String address;
    /**
     * 邮编
     */
    private String zipCode;
    /**
     * 公司网站
     */
    private String webHome;

    /*********************************  系统信息 *********************************/
    /**
     * 注册日期
     */
    private LocalDateTime regDate;
    /**
     * 最后登陆IP
     */
    private String lastIp;
    /**
     * 登陆次数
     */
    private Integer loginCount;
    /**
     * 最近登陆日期
     */
    private LocalDateTime lastDate;
    /**
     * 资料最后更新时间
     */
    private LocalDateTime lastUpdateTime;

    /*********************************  公司logo *********************************/
    /**
     * 公司LOGO地址
     */
    private String logoUrl;
    /**
     * 公开logo
     */
    private Boolean logoKeep;

    /**************************** 南昌增值服务信息 ****************************/
    /**
     * 标记
     */
    private Boolean ncVipFlag;
    /**
     * 成为会员日
     */
    private LocalDateTime ncVipDate;
    /**
     * 会员过期时间
     */
    private LocalDateTime ncVipEndDate;
    /**
     * 会员级别
     */
    private Integer ncVipLevel;
    /**
     * 会员点击量
     */
    private Integer ncVipClicks;
    /**
     * 招聘职位数
     */
    private Integer ncVipJobs;
    /**
     * 申请日期
     */
    private LocalDateTime ncVipApplyDate;
    /**
     * 预付
     */
    private BigDecimal uCurrency;
    /**
     * 消费
     */
    private BigDecimal uConsume;
    /**
     * 消费次数
     */
    private Integer uConCount;
    /**
     * 级别：0:普通,1:铜,2:银,3:黄金,4:钻石
     */
    private Integer uType;
    /**
     * 浏览量
     */
    private Integer viewClicks;
    /**
     * 招聘次数
     */
    private Integer publishCount;

    /***************************** 审核及视频信息 *****************************/
    /**
     * 标记
     */
    private Boolean flag;
    /**
     * 公司视频会员
     */
    private Boolean ncVideo;
    /**
     * 公司视频标记
     */
    private Integer videoFlag;
    /**
     * 视频开通时间
     */
    private LocalDateTime videoDate;
    /**
     * 视频结束时间
     */
    private LocalDateTime videoEndDate;
    /**
     * 公司视频地址
     */
    private String videoFile;

    /*************************** 认证信息 ***************************/
    /**
     * 认证证书url
     */
    private String certUrl;
    /**
     * 认证认证标识
     */
    private Integer certFlag;
    /**
     * 认证认证等级
     */
    private Integer certLevel;

    /*************************** 个性信息 ***************************/

    /**
     * 微官网地址
     */
    private String websub;

    /**
     * 微官网
     */
    private Integer websubKey;

    /**
     * 公司名称关闭记录状态
     */
    private Integer closeView;
    /**
     * 模板
     */
    private String template;
    /**
     * 公司BANNER图
     */
    private String templateBanner;
    /**
     * 公司DROPLOGO图
     */
    private String templateLogo;
    /**
     * 公司模板Flash地址
     */
    private String templateShow;
    /**
     * 公司营业执照地址
     */
    private String license;
    /**
     * 公交线路
     */
    private String busLine;
    /**
     * 地图x
     */
    private String mapx;
    /**
     * 地图y
     */
    private String mapy;
    /**
     * 最后一次招聘日期
     */
    private LocalDateTime lastPublish;
    /**
     * 最后一次刷新日期
     */
    private LocalDateTime lastRefresh;
    /**
     * 排序
     */
    private Integer paixu;
    /**
     * 置顶标志：1为热门公司，2为推荐公司，0为一般
     */
    private Integer itemTop;

    /*************************** 其他字段 ***************************/
    /**
     * 加入标记
     */
    private Boolean joinToCnfz;
    /**
     * 浏览标记
     */
    private Integer viewFlag;
    /**
     * 服务类型(0普通会员1付费)
     */
    private Integer serType;

    /*************************** 集新Vip ***************************/
    /**
     * 标记
     */
    private Boolean jxVipFlag;
    /**
     * 开通日期
     */
    private LocalDateTime jxVipDate;
    /**
     * 过期日
     */
    private LocalDateTime jxVipEndDate;
    /**
     * 级别
     */
    private Integer jxVipLevel;
    /**
     * 浏览量
     */
    private Integer jxVipClicks;
    /**
     * 招聘数
     */
    private Integer jxVipJobs;
    /**
     * 申请日期
     */
    private LocalDateTime jxVipApplyDate;
    /**
     * SArea
     */
    private String sArea;
    /**
     * 手机对外公开
     */
    private Boolean mobileKeep;
    /**
     * 最后登陆设备(1PC 2 wap 3Android 4IOS)
     */
    private Integer lastClient;
    /**
     * 公司类型
     */
    private Integer typeId;
    
    /*************************** 企业信息审核 ***************************/
    /**
     * 住所，企业信息审核用
     */
    private String residence;
    /**
     * 法定代表人，企业信息审核用
     */
    private String legalPerson;
    /**
     * 注册资本，企业信息审核用
     */
    private String capital;
    /**
     * 成立日期，企业信息审核用
     */
    private String establishDate;
    /**
     * 营业期限，企业信息审核用
     */
    private String endDate;
    /**
     * 社会信用代码，企业信息审核用
     */
    private String code;
    /**
     * 经营范围，企业信息审核用
     */
    private String scope;
    /**
     * 企业信息更新时间
     */
    private LocalDateTime infoUpdate;
    /**
     * 更新时所用的IP，企业信息审核用
     */
    private String infoAddip;
    /**
     * 添加人，企业信息审核用
     */
    private String addUser;
    /**
     * 公司类型(信息公示勾选)
     */
    private String typeStr;
    /**
     * 经营范围(信息公示勾选)
     */
    private String scopeStr;
    /**
     * 企业类型(信息公示勾选)
     */
    private String companyStr;

    /*************************** 浏览记录 ***************************/
    /**
     * 普通电话点击量
     */
    private Integer commonPhoneClicks;

    /*************************** 分享记录 ***************************/
    /**
     * 分享次数
     */
    private Integer shareCount;
    /**
     * 最后分享时间
     */
    private LocalDateTime lastShareTime;
    /**
     * LOGO图片最后更新时间
     */
    private LocalDateTime logoUpdate;
    /**
     * 营业执照最后更新时间
     */
    private LocalDateTime licenseUpdate;
    /**
     * 地图名称
     */
    private String mapName;
    /**
     * 地图地址
     */
    private String mapAddress;
    /**
     * license_keep
     */
    private Boolean licenseKeep;
    /**
     * 刷新次数
     */
    private Integer refreshCount;
    /**
     * 浏览提醒
     */
    private Integer viewRemind;
    /**
     * 备注
     */
    private Integer remark_flag;
    /**
     * 从搜索登录的
     */
    private Boolean loginSite;
    /**
     * 获取openid时的参数
     */
    private String mpUserId;

    /*************************** 后台编辑审核人员用 ***************************/
    /**
     * 修改内容标记（公司修改提交后，需要管理人员审核）
     */
    private Integer changeFlag;
    /**
     * 未审核原因
     */
    private String unpassReason;
    /**
     * 未通过审查是否回拨
     */
    private Boolean unpassCall;

    /*************************** APP 找朋友的相关设置/第三方登录 ***************************/
    /**
     * APP内找朋友设置
     * 0或者不看表示非APP登录，都归到正常一列
     * 1表示禁止朋友找到我
     * 2表示允许朋友找到我，但不出现在“新发现的朋友”里，且不在“可能认识的企业”列中出现，直到他主动把我加为朋友。
     */
    private Integer status;
    /**
     * wechat接口的unionid
     */
    private String wxUnionid;
    /**
     * 微信号昵称
     */
    private String wxNickname;
    /**
     * 微信头像图片
     */
    private String wxFace;
    /**
     * 信息完成度优化，一级地址
     */
    private Integer locusId1;
    /**
     * 信息完成度优化，二级地址
     */
    private Integer locusId2;
    /**
     * 信息完成度优化，三级地址
     */
    private Integer locusId3;
    /**
     * 信息完成度优化，四级地址
     */
    private Integer locusId4;
    /**
     * APP端是否已经通知过“营业执照未填写的修改提示”，1---已提示（兼容跳过的情况）；0---未提示
     */
    private Boolean appNoticeLicenseDialog;
    /**
     * 行业标签
     */
    private String industryIds;
    /**
     * 认证标记(0：未认证 1：已认证)
     */
    private Boolean flagRenzheng;
    /**
     * 热招单位/竞聘上岗关联
     */
    private Boolean flagHotPart;
    /**
     * 微信
     */
    private String wx;
    /**
     * 微信号对外公开
     */
    private Boolean wxKeep;
    /**
     * logo更新时间
     */
    private LocalDateTime logoUtime;
    /**
     * logo检测状态
     */
    private Integer logoStatus;
    /**
     * logo不通过的原因
     */
    private String logoStatusContent;
    /**
     * 修改时间
     */
    private LocalDateTime mtime;
}
