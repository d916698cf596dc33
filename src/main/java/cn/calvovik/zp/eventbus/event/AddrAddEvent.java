/*
 * Lombok @Data holder carrying a single AddrOption as its event payload.
 */
package cn.calvovik.zp.eventbus.event;

import cn.jx.zp.data.core.model.AddrOption;

import lombok.Data;

@Data
public class AddrAddEvent {

    private AddrOption newObj;

}
