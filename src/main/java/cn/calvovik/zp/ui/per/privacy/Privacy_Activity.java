/*
 * Shows and edits the privacy settings of one resume, whose id comes from the launching intent.
 * dataTask loads the current settings from the edit endpoint and checks one radio button in each
 * group. It shows the phone group only when the server enables it, and only then attaches the
 * change listeners. Each listener sends a form with a single field through saveTask to the update
 * endpoint. The shared saveChanging flag stops further saves until the pending one ends, and on
 * failure a revert callback restores the previous choice. A separate button opens
 * ShieldManage_Activity through MyUtils.clickWithPerCheck.
 */
package cn.calvovik.zp.ui.per.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.body.per.PrivacyFormBody;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.privacy.shieldcom.ShieldManage_Activity;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

/**
 * 隐私
 */
public class Privacy_Activity extends BaseActivity {

    /**
     * Resume id taken from the intent extra "id" and appended to both the load URL and the update
     * URL.
     */
    private int id;
    private StatusLayout statusLayout;
    private RadioGroup resumeGroup, headGroup, nameGroup, phoneGroup;
    /**
     * Set to true by a group listener before a save starts and cleared only when that save's
     * callback finishes. While it is true, check changes start no new save, and this includes the
     * changes made by a revert callback.
     */
    private boolean saveChanging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_per_privacy);
        // A missing extra gives 0, so the URLs end in "/0".
        this.id = getIntent().getIntExtra("id", 0);

        ((TextView) findViewById(R.id.nav_title)).setText("隐私");
        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        this.statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view reruns the whole load, which also attaches the listeners again.
        this.statusLayout.setOnErrorClickListener(this::dataTask);

        this.resumeGroup = findViewById(R.id.resumeGroup);
        this.headGroup = findViewById(R.id.headGroup);
        this.nameGroup = findViewById(R.id.nameGroup);
        this.phoneGroup = findViewById(R.id.phoneGroup);
        findViewById(R.id.shield).setOnClickListener(v -> clickShield());

        // The groups have no change listeners until this load succeeds.
        dataTask();
    }

    /**
     * Loads the current settings, fills the four groups and then attaches the listeners. A
     * response without success shows the server's msg as the empty state, and a network failure
     * shows the error view.
     */
    private void dataTask() {
        this.statusLayout.showLoading();

        String url = "/ui/g/per/resume/privacy/edit/" + this.id;
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {

            @Override
            public void onSuccess(String response) {
                JSONObject jo = JSON.parseObject(response);
                // On this path the groups stay unchecked and get no listeners, so no save can be
                // sent.
                if (!jo.getBooleanValue("success")) {
                    runOnUiThread(() -> statusLayout.showEmpty(jo.getString("msg")));
                    return;
                }

                // The resume object carries the resume, face and phone flags, while the name flag
                // sits on its nested per object.
                ResumeVO resume = jo.getJSONObject("data").getJSONObject("resume")
                        .toJavaObject(ResumeVO.class);
                boolean secretPhoneEnabled = jo.getJSONObject("data")
                        .getBooleanValue("secretPhoneEnabled");
                String secretPhonePrivacyTip = jo.getJSONObject("data")
                        .getString("secretPhonePrivacyTip");
                String secretPhoneScopeTip = jo.getJSONObject("data")
                        .getString("secretPhoneScopeTip");

                boolean resumeKeep = resume.getResumeKeep();
                boolean phoneKeep = resume.getPhoneKeep();
                boolean faceKeep = resume.getFaceKeep();
                boolean nameKeep = resume.getPer().getNameKeep();

                // Every view change below is wrapped in runOnUiThread.
                runOnUiThread(() -> {
                    // A keep value of true maps to the "Private" button of its group and false
                    // maps to the "Public" one.
                    if (resumeKeep) {
                        resumeGroup.check(R.id.resumePrivate);
                    } else {
                        resumeGroup.check(R.id.resumePublic);
                    }

                    if (faceKeep) {
                        headGroup.check(R.id.headPrivate);
                    } else {
                        headGroup.check(R.id.headPublic);
                    }

                    if (nameKeep) {
                        nameGroup.check(R.id.namePrivate);
                    } else {
                        nameGroup.check(R.id.namePublic);
                    }

                    // The phone row appears only when the server sets secretPhoneEnabled, and its
                    // private-button label and scope text come from the server's tips.
                    if (secretPhoneEnabled) {
                        findViewById(R.id.phoneKeep_layout).setVisibility(View.VISIBLE);
                        RadioButton rb1 = findViewById(R.id.phonePrivate);
                        rb1.setText(secretPhonePrivacyTip);
                        TextView scope = findViewById(R.id.secretPhoneScopeTip);
                        scope.setText(secretPhoneScopeTip);
                        if (phoneKeep) {
                            phoneGroup.check(R.id.phonePrivate);
                        } else {
                            phoneGroup.check(R.id.phonePublic);
                        }
                    } else {
                        findViewById(R.id.phoneKeep_layout).setVisibility(View.GONE);
                    }

                    // The listeners are attached after the initial check() calls, so filling the
                    // groups sends no saves. For example, a tap on resumePrivate sets saveChanging
                    // to true and calls changeResumeKeep(true).
                    resumeGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        if (!saveChanging) {
                            saveChanging = true;
                            changeResumeKeep(checkedId == R.id.resumePrivate);
                        }
                    });

                    headGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        if (!saveChanging) {
                            saveChanging = true;
                            changeFaceKeep(checkedId == R.id.headPrivate);
                        }
                    });

                    nameGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        if (!saveChanging) {
                            saveChanging = true;
                            changeNameKeep(checkedId == R.id.namePrivate);
                        }
                    });

                    // This listener is attached even when the phone row is hidden.
                    phoneGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        if (!saveChanging) {
                            saveChanging = true;
                            changePhoneKeep(checkedId == R.id.phonePrivate);
                        }
                    });

                    // The content appears only after the groups and listeners are ready.
                    statusLayout.hide();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> statusLayout.showError());
            }
        });
    }

    /**
     * Sends a form with only resumeKeep set. The revert callback checks the opposite button, which
     * was the state before the tap: if toPrivate is true and the save fails, resumePublic is
     * checked again.
     */
    private void changeResumeKeep(boolean toPrivate) {
        PrivacyFormBody form = new PrivacyFormBody();
        form.setResumeKeep(toPrivate);
        saveTask(form, () -> {
            if (toPrivate) {
                resumeGroup.check(R.id.resumePublic);
            } else {
                resumeGroup.check(R.id.resumePrivate);
            }
        });
    }

    /**
     * Same pattern as changeResumeKeep, for faceKeep and the head group.
     */
    private void changeFaceKeep(boolean toPrivate) {
        PrivacyFormBody form = new PrivacyFormBody();
        form.setFaceKeep(toPrivate);
        saveTask(form, () -> {
            if (toPrivate) {
                headGroup.check(R.id.headPublic);
            } else {
                headGroup.check(R.id.headPrivate);
            }
        });

    }

    /**
     * Same pattern as changeResumeKeep, for nameKeep and the name group.
     */
    private void changeNameKeep(boolean toPrivate) {
        PrivacyFormBody form = new PrivacyFormBody();
        form.setNameKeep(toPrivate);
        saveTask(form, () -> {
            if (toPrivate) {
                nameGroup.check(R.id.namePublic);
            } else {
                nameGroup.check(R.id.namePrivate);
            }
        });
    }

    /**
     * Same pattern as changeResumeKeep, for phoneKeep and the phone group.
     */
    private void changePhoneKeep(boolean toPrivate) {
        PrivacyFormBody form = new PrivacyFormBody();
        form.setPhoneKeep(toPrivate);
        saveTask(form, () -> {
            if (toPrivate) {
                phoneGroup.check(R.id.phonePublic);
            } else {
                phoneGroup.check(R.id.phonePrivate);
            }
        });
    }

    /**
     * Runs inside runOnUiThread when a save fails, to undo the radio change that started it.
     */
    interface SaveFailCallback {
        void fail();
    }

    /**
     * Wraps the form as the data of a BaseBody and posts it to the update URL of this resume,
     * showing a loading dialog until the response comes back.
     */
    private void saveTask(PrivacyFormBody form, SaveFailCallback callback) {
        showLoadingDialog();
        BaseBody<PrivacyFormBody> bd = new BaseBody<>();
        bd.setData(form);
        String url = "/ui/g/per/resume/privacy/update/" + this.id;
        HttpUtil.with(url)
                .add(bd)
                .postJson(new HttpUtil.Callback() {

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            if (!jo.getBooleanValue("success")) {
                                ToastDialog.show(jo.getString("msg"));
                                // The revert runs before saveChanging is cleared. Its check() call
                                // fires the group listener again, and that listener sees
                                // saveChanging still true, so the revert does not send a second
                                // save.
                                callback.fail();
                                saveChanging = false;
                                return;
                            }
                            // On success the radio keeps the state the user chose.
                            saveChanging = false;
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            // On a network failure the revert also runs before saveChanging is
                            // cleared, for the same reason.
                            callback.fail();
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败，请重试");
                            saveChanging = false;
                        });
                    }
                });
    }

    /**
     * Opening the block list is passed to MyUtils.clickWithPerCheck as a callback.
     */
    private void clickShield() {
        MyUtils.clickWithPerCheck(false, this,
                () -> startActivity(new Intent(this, ShieldManage_Activity.class)));
    }

}
