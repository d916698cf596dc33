/*
 * Immutable Lombok holder of job id, person id and unread count, built through the constructor
 * @Data generates for final fields.
 */
package cn.calvovik.zp.eventbus.event;

import lombok.Data;

@Data
public class JobConversationEvent {

    private final int jobId;

    private final String perId;

    private final int unReadCount;

}
