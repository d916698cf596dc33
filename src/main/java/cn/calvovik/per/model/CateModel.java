package cn.calvovik.per.model;

import lombok.Data;

/**
 * A job category of the category popup.
 */
@Data
public class CateModel {
    private int cateId;
    private String cate;
}
