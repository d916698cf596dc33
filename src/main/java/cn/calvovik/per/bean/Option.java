package cn.calvovik.per.bean;

/**
 * An option row (id and name) of the old pickers; the same item as the data layer's Option.
 */
public class Option extends cn.jx.zp.data.core.model.Option {
}
