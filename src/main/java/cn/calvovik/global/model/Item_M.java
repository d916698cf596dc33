package cn.calvovik.global.model;

import lombok.Data;

/**
 * A choice of the company info screens (industry, size...), keyed by a string id.
 */
@Data
public class Item_M {
    private String id;
    private String name;
}
