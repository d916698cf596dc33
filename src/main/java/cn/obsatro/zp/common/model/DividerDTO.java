/*
 * Empty type with no fields, so only its type carries meaning.
 */
package cn.obsatro.zp.common.model;

public class DividerDTO {
    // 分隔线
}
