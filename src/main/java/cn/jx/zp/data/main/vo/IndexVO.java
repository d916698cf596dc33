/*
 * Data holder for an index screen, grouping slider entries, a news item and paged job and resume
 * lists, with Lombok-generated accessors.
 */
package cn.jx.zp.data.main.vo;

import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.core.model.MyPage;
import cn.jx.zp.data.per.vo.ResumeItemVO;

import java.util.List;

import lombok.Data;

@Data
public class IndexVO {

    private List<Index_SliderVO> sliderList;
    private Index_NewsVO news;

    private MyPage<JobItemVO> lastJobPage;
    private MyPage<JobItemVO> recommendJobPage;

    private MyPage<ResumeItemVO> lastResumePage;
    private MyPage<ResumeItemVO> recommendResumePage;
}
