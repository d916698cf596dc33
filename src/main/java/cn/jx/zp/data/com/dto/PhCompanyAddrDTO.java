/*
 * Adds no fields; equality uses the superclass fields, toString lists none.
 */
package cn.jx.zp.data.com.dto;

import cn.jx.zp.data.com.domain.PhCompanyAddrDO;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = true)
public class PhCompanyAddrDTO extends PhCompanyAddrDO {
}
