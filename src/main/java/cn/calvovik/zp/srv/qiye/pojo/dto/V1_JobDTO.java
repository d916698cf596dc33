/*
 * Extends the job domain object with display-ready values such as formatted strings, HTML and
 * plain brief text, a new-job flag and two work time windows. Lombok generates setters at class
 * level and a getter on each field.
 */
package cn.calvovik.zp.srv.qiye.pojo.dto;

import cn.calvovik.zp.srv.qiye.pojo.domain.V1_JobDO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalTime;

@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class V1_JobDTO extends V1_JobDO {
    @Getter
    private String pcUrl;
    @Getter
    private Boolean flagNew;
    @Getter
    private String dealStr;
    @Getter
    private String dealUnitStr;
    @Getter
    private String worksStr;
    @Getter
    private String edusStr;
    @Getter
    private String ageStr;
    @Getter
    private String sexStr;
    @Getter
    private String workAreaStr;
    @Getter
    private String htmlBrief;
    @Getter
    private String plainBrief;
    @Getter
    private String updateTimeStr;
    @Getter
    private String settlementStr;
    @Getter
    private String dealTypeStr;
    @Getter
    private String jobSortStr;
    /**
     * Two start/end pairs hold two daily work periods as times of day without a date.
     */
    @Getter
    private LocalTime work1StartTime;
    @Getter
    private LocalTime work1EndTime;
    @Getter
    private LocalTime work2StartTime;
    @Getter
    private LocalTime work2EndTime;
    @Getter
    private String workTimeStr;
}
