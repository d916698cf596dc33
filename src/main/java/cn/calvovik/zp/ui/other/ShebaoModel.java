/*
 * Row model for ShebaoAdapter wrapping one NewsDTO; Lombok @Data generates its accessors.
 */
package cn.calvovik.zp.ui.other;

import cn.calvovik.zp.srv.sys.pojo.dto.NewsDTO;

import lombok.Data;

@Data
public class ShebaoModel {
    private NewsDTO news;
}
