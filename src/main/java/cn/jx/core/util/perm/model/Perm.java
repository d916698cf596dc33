/*
 * Data holder pairing a permission group's display name with its permission codes. Lombok
 * generates its accessors and an all-arguments constructor.
 */
package cn.jx.core.util.perm.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 一组权限：向用户展示的名称和权限代码
 */
@Data
@AllArgsConstructor
public class Perm {
    private String name;
    private List<String> codes;
}
