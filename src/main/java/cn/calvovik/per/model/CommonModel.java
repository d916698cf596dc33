package cn.calvovik.per.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * A generic row of the company preview: flag 0 is the company card, 1 a job. The numbered fields
 * carry what the row type puts in them.
 */
@Data
public class CommonModel {
    private int flag;
    private String comId;
    private int jobType;
    private String settlementStr;
    private ArrayList<String> pics;
    private boolean bo1, bo2, bo3, bo4, bo5;
    private int int1, int2, int3, int4, int5, int6;
    private String str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13;
}
