/*
 * JSON body for the reorder request, holding ids in the new display order.
 */
package cn.calvovik.zp.ui.com.show;

import java.util.List;

import lombok.Data;

@Data
public class ShowPaixuForm {

    private List<Integer> ids;
}
