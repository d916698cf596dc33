package cn.obsatro.zp.person.adapter;

import androidx.annotation.Nullable;

import cn.jalvozo.javakit.utils.StringUtils;
import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Binds resume rows with one layout per item type. The type comes from each Resume_M's own
 * getItemType().
 */
public class ResumeListAdapter extends BaseDelegateMultiAdapter<Resume_M, BaseViewHolder> {

    public static final int ITEM_TYPE_FULL = 1;
    public static final int ITEM_TYPE_PART = 2;

    public ResumeListAdapter(@Nullable List<Resume_M> data) {
        super(data);

        // The delegate must be set before the types are registered, because addItemType is
        // called on the object that getMultiTypeDelegate returns.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<Resume_M>() {
            @Override
            public int getItemType(List<? extends Resume_M> data, int position) {
                return data.get(position).getItemType();
            }
        });

        getMultiTypeDelegate()
                .addItemType(ITEM_TYPE_FULL, R.layout.zp_person_adapter_fullresume1)
                .addItemType(ITEM_TYPE_PART, R.layout.zp_person_adapter_partresume1);

        // Child clicks of both row types; workStatus exists only in the full-time row.
        addChildClickViewIds(R.id.see, R.id.refresh, R.id.modify, R.id.workStatus, R.id.privacy,
                R.id.del, R.id.title_view, R.id.resumeName);
    }

    @Override
    protected void convert(BaseViewHolder helper, Resume_M item) {
        // The extra section and the arrow both follow showMore: the section shows with an up arrow
        // when it is true, and is hidden with a down arrow when it is false.
        helper.setGone(R.id.layout_more, !item.getShowMore());
        helper.setImageResource(R.id.more, item.getShowMore() ? R.drawable.arrow_up : R.drawable.arrow_down);
        String title = item.getResumeName();
        if (StringUtils.isEmpty(title)) {
            // Resumes without a name are titled by list position, counting from 1, so the first
            // row reads 我的简历1.
            title = "我的简历" + (helper.getLayoutPosition() + 1);
        }
        // A type other than the two registered ones matches no case, so its title is never set.
        switch (helper.getItemViewType()) {
            case ITEM_TYPE_FULL:
                // Only full-time rows have a workStatus view to click.
                helper.setText(R.id.title, title + "（全职）");
                break;
            case ITEM_TYPE_PART:
                helper.setText(R.id.title, title + "（兼职）");
                break;
        }
    }

}
