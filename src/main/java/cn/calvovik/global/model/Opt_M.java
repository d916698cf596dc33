package cn.calvovik.global.model;

import cn.obsatro.zp.common.model.DictDTO;

/**
 * An option of the company-side pickers: a numeric id or a string id (salary) and a label; the
 * same item as DictDTO.
 */
public class Opt_M extends DictDTO {
}
