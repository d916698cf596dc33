/*
 * Groups one chat message with its related company, resume or admin records; Lombok supplies
 * accessors, and any field not set stays null.
 */
package cn.calvovik.zp.ui.base.model;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.srv.sys.pojo.dto.AdminDTO;
import cn.calvovik.zp.srv.user.pojo.dto.UserMsgDTO;

import lombok.Data;

@Data
public class ChatsModel {
    private UserMsgDTO msg;
    private V1_ComDTO com;
    private ResumeVO resume;
    private AdminDTO kf;
}
