/*
 * Binds nearby job entries into adapter_joblist rows for a BaseQuickAdapter list with load-more
 * support. Each row gets the job name, the update time, the company name and the deal text.
 */
package cn.obsatro.zp.v1.app.ui.job;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.vo.V1_JobVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class NearJobsAdapter extends BaseQuickAdapter<V1_JobVO, BaseViewHolder> implements LoadMoreModule {

    public NearJobsAdapter() {
        super(R.layout.adapter_joblist);
    }

    @Override
    protected void convert(BaseViewHolder helper, V1_JobVO item) {
        helper.setText(R.id.jobName, item.getJobName())
                .setText(R.id.time, item.getUpdateTimeStr())
                .setText(R.id.comName, item.getCom().getComName())
                .setText(R.id.deal, item.getDealStr())
                .setGone(R.id.distance,false)
                .setGone(R.id.require,true);

        // The distance is shown only when the company's trimmed distance text is non-empty, which
        // overrides the earlier visible setting; the require view always stays hidden.
        String distanceStr = JString.trimToEmpty(item.getCom().getDistanceStr());
        helper.setText(R.id.distance, distanceStr)
                .setGone(R.id.distance, distanceStr.isEmpty());
    }
}
