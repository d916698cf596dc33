/*
 * Immutable Lombok holder of two low-version launch flags, set once through the generated
 * constructor.
 */
package cn.calvovik.zp.eventbus.event;

import lombok.Data;

@Data
public class LaunchEvent {

    private final boolean lowVersionWarning;

    private final boolean lowVersionExit;

}
