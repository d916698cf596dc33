/*
 * Holds a numeric type, one company DTO, a list of show DTOs and one job DTO; Lombok @Data
 * generates the accessors.
 */
package cn.calvovik.zp.ui.com.model;

import cn.calvovik.zp.srv.qiye.pojo.dto.ShowDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_JobDTO;

import java.util.List;

import lombok.Data;

@Data
public class ComPreviewAdapterModel {
    private int type;
    private V1_ComDTO com;
    private List<ShowDTO> showList;
    private V1_JobDTO job;
}
