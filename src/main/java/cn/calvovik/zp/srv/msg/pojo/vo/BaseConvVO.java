/*
 * Abstract base for conversation list entries, sharing a title, a time, a content text and an
 * unread count.
 */
package cn.calvovik.zp.srv.msg.pojo.vo;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public abstract class BaseConvVO {
    /**
     * 显示标题
     */
    private String title;

    /**
     * 时间
     */
    private LocalDateTime time;

    private String content;

    /**
     * 未读消息
     */
    private int unreadCount;
}
