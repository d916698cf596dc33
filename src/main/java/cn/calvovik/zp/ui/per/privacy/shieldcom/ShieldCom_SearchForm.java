/*
 * Search request body, which ShieldSearch_Activity fills with page 1 and the typed key.
 */
package cn.calvovik.zp.ui.per.privacy.shieldcom;

import lombok.Data;

@Data
public class ShieldCom_SearchForm {

    private Boolean fetchShield;
    private Integer pageNum;
    private String key;

}
