package cn.obsatro.zp.common.model;

import lombok.Data;

/**
 * A titled section header in the home list.
 */
@Data
public class SectionDTO {
    private String title;
}
