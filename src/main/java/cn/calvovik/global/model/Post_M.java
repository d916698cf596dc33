package cn.calvovik.global.model;

import lombok.Data;

/**
 * A job the job seeker has applied to; statusId is the state of the application and showStatus
 * whether to show it.
 */
@Data
public class Post_M {
    private int cid;
    private String comId;
    private String comName;
    private String title;
    private String time;
    private int statusId;
    private boolean showStatus;
}
