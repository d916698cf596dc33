package cn.calvovik.per.bean;

import lombok.Data;

/**
 * A job the job seeker has collected.
 */
@Data
public class Collect {
    private int id;
    private int cid;
    private String comId;
    private String comName;
    private String jobName;
    private String status;
    private String time;
}
