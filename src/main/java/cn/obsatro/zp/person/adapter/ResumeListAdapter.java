package cn.obsatro.zp.person.adapter;

import androidx.annotation.Nullable;

import cn.jalvozo.javakit.utils.StringUtils;
import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

/**
 * Binds resume rows with one layout per item type. The type comes from each Resume_M's own
 * getItemType().
 */
public class ResumeListAdapter extends BaseQuickAdapter<Resume_M, BaseViewHolder> {

    public static final int ITEM_TYPE_FULL = 1;
    public static final int ITEM_TYPE_PART = 2;

    public ResumeListAdapter(@Nullable List<Resume_M> data) {
        super(data);

        // The delegate must be set before the types are registered, because registerItemType is
        // called on the object that getMultiTypeDelegate returns.
        setMultiTypeDelegate(new MultiTypeDelegate<Resume_M>() {
            @Override
            protected int getItemType(Resume_M resume) {
                return resume.getItemType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(ITEM_TYPE_FULL, R.layout.zp_person_adapter_fullresume1)
                .registerItemType(ITEM_TYPE_PART, R.layout.zp_person_adapter_partresume1);
    }

    @Override
    protected void convert(BaseViewHolder helper, Resume_M item) {
        // The extra section and the arrow both follow showMore: the section shows with an up arrow
        // when it is true, and is hidden with a down arrow when it is false.
        helper.setGone(R.id.layout_more, item.getShowMore());
        helper.setImageResource(R.id.more, item.getShowMore() ? R.drawable.arrow_up : R.drawable.arrow_down);
        String title = item.getResumeName();
        if (StringUtils.isEmpty(title)) {
            // Resumes without a name are titled by list position, counting from 1, so the first
            // row reads 我的简历1.
            title = "我的简历" + (helper.getLayoutPosition() + 1);
        }
        // A type other than the two registered ones matches no case, so its title is never set and
        // no child clicks are bound.
        switch (helper.getItemViewType()) {
            case ITEM_TYPE_FULL:
                // Only full-time rows listen for clicks on workStatus.
                helper
                        .setText(R.id.title, title + "（全职）")
                        .addOnClickListener(R.id.see)
                        .addOnClickListener(R.id.refresh)
                        .addOnClickListener(R.id.modify)
                        .addOnClickListener(R.id.workStatus)
                        .addOnClickListener(R.id.privacy)
                        .addOnClickListener(R.id.del)
                        .addOnClickListener(R.id.title_view)
                        .addOnClickListener(R.id.resumeName);
                break;
            case ITEM_TYPE_PART:
                helper
                        .setText(R.id.title, title + "（兼职）")
                        .addOnClickListener(R.id.see)
                        .addOnClickListener(R.id.refresh)
                        .addOnClickListener(R.id.modify)
                        .addOnClickListener(R.id.privacy)
                        .addOnClickListener(R.id.del)
                        .addOnClickListener(R.id.title_view)
                        .addOnClickListener(R.id.resumeName);
                break;
        }
    }

}
