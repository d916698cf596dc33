/*
 * Initial data for the job list: one page of JobItemVO rows plus tree-shaped category options.
 */
package cn.jx.zp.data.com.vo;

import cn.jx.zp.data.core.model.MyPage;
import cn.jx.zp.data.core.model.TreeOption;
import lombok.Data;

import java.util.List;

/**
 * 岗位列表初始化数据
 */
@Data
public class JobListVO {
    private MyPage<JobItemVO> page;
    /*岗位类别选项*/
    private List<TreeOption> fullClassList;
}
