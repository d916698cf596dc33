/*
 * Carries the phone number, reason id, remark and joined picture names of a complaint.
 */
package cn.calvovik.zp.ui.com.job.tousu;

import lombok.Data;

@Data
public class JobTousuForm {
    private String mobile;
    private Integer reasonId;
    private String content;
    private String pics;
}
