/*
 * Pairs one thread message with the objects needed to draw its sender: the resume for questions,
 * the job and kf for answers.
 */
package cn.calvovik.zp.ui.com.job;

import cn.calvovik.zp.srv.msg.pojo.dto.JobMsgDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.srv.qiye.pojo.vo.V1_JobVO;
import cn.calvovik.zp.srv.sys.pojo.dto.AdminDTO;

import lombok.Data;

@Data
public class JobMsgPopupModel {
    private JobMsgDTO msg;
    private V1_JobVO job;
    private ResumeVO resume;
    private AdminDTO kf;
}
