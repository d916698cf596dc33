/*
 * Carries the second job edit page's startup data: option lists for experience, education and age,
 * contact details with paired Boolean flags, area entries and address lists.
 */
package cn.jx.zp.data.com.vo;

import cn.jx.zp.data.com.dto.PhCompanyAddrDTO;
import cn.jx.zp.data.core.model.Option;
import cn.jx.zp.data.sys.dto.V1DictQuhuaDTO;
import lombok.Data;

import java.util.List;

/**
 * 企业招聘岗位信息编辑页面2的初始化数据
 */

@Data
public class FullAdd2InitVO {
    /**
     * 最小工作经历
     */
    private List<Option> worksList;
    /**
     * 最低学历
     */
    private List<Option> edusList;
    /**
     * 最小年龄
     */
    private List<Option> ageList;

    /**
     * 联系人
     */
    private String contactPerson;
    /**
     * 电话
     */
    private String phone;
    /**
     * Flag paired with phone; as a Boolean wrapper it can be null as well as true or false.
     */
    private Boolean phoneKeep;
    /**
     * 手机
     */
    private String mobile;
    /**
     * Flag paired with mobile, nullable like phoneKeep.
     */
    private Boolean mobileKeep;
    /**
     * 微信
     */
    private String wx;
    /**
     * Flag paired with wx, nullable like phoneKeep.
     */
    private Boolean wxKeep;


    /**
     * 用人区划
     */
    private List<V1DictQuhuaDTO> quhuaList;
    /**
     * 区划层级
     */
    private int[] wujiang;
    /**
     * 用人单位地址
     */
    private List<PhCompanyAddrDTO> addrList;
}
