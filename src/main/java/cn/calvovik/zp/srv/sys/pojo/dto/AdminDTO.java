/*
 * Adds faceUrl and name to the admin record; equality includes inherited fields too.
 */
package cn.calvovik.zp.srv.sys.pojo.dto;

import cn.calvovik.zp.srv.sys.pojo.domain.AdminDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AdminDTO extends AdminDO {

    private String faceUrl;

    private String name;

}
