/*
 * Lombok data holder that pairs a job id and a person id with an opened flag, built empty or with
 * all three values.
 */
package cn.calvovik.zp.ui.per.resume;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 空岗咨询
 */
@Data
@NoArgsConstructor
public class ZixunModel {
    private int jobId;
    private String perId;
    private boolean opened;

    public ZixunModel(int jobId, String perId, boolean opened) {
        this.jobId = jobId;
        this.perId = perId;
        this.opened = opened;
    }
}
