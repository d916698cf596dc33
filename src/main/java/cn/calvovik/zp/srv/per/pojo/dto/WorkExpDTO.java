/*
 * Extends the work-experience record with two pairs of html and plain strings, and Lombok equality
 * also compares the inherited fields.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import cn.calvovik.zp.srv.per.pojo.domain.WorkExpDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WorkExpDTO extends WorkExpDO {

    private String plainContent;

    private String htmlContent ;

    private String htmlString ;

    private String plainString ;



}
