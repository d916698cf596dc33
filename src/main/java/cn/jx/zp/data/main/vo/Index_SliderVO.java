/*
 * Slider entry holding an image reference, its width and height, and a path.
 */
package cn.jx.zp.data.main.vo;

import lombok.Data;

@Data
public class Index_SliderVO {

    private Integer imgW;
    private Integer imgH;
    private String img;
    private String path;
}
