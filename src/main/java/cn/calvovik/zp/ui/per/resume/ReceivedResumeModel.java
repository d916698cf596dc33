/*
 * Row wrapper whose status selects whether invited or posted holds the data to bind; Lombok @Data
 * generates the accessors.
 */
package cn.calvovik.zp.ui.per.resume;

import cn.calvovik.zp.srv.per.pojo.vo.PostVO;
import cn.calvovik.zp.srv.qiye.pojo.vo.InvitedVO;

import lombok.Data;

@Data
public class ReceivedResumeModel {
    private Integer status;
    private InvitedVO invited;
    private PostVO posted;
}
