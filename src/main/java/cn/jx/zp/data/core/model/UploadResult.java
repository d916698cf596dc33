package cn.jx.zp.data.core.model;

import lombok.Data;
import lombok.ToString;

/**
 * The fields are boxed, so width and height stay null until set.
 */
@Data
@ToString
public class UploadResult {

    private String fileName; // 文件名 2307190407001001.png

    private String fileUrl; // 文件Url  http://xxx

    private Integer imgW; // 宽

    private Integer imgH; // 高

}
