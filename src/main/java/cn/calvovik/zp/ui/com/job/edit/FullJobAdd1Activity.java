/*
 * First step of posting a full-time job: it collects the job name, requirement text, job class and
 * salary range into a FullJobSubmitForm and hands it to FullJobAdd2Activity through TempDataStore.
 * Init data holding existing job names and the class list loads through JobDao, and until it
 * arrives checkJobName returns false, so the pickers and Next do nothing. The requirement and
 * class are edited in separate activities that report back through FullJobEditEvent on the
 * EventBus, registered in onLoad and unregistered in onDestroy. The name is checked against
 * existing jobs when the field loses focus, when a picker is tapped and on Next.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.content.Intent;
import android.graphics.Color;

import cn.obsatro.zp.company.activity.PartJobPreviewActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobPreviewActivity;
import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.ReUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.dto.PhJobBaseDTO;
import cn.jx.zp.data.com.form.FullJobSubmitForm;
import cn.jx.zp.data.com.vo.FullAdd1InitVO;
import cn.jx.zp.data.core.store.TempDataStore;
import cn.calvovik.per.R;
import cn.calvovik.zp.eventbus.event.FullJobEditEvent;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullJobAdd1Activity extends BaseActivity {

    private PageContainer pageContainer;

    private FullAdd1InitVO initVO;
    /**
     * Fills up across the steps and can be replaced as a whole by an incoming event.
     */
    private FullJobSubmitForm editForm = new FullJobSubmitForm();

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_job_add1_activity);

        EventBus.getDefault().register(this);

        pageContainer = findViewById(R.id.page_container);

        getTextViewById(R.id.nav_title).setText("发布职位");

        findViewById(R.id.nav_line).setBackgroundColor(Color.WHITE);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        // Checking on focus loss flags a duplicate name before the rest of the form is filled.
        findViewById(R.id.jobName).setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String jobName = getTextViewById(R.id.jobName).getText().toString().trim();
                checkJobName(jobName);
            }
        });

        findViewById(R.id.require_picker).setOnClickListener(v -> {
            String jobName = getTextViewById(R.id.jobName).getText().toString().trim();

            if (!checkJobName(jobName)) return;

            Intent intent = new Intent(FullJobAdd1Activity.this, FullJobEditRequireActivity.class);
            // Passes the current requirement so the editor starts from it; it is null until one
            // has been set.
            intent.putExtra("value", editForm.getRequire());
            startActivity(intent);
        });

        findViewById(R.id.jobClass_picker).setOnClickListener(v -> {
            String jobName = getTextViewById(R.id.jobName).getText().toString().trim();

            if (!checkJobName(jobName)) return;

            Intent intent = new Intent(FullJobAdd1Activity.this, FullJobEditClassActivity.class);
            // initVO cannot be null here because checkJobName returned true, which needs loaded
            // init data.
            intent.putExtra("json", JSONUtil.toJSONString(initVO.getFullClassList()));
            startActivity(intent);
        });

        MaterialCheckBox dealFaceBox = findViewById(R.id.dealFaceBox);
        // While checked the salary fields are disabled, and clickNext stores 0 and 0 instead of
        // reading them.
        dealFaceBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                getTextViewById(R.id.dealMin).setEnabled(false);
                getTextViewById(R.id.dealMax).setEnabled(false);
            } else {
                getTextViewById(R.id.dealMin).setEnabled(true);
                getTextViewById(R.id.dealMax).setEnabled(true);
            }
        });

        findViewById(R.id.nextBtn).setOnClickListener(v -> clickNext());

        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Shows the loading state, then either the content with initVO stored, or a failure view whose
     * retry calls loadData again.
     */
    private void loadData() {
        pageContainer.loading();
        JobDao.getInstance().fullAdd1Init(new JobDao.FullAdd1InitResult() {
            @Override
            public void success(FullAdd1InitVO data) {
                pageContainer.content();
                initVO = data;
            }

            @Override
            public void error(String msg) {
                pageContainer.fail(msg, () -> loadData());
            }
        });
    }

    /**
     * Returns true only when init data is loaded, the trimmed name is not empty and it matches no
     * existing job name exactly (case-sensitive equals).
     */
    private boolean checkJobName(String jobName) {
        if (initVO == null) return false;

        if (StrUtil.isEmpty(jobName)) {
            showMsg("请填写职位名称");
            return false;
        } else {
            PhJobBaseDTO _job = null;
            for (PhJobBaseDTO _item : initVO.getJobNameList()) {
                if (_item.getJobName().equals(jobName)) {
                    _job = _item;
                    break;
                }
            }

            if (_job != null) {
                // An effectively final copy so the dialog's lambda can capture it.
                PhJobBaseDTO job = _job;
                ConfirmDialog.show(this, ConfirmDialogBuilder.builder()
                        .title("提示")
                        .content("职位名称已存在")
                        .confirmText("前往修改")
                        .dismissOnTouchOutside(false)
                        .confirmCallback(view -> {
                            // Full-time jobs open the full-time preview with "jobId"; any other
                            // type opens the part-time preview with "id".
                            if (job.getJobType().equals(JobTypeEnum.Full.getId())) {
                                Intent intent = new Intent(mActivity, FullJobPreviewActivity.class);
                                intent.putExtra("jobId", job.getJobId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, PartJobPreviewActivity.class);
                                intent.putExtra("id", job.getJobId());
                                startActivity(intent);
                            }
                            // Leaving for the existing job closes this screen and drops the draft.
                            finish();
                        })
                        .build());
                return false;
            }
            return true;
        }
    }

    /**
     * Checks run in order: name, requirement (blank rejected), job class (empty rejected), then
     * salary; the first failure shows a message and stops.
     */
    private void clickNext() {
        String jobName = getTextViewById(R.id.jobName).getText().toString().trim();
        if (!checkJobName(jobName)) {
            return;
        }
        // The name is stored before the later checks, so it stays in the form even if one of them
        // fails.
        editForm.setJobName(jobName);

        if (StrUtil.isBlank(editForm.getRequire())) {
            showMsg("请填写具体要求");
            return;
        }

        if (StrUtil.isEmpty(editForm.getJobClass())) {
            showMsg("请选择职位类别");
            return;
        }

        MaterialCheckBox dealFaceBox = findViewById(R.id.dealFaceBox);
        if (dealFaceBox.isChecked()) {
            editForm.setDealMin(0);
            editForm.setDealMax(0);
        } else {
            String dealMin = getTextViewById(R.id.dealMin).getText().toString().trim();
            String dealMax = getTextViewById(R.id.dealMax).getText().toString().trim();

            if (StrUtil.isEmpty(dealMin) || StrUtil.isEmpty(dealMax)) {
                showMsg("请填写薪资待遇");
                return;
            } else if (!ReUtil.isDeal(dealMin) || !ReUtil.isDeal(dealMax)) {
                showMsg("薪资填写不正确");
                return;
            } else {

                int min = Integer.parseInt(dealMin);
                int max = Integer.parseInt(dealMax);

                // Typed 0 and 0 is rejected, so a 0/0 pair only comes from the checkbox. With min
                // 0 and max 5000 the range passes; 8000 and 5000 fails the next check.
                if (min == 0 && max == 0) {
                    showMsg("请填写薪资待遇");
                    return;
                }

                if (min > max) {
                    showMsg("薪资范围不正确");
                    return;
                }

                editForm.setDealMin(min);
                editForm.setDealMax(max);
            }
        }

        Intent intent = new Intent(this, FullJobAdd2Activity.class);
        // The form goes through TempDataStore rather than as an intent extra.
        TempDataStore.getInstance().setData(editForm);
        startActivity(intent);
    }

    /**
     * Runs on the main thread. A null field means no change; requirement and class update both the
     * form and their labels. A non-null editForm then replaces the whole form, dropping the two
     * values just set unless it carries them, though the labels keep showing them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullJobEditEvent(FullJobEditEvent result) {

        if (result != null) {
            String require = result.getRequire();

            if (require != null) {
                editForm.setRequire(require);
                getTextViewById(R.id.require).setText(require);
            }

            String _jobClass = result.getJobClass();

            if (_jobClass != null) {
                editForm.setJobClass(_jobClass);
                getTextViewById(R.id.jobClass).setText(_jobClass);
            }

            if (result.getEditForm() != null) {
                editForm = result.getEditForm();
            }
        }
    }

    /**
     * Hides the soft keyboard, then shows the message as a toast.
     */
    private void showMsg(String msg) {
        KeyboardUtils.hideSoftInput(this);
        ToastDialog.show(msg);
    }

}
