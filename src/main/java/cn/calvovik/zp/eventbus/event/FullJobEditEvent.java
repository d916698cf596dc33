/*
 * Lombok @Data holder pairing a FullJobSubmitForm with require and jobClass strings.
 */
package cn.calvovik.zp.eventbus.event;

import cn.jx.zp.data.com.form.FullJobSubmitForm;

import lombok.Data;

@Data
public class FullJobEditEvent {

    private String require;

    private String jobClass;

    private FullJobSubmitForm editForm;

}
