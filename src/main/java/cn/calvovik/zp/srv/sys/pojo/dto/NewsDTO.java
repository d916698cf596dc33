/*
 * Adds plainContent and htmlContent to the news record; equality includes inherited fields too.
 */
package cn.calvovik.zp.srv.sys.pojo.dto;

import cn.calvovik.zp.srv.sys.pojo.domain.NewsDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NewsDTO extends NewsDO {

    private String plainContent;

    private String htmlContent;

}
