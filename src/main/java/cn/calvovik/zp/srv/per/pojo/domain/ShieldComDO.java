/*
 * Records one user blocking one company, storing the company name next to its id plus a deleted
 * flag; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package cn.calvovik.zp.srv.per.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class ShieldComDO {
    /**
     * 自增，主键
     */
    private Integer id;

    /**
     * Named ctime and utime here, unlike the createTime and updateTime fields of the remark and
     * work records in this package.
     */
    private LocalDateTime ctime;

    private LocalDateTime utime;

    /**
     * 用户id
     */
    private String perId;

    /**
     * 被屏蔽公司id
     */
    private String comId;

    /**
     * 是否删除
     */
    private Boolean deleted;

    /**
     * 公司名称
     */
    private String comName;
}
