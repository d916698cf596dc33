/*
 * Renders a mixed home-screen list in which each element is a job, a resume, a section title or
 * anything else, which becomes a divider row. The constructor installs a delegate that picks a
 * view type from the element's runtime class, then maps each view type to its layout. convert
 * later switches on that same view type to cast the element and fill the row. Jobs and resumes
 * load remote images through Glide with local fallbacks, and both hide a separator on the first
 * data row below any header views. Divider rows get no binding.
 */
package cn.obsatro.zp.front.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.common.model.SectionDTO;
import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeAdapter extends BaseDelegateMultiAdapter<Object, BaseViewHolder> {

    /**
     * View type ids returned by the delegate; the same constants key both the layout registration
     * and the switch in convert, so they only need to differ from one another.
     */
    private static final int ITEM_TYPE_JOB = 1;
    private static final int ITEM_TYPE_RESUME = 2;
    private static final int ITEM_TYPE_SECTION = 3;
    private static final int ITEM_TYPE_SECTION_DIVIDER = 4;

    public static final int SECTION_TYPE_LAST_JOB = 2;
    public static final int SECTION_TYPE_LAST_RESUME = 4;
    public static final int SECTION_TYPE_RECOMMEND_JOB = 1;
    public static final int SECTION_TYPE_RECOMMEND_RESUME = 3;

    public HomeAdapter() {
        // No initial list is passed; items arrive later through the base adapter's data methods,
        // and the delegate below decides each row's type.
        super(null);

        setMultiTypeDelegate(new BaseMultiTypeDelegate<Object>() {
            @Override
            public int getItemType(List<? extends Object> data, int position) {
                // Any object that is not one of the three model classes, including a null element
                // (instanceof is false for null), falls through to the divider type.
                Object object = data.get(position);
                if (object instanceof JobDTO) {
                    return ITEM_TYPE_JOB;
                } else if (object instanceof Resume_M) {
                    return ITEM_TYPE_RESUME;
                } else if (object instanceof SectionDTO) {
                    return ITEM_TYPE_SECTION;
                } else {
                    return ITEM_TYPE_SECTION_DIVIDER;
                }
            }
        });

        // Every type the delegate can return has a layout registered here, so no position resolves
        // to an unmapped type.
        getMultiTypeDelegate()
                .addItemType(ITEM_TYPE_JOB, R.layout.zp_layout_fulljob)
                .addItemType(ITEM_TYPE_RESUME, R.layout.zp_layout_resume)
                .addItemType(ITEM_TYPE_SECTION, R.layout.zp_layout_section)
                .addItemType(ITEM_TYPE_SECTION_DIVIDER, R.layout.zp_layout_divider);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        // The delegate chose this view type from the object's class, so the cast in each branch
        // matches; the divider type has no case and keeps its layout as inflated.
        switch (helper.getItemViewType()) {
            case ITEM_TYPE_JOB:
                JobDTO job = (JobDTO) object;
                String logo = job.getLogo();
                // A non-empty logo file name is appended to a fixed upload path; an empty one sets
                // the bundled logo, which also replaces any image left in a recycled view.
                if (StringUtils.isNotEmpty(logo)) {
                    Glide.with(getContext())
                            .load("http://www.jobsite.example/UpLoadFiles/Template/Logo/" + logo)
                            .into((ImageView) helper.getView(R.id.logo));
                } else {
                    helper.setImageResource(R.id.logo, R.drawable.logo);
                }

                helper.setText(R.id.jobName, job.getJobName())
                        .setText(R.id.time, job.getTime())
                        .setText(R.id.comName, job.getCompanyName())
                        .setText(R.id.salary, job.getDealStr())
                        .setText(R.id.works, job.getWorksStr());

                // Adapter position minus the header count is the index in the data list, so the
                // separator hides only on the first data row; e.g. with one header, adapter
                // position 1 gives 0 and hides it.
                helper.setGone(R.id.sept, helper.getAdapterPosition() - getHeaderLayoutCount() == 0);

                break;
            case ITEM_TYPE_RESUME:
                Resume_M resume = (Resume_M) object;

                // Same first-data-row check as for jobs, here hiding the resume's top divider.
                helper.setGone(R.id.divider, helper.getAdapterPosition() - getHeaderLayoutCount() == 0);

                String pic = resume.getPic();
                int sexId = resume.getSexId();
                if (!TextUtils.isEmpty(pic)) {
                    Glide.with(getContext())
                            .load("http://www.jobsite.example/UpLoadFiles/PersonFile/" + pic)
                            .apply(new RequestOptions().circleCrop())
                            .into((ImageView) helper.getView(R.id.pic));
                } else {
                    // Without a photo, sex id 1 gets the male placeholder and every other value
                    // gets the female one; both are circle-cropped like the remote photo.
                    if (sexId == 1) {
                        Glide.with(getContext())
                                .load(R.drawable.global_head_male2)
                                .apply(new RequestOptions().circleCrop())
                                .into((ImageView) helper.getView(R.id.pic));
                    } else {
                        Glide.with(getContext())
                                .load(R.drawable.global_head_female)
                                .apply(new RequestOptions().circleCrop())
                                .into((ImageView) helper.getView(R.id.pic));
                    }
                }

                // New resumes get a trailing space and an icon drawn right of the name;
                // setCompoundDrawables needs bounds set first, taken here from the drawable's
                // minimum size.
                if (resume.getIsNew() == 1) {
                    helper.setText(R.id.name, String.valueOf(resume.getRealname() + " "));
                    TextView textView = helper.getView(R.id.name);
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_new);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // The icon is cleared explicitly because a recycled TextView may still carry
                    // it from a new resume's row.
                    TextView textView = helper.getView(R.id.name);
                    textView.setText(resume.getRealname());
                    textView.setCompoundDrawables(null, null, null, null);
                }

                helper.setText(R.id.works, resume.getWorks())
                        .setText(R.id.edu, resume.getEdu())
                        .setText(R.id.salary, resume.getSalary())
                        .setText(R.id.jobs, String.valueOf("期望职位  " + resume.getJobs()))
                        .setText(R.id.time, resume.getTime());

                // An empty appraisal hides its whole block; otherwise the text is parsed as HTML
                // so its markup is rendered rather than shown literally.
                if (TextUtils.isEmpty(resume.getAppraise())) {
                    helper.setGone(R.id.appraise_view, true);
                } else {
                    helper.setGone(R.id.appraise_view, false);
                    helper.setText(R.id.ase, Html.fromHtml(resume.getAppraise()));
                }

                break;
            case ITEM_TYPE_SECTION:
                SectionDTO sectionDTO = (SectionDTO) object;
                helper.setText(R.id.title, sectionDTO.getTitle());

                break;
        }
    }
}
