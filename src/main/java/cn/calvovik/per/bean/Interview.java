package cn.calvovik.per.bean;

import lombok.Data;

/**
 * An interview invitation received by the job seeker.
 */
@Data
public class Interview {
    private int interviewId;
    private String comName;
    private String jobName;
    private String salary;
    private String time;
    private boolean readFlag;
}
