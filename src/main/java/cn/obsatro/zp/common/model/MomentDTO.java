/*
 * Carries a post's author, brief text, images and engagement counts; Lombok generates accessors,
 * equality and toString over all fields.
 */
package cn.obsatro.zp.common.model;

import java.util.List;

import lombok.Data;

@Data
public class MomentDTO {
    private Integer id;

    private String face;

    private String nickname;

    private String updateTimeStr;

    private String brief;
    private Boolean expandBrief;
    private Boolean clipBrief;
    private List<String> imgList;

    private Integer hits;

    private Integer commentCount;

    private Integer likeCount;
    /**
     * Null until assigned, because the field is a boxed Boolean.
     */
    private Boolean hasLike;
}
