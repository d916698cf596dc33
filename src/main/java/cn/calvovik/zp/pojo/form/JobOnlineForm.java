/*
 * Carries a single end time, kept as text and not parsed here.
 */
package cn.calvovik.zp.pojo.form;

import lombok.Data;

@Data
public class JobOnlineForm {

    // 下架时间
    private String endTime;
}
