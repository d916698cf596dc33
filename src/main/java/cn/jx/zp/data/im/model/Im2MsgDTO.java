/*
 * Lombok message body: id, type code, title and text content.
 */
package cn.jx.zp.data.im.model;

import lombok.Data;

@Data
public class Im2MsgDTO {
    private Long id;
    private Integer msgType;
    private String title;
    private String content;
}
