package cn.calvovik.per.bean;

import lombok.Data;

/**
 * A job row of the old job lists; temp holds the joined experience/education/sex line.
 */
@Data
public class Job {
    private int jobId;
    private String jobName;
    private String comName;
    private String salary;
    private String lastUpdateTime;
    private String temp;
    private String distance;
}
