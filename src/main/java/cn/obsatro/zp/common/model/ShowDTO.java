package cn.obsatro.zp.common.model;

import lombok.Data;

/**
 * One picture of a company's showcase; paixu is its place in the order.
 */
@Data
public class ShowDTO {
    private Integer id;
    private String comId;
    private String imageUrl;
    private Integer paixu;
}
