/*
 * Holds one advert record as the item behind a video list cell; Lombok's @Data generates its
 * getter and setter.
 */
package cn.calvovik.zp.ui.other;

import cn.calvovik.zp.srv.sys.v1.pojo.dto.AdvertDataDTO;

import lombok.Data;

@Data
public class ShipinModel {

    //============================================== 字段 ===================================================

    private AdvertDataDTO obj;
}
