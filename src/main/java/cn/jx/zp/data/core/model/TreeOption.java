/*
 * Option with nested child options; children starts as an empty list rather than null, so a new
 * node accepts children at once.
 */
package cn.jx.zp.data.core.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@Data
@EqualsAndHashCode(callSuper = true)
public class TreeOption extends Option {

    private List<TreeOption> children = new ArrayList<>();

}
