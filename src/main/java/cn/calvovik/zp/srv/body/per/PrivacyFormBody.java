/*
 * Groups four keep flags for privacy settings: resume display, face, name and phone number.
 */
package cn.calvovik.zp.srv.body.per;

import lombok.Data;

/**
 * Because the flags are Boolean wrappers, a field that was never supplied stays null.
 */
@Data
public class PrivacyFormBody {

    /**
     * 保留简历显示
     */
    private Boolean resumeKeep;

    /**
     * 保留人脸
     */
    private Boolean faceKeep;

    /**
     * 保留名称
     */
    private Boolean nameKeep;

    /**
     * 保留手机号码
     */
    private Boolean phoneKeep;

}
