/*
 * Routes each FullResumeEdit_Model row to a provider by its cell type and registers which child
 * views report clicks. Every section provider that can edit listens on R.id.edit. The experience
 * row provider also listens on R.id.remove and receives the activity so it can start editors and
 * show dialogs.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FullResumeEdit_Adapter extends BaseProviderMultiAdapter<FullResumeEdit_Model> {

    public FullResumeEdit_Adapter(FullResumeEdit_Activity activity) {
        BaseItemProvider<FullResumeEdit_Model> basicProvider = new FullResumeEdit_BasicProvider();
        basicProvider.addChildClickViewIds(R.id.edit);

        BaseItemProvider<FullResumeEdit_Model> intentProvider = new FullResumeEdit_IntentProvider();
        intentProvider.addChildClickViewIds(R.id.edit);

        BaseItemProvider<FullResumeEdit_Model> studyProvider = new FullResumeEdit_StudyProvider();
        studyProvider.addChildClickViewIds(R.id.edit);

        BaseItemProvider<FullResumeEdit_Model> skillProvider = new FullResumeEdit_SkillProvider();
        skillProvider.addChildClickViewIds(R.id.edit);

        BaseItemProvider<FullResumeEdit_Model> appraiseProvider = new FullResumeEdit_AppraiseProvider();
        appraiseProvider.addChildClickViewIds(R.id.edit);

        BaseItemProvider<FullResumeEdit_Model> expHeaderProvider = new FullResumeEdit_ExpHeaderProvider();
        expHeaderProvider.addChildClickViewIds(R.id.edit);

        // Only this provider takes the activity in its constructor; the others cast getContext()
        // to Activity when they start an editor.
        BaseItemProvider<FullResumeEdit_Model> expProvider = new FullResumeEdit_ExpProvider(activity);
        expProvider.addChildClickViewIds(R.id.edit, R.id.remove);

        addItemProvider(new FullResumeEdit_DividerProvider());
        addItemProvider(new FullResumeEdit_CountProvider());
        addItemProvider(basicProvider);
        addItemProvider(intentProvider);
        addItemProvider(studyProvider);
        addItemProvider(skillProvider);
        addItemProvider(appraiseProvider);
        addItemProvider(expHeaderProvider);
        addItemProvider(expProvider);
    }


    @Override
    protected int getItemType(List<? extends FullResumeEdit_Model> list, int position) {
        // The model's cell type must equal some registered provider's getItemViewType. For
        // example, 9 selects the experience row provider and 2 the divider.
        return list.get(position).getCellType();
    }

    @Override
    protected void bindChildClick(BaseViewHolder viewHolder, int viewType) {
        super.bindChildClick(viewHolder, viewType);
    }
}
