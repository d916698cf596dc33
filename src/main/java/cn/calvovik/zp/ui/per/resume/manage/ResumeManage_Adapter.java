/*
 * Shows resumes as a multi-type list. getItemType sends full-time resumes to one provider and all
 * other resume types to a part-time provider. Each provider receives only the child clicks
 * registered here and forwards them to the activity passed in.
 */
package cn.calvovik.zp.ui.per.resume.manage;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.ResumeTypeEnum;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class ResumeManage_Adapter extends BaseProviderMultiAdapter<Object> {

    public ResumeManage_Adapter(ResumeManage_Activity activity) {
        super();
        ResumeManage_FullProvider fullProvider = new ResumeManage_FullProvider(ResumeTypeEnum.Full.getId(), activity);
        // Full-time rows also register the gzzk status view; part-time rows omit it, so the status
        // picker is reachable only from full-time rows.
        fullProvider.addChildClickViewIds(R.id.preview, R.id.refresh, R.id.modify, R.id.gzzk, R.id.privacy, R.id.del, R.id.more, R.id.resumeName);
        ResumeManage_PartProvider partProvider = new ResumeManage_PartProvider(ResumeTypeEnum.Part.getId(), activity);
        partProvider.addChildClickViewIds(R.id.preview, R.id.refresh, R.id.modify, R.id.privacy, R.id.del, R.id.more, R.id.resumeName);
        addItemProvider(fullProvider);
        addItemProvider(partProvider);
    }

    @Override
    protected int getItemType(List<?> data, int position) {
        // Returns the full-time type id for full-time resumes and the part-time id for any other
        // resume type. Entries that are not a ResumeManage_Obj get 0.
        Object object = data.get(position);
        if (object instanceof ResumeManage_Obj) {
            ResumeManage_Obj obj = (ResumeManage_Obj) object;
            if (obj.getVo().getResumeType().equals(ResumeTypeEnum.Full.getId()))
                return ResumeTypeEnum.Full.getId();
            return ResumeTypeEnum.Part.getId();
        }
        return 0;
    }
}
