/*
 * Carries a single news title for IndexVO, with Lombok-generated accessors.
 */
package cn.jx.zp.data.main.vo;

import lombok.Data;

@Data
public class Index_NewsVO {
    private String title;
}
