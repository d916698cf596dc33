package cn.calvovik.per.model;

import lombok.Data;

/**
 * A search keyword and the time (milliseconds, as text) it was stored under.
 */
@Data
public class KeywordsModel {
    private String time;
    private String keywords;
}
