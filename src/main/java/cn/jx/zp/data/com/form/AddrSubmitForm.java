/*
 * Lombok @Data form holding four area ids and a free-text detail.
 */
package cn.jx.zp.data.com.form;

import lombok.Data;

@Data
public class AddrSubmitForm {
    private Integer areaId1;
    private Integer areaId2;
    private Integer areaId3;
    private Integer areaId4;
    private String detail;
}
