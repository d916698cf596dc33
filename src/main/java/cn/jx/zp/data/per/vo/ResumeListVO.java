package cn.jx.zp.data.per.vo;

import cn.jx.zp.data.com.dto.JobDTO;
import cn.jx.zp.data.core.model.MyPage;
import cn.jx.zp.data.core.model.TreeOption;

import java.util.List;

import lombok.Data;

/**
 * Answer of the resume list. fullClassList and jobList are present only when the form asked for
 * them; page.pageNum is the next page to ask for.
 */
@Data
public class ResumeListVO {
    private MyPage<ResumeItemVO> page;
    private List<TreeOption> fullClassList;
    private List<JobDTO> jobList;
}
