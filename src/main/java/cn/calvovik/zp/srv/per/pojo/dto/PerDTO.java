package cn.calvovik.zp.srv.per.pojo.dto;

import cn.calvovik.zp.srv.per.pojo.domain.PerDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because of callSuper, equals and hashCode also compare the inherited PerDO fields. Lombok
 * generates accessors for the added SMS code, ticket, sex and education strings, age and token.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PerDTO extends PerDO {
    /**
     * 短信验证码
     */
    private String smsCode;
    /**
     * 验证码票据
     */
    private String ticket;
    /**
     * 性别字符串
     */
    private String sexStr;
    /**
     * 年龄
     */
    private Integer age;
    /**
     * 学历字符串
     */
    private String edusStr;
    /**
     * 令牌
     */
    private String token;
}
