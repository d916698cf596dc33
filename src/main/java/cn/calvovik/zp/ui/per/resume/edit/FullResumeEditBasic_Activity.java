/*
 * Edits the basic section of a full resume whose id arrives in the launching Intent. onLoad
 * registers one result launcher per picker, binds the cell views, then fetches the current values
 * and option lists, which setupData copies into the shared form and onto the screen. Each picker
 * click sends the relevant list or current value out, and its launcher callback writes the
 * returned value into form and refreshes the matching label through a format helper. clickSave
 * copies the free-text inputs into form, validates it, and posts it. A successful save returns
 * RESULT_OK and closes the screen.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.option.Job1Activity;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.view.manage.resume.ModifyMobileView;
import cn.calvovik.zp.pojo.model.Option;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.ui.base.picker.BirthPicker_Activity;
import cn.calvovik.zp.ui.base.picker.EdusPicker_Activity;
import cn.calvovik.zp.ui.base.picker.FullResumeDealPicker_Activity;
import cn.calvovik.zp.ui.base.picker.FullResumeGzzkPicker_Activity;
import cn.calvovik.zp.ui.base.picker.FullResumeWorksPicker_Activity;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * FullResume 编辑基本信息
 */
public class FullResumeEditBasic_Activity extends BaseActivity {

    private EditText _addr;
    /**
     * Resume id from the "id" extra, defaulting to 0; it is appended to both the load URL and the
     * update URL.
     */
    private int id;
    private EditText _name;
    private RadioGroup _sex;
    private EditText _customJob;
    private EditText _wx;
    private EditText _email;
    /**
     * Values as loaded from the server; null until loadData succeeds. clickSave reads its face
     * name to tell whether the avatar was replaced.
     */
    private FullResumeBasicEditVO vo;
    /**
     * Single mutable model behind the screen: setupData, the sex listener, every picker callback
     * and uploadFace write into it, and clickSave fills in the text inputs just before sending it.
     */
    private FullResumeBasicEditForm form = new FullResumeBasicEditForm();
    private TextView _mobile;
    private ImageView _face;
    /**
     * Read-only labels for picker-backed fields; their text is always rebuilt from form values
     * through formatBirth, formatWorkWill, formatOption or formatDeal.
     */
    private TextView _birth, _workWill, _gzzk, _works, _edus, _deal;
    // data
    private List<Option> birthYearList;
    private List<Option> worksList;
    private List<Option> gzzkList;
    private List<Option> edusList;
    /**
     * Raw JSON string from the load response, handed unchanged to Job1Activity.
     */
    private String fullClassListJson;
    // 选择器
    private ActivityResultLauncher<Intent> workWillLauncher;
    private ActivityResultLauncher<Intent> birthLauncher;
    private ActivityResultLauncher<Intent> gzzkLauncher;
    private ActivityResultLauncher<Intent> worksLauncher;
    private ActivityResultLauncher<Intent> edusLauncher;
    private ActivityResultLauncher<Intent> dealLauncher;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_per_resume_fulledit_basic);

        // 返回
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        // 标题
        getTextViewById(R.id.nav_title).setText("基本信息");
        // 保存
        findViewById(R.id.save).setOnClickListener(v -> clickSave());

        // Read before loadData runs, since the request URL is built from it.
        id = getIntent().getIntExtra("id", 0);
        // 生日选择器
        birthLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), res -> {
            // Results other than RESULT_OK are ignored. -1 is the "missing" default for each
            // extra, so the form changes only when both values came back; a result with year 1995
            // and no month leaves the birth fields untouched.
            if (res.getResultCode() == RESULT_OK) {
                Intent data = res.getData();
                int year = data.getIntExtra("year", -1);
                int month = data.getIntExtra("month", -1);
                if (year != -1 && month != -1) {
                    changeBirth(year, month);
                }
            }
        });
        // 期望职位
        workWillLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), res -> {
            if (res.getResultCode() == RESULT_OK) {
                Intent data = res.getData();
                // At most the first three jobs are used and later ones are dropped. Slots without
                // a job become "", so picking two jobs clears any earlier third choice.
                List<JobModel> models = data.getParcelableArrayListExtra("jobs");
                String workWill1 = "", workWill2 = "", workWill3 = "";
                if (models.size() > 0) {
                    workWill1 = models.get(0).toString();
                    if (models.size() > 1) {
                        workWill2 = models.get(1).toString();
                        if (models.size() > 2) {
                            workWill3 = models.get(2).toString();
                        }
                    }
                }
                changeWorkWill(workWill1, workWill2, workWill3);
            }
        });
        // 工作状态
        gzzkLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), res -> {
            if (res.getResultCode() == RESULT_OK) {
                Intent data = res.getData();
                // -1 marks an absent extra, so a result without "gzzk" keeps the current value.
                int gzzk = data.getIntExtra("gzzk", -1);
                if (gzzk != -1) {
                    changeGzzk(gzzk);
                }
            }
        });
        // 工作年限
        worksLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), res -> {
            if (res.getResultCode() == RESULT_OK) {
                Intent data = res.getData();
                // Same -1 convention as the other pickers: no "works" extra means no change.
                int works = data.getIntExtra("works", -1);
                if (works != -1) {
                    changeWorks(works);
                }
            }
        });
        // 最高学历
        edusLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), res -> {
            if (res.getResultCode() == RESULT_OK) {
                Intent data = res.getData();
                // An absent "edus" extra yields -1 and is ignored.
                int edus = data.getIntExtra("edus", -1);
                if (edus != -1) {
                    changeEdus(edus);
                }
            }
        });
        // 期望薪资
        dealLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), res -> {
            if (res.getResultCode() == RESULT_OK) {
                Intent data = res.getData();
                int min = data.getIntExtra("min", -1);
                int max = data.getIntExtra("max", -1);
                // The salary range is applied only when both bounds are present.
                if (min != -1 && max != -1) {
                    changeDeal(min, max);
                }
            }
        });

        // init cell view
        setupCells();
        // 获取数据
        loadData();
    }

    // 获取数据
    private void loadData() {
        Context context = this;
        // The callbacks route every dialog and view update through runOnUiThread, while fields
        // such as the option lists and vo are assigned directly in the callback.
        HttpUtil.with("/ui/g/per/fullResume/basic/edit/" + id).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject res = JSON.parseObject(json);
                boolean success = res.getBooleanValue("success");
                // On a server-reported failure the server's msg is shown, and the lists and vo
                // stay unset.
                if (!success) {
                    runOnUiThread(() -> JDialog.alert(context).msg(res.getString("msg")).show());
                    return;
                }
                // data
                birthYearList = res.getJSONObject("data").getJSONArray("birthYearList").toJavaList(Option.class);
                worksList = res.getJSONObject("data").getJSONArray("worksList").toJavaList(Option.class);
                gzzkList = res.getJSONObject("data").getJSONArray("gzzkList").toJavaList(Option.class);
                edusList = res.getJSONObject("data").getJSONArray("edusList").toJavaList(Option.class);
                fullClassListJson = res.getJSONObject("data").getString("fullClassList");
                // vo
                vo = res.getJSONObject("data").getJSONObject("vo").toJavaObject(FullResumeBasicEditVO.class);
                // ui
                runOnUiThread(() -> setupData(vo));
            }

            @Override
            public void onFail() {
                // Retry repeats the whole load. Declining leaves the screen, because it cannot
                // work without the loaded data.
                runOnUiThread(() -> JDialog.confirm(context)
                                           .msg("网络连接失败")
                                           .positive("重试")
                                           .onPositive(() -> loadData())
                                           .onNegative(() -> back())
                                           .show());
            }
        });
    }

    private void clickSave() {
        // check face
        if (form.getFace() != null) {
            if (form.getFace().equals(vo.getFace())) {
                // 没修改头像
                form.setFace(null);
            }
        }

        // set form
        form.setName(_name.getText().toString().trim());
        form.setCustomJob(_customJob.getText().toString().trim());
        form.setWx(_wx.getText().toString().trim());
        form.setEmail(_email.getText().toString().trim());
        form.setAddr(_addr.getText().toString().trim());

        // Logs the complete form as JSON, including name, contact details and address, on every
        // save attempt.
        Log.e("FormDebug", JSON.toJSONString(form));

        // check form
        String msg = validForm();
        // validForm returns "" when every check passes, otherwise the first failing message, which
        // is toasted and stops the save.
        if (JString.isNotEmpty(msg)) {
            ToastDialog.show(msg);
            return;
        }
        // 开始提交数据
        showLoadingDialog();
        // request body
        BaseBody<FullResumeBasicEditForm> body = new BaseBody<>();
        // The form is wrapped in BaseBody as its data payload.
        body.setData(form);
        HttpUtil.with("/ui/g/per/fullResume/basic/update_v1/" + id)
              .add(body)
              .postJson(new HttpUtil.Callback() {
                  @Override
                  public void onSuccess(String json) {
                      JSONObject res = JSON.parseObject(json);
                      runOnUiThread(() -> {
                          hideLoadingDialog();
                          // The server message is toasted whether or not the save succeeded. Only
                          // a success flag sets RESULT_OK for the caller and closes the screen.
                          ToastDialog.show(res.getString("msg"));
                          if (res.getBooleanValue("success")) {
                              setResult(RESULT_OK);
                              back();
                          }
                      });
                  }

                  @Override
                  public void onFail() {
                      runOnUiThread(() -> {
                          hideLoadingDialog();
                          ToastDialog.show("网络连接失败，请重试");
                      });
                  }
              });
    }

    // init cell view
    private void setupCells() {
        // face
        _face = findViewById(R.id.face_cell).findViewById(R.id.img);
        // TakePhotoUtil is given a purpose text for the user, and the path of the chosen image
        // goes straight to uploadFace.
        _face.setOnClickListener(v -> TakePhotoUtil.with(FullResumeEditBasic_Activity.this, "用于为您上传头像。")
                                                   .open(this::uploadFace));
        // sex & name
        _sex = findViewById(R.id.nameSex_cell).findViewById(R.id.radio_group);
        // Stores true when the male button is checked and false for any other checked id, so the
        // form mirrors the radio group without a separate read at save time.
        _sex.setOnCheckedChangeListener((group, checkedId) -> form.setSex(checkedId == R.id.male));
        _name = getCellInput(R.id.nameSex_cell, "姓　　名", "填写真实姓名哦");
        // birth
        _birth = getCellValue(R.id.birth_cell, "出生年月", "请选择出生年月", v -> clickBirth());
        // customJob
        _customJob = getCellInput(R.id.customJob_cell, "自填职位", "请填写自填职位");
        // workWill
        _workWill = getCellValue(R.id.workWill_cell, "期望职位", "请选择期望职位", v -> clickWorkWill());
        // gzzk
        _gzzk = getCellValue(R.id.gzzk_cell, "工作状态", "请选择工作状态", v -> clickGzzk());
        // works
        _works = getCellValue(R.id.works_cell, "工作年限", "请选择工作年限", v -> clickWorks());
        // edus
        _edus = getCellValue(R.id.edus_cell, "最高学历", "请选择最高学历", v -> clickEdus());
        // deal
        _deal = getCellValue(R.id.deal_cell, "期望薪资", "请选择期望薪资", v -> clickDeal());
        // mobile
        _mobile = getCellValue(R.id.mobile_cell, "手机号码", "请填写手机号码");
        // Only the modify button of the mobile cell is clickable. The number itself is
        // display-only and is not part of the form.
        findViewById(R.id.mobile_cell).findViewById(R.id.modify).setOnClickListener(v -> clickMobile());
        // wx
        _wx = getCellInput(R.id.wx_cell, "微　　信", "手机号/微信号");
        // email
        _email = getCellInput(R.id.email_cell, "邮　　箱", "请填写电子邮箱");
        // addr
        _addr = getCellInput(R.id.addr_cell, "居住地址", "比如：某某镇某某小区");
    }

    // 初始化UI数据
    private void setupData(FullResumeBasicEditVO vo) {
        // 表单
        form.setFace(vo.getFace());
        String faceUrl = vo.getFaceUrl();
        if (JString.isEmpty(faceUrl)) {
            // An empty URL shows the upload placeholder drawable instead of a remote image.
            JImage.with(this).load(R.drawable.ic_upload3).into(_face);
        } else {
            JImage.with(this).load(faceUrl).into(_face);
        }

        Boolean sex = vo.getSex();
        form.setSex(sex);
        // A null sex from the server leaves both buttons unchecked, so validForm will ask the user
        // to choose.
        if (sex == null) {
            _sex.clearCheck();
        } else {
            _sex.check(sex ? R.id.male : R.id.female);
        }

        _name.setText(vo.getName());

        Integer birthYear = vo.getBirthYear();
        Integer birthMonth = vo.getBirthMonth();
        form.setBirthYear(birthYear);
        form.setBirthMonth(birthMonth);
        // Each picker-backed value is written to form and rendered through the same helper its
        // picker callback uses, keeping the initial labels consistent with later picks.
        _birth.setText(formatBirth(birthYear, birthMonth));

        _customJob.setText(vo.getCustomJob());
        String workWill1 = vo.getWorkWill1();
        String workWill2 = vo.getWorkWill2();
        String workWill3 = vo.getWorkWill3();
        form.setWorkWill1(workWill1);
        form.setWorkWill2(workWill2);
        form.setWorkWill3(workWill3);
        _workWill.setText(formatWorkWill(workWill1, workWill2, workWill3));

        Integer gzzk = vo.getGzzk();
        form.setGzzk(gzzk);
        // The code-to-name lookup depends on gzzkList, which loadData assigns before posting this
        // method.
        _gzzk.setText(formatOption(gzzkList, gzzk));

        Integer works = vo.getWorks();
        form.setWorks(works);
        _works.setText(formatOption(worksList, works));

        Integer edus = vo.getEdus();
        form.setEdus(edus);
        _edus.setText(formatOption(edusList, edus));

        Integer dealMin = vo.getDealMin();
        Integer dealMax = vo.getDealMax();
        form.setDealMin(dealMin);
        form.setDealMax(dealMax);
        // The salary label stays empty unless both bounds are known, since formatDeal takes
        // primitive ints.
        _deal.setText(dealMin == null || dealMax == null ? "" : formatDeal(dealMin, dealMax));

        // Only the display text of the mobile number is set; it is not copied into form.
        _mobile.setText(formatMobile(vo.getMobile()));

        _wx.setText(vo.getWx());

        _email.setText(vo.getEmail());

        _addr.setText(vo.getAddr());
    }

    /**
     * Each input cell layout has a title child and an input child. This sets both texts and
     * returns the input for later reads in clickSave.
     */
    private EditText getCellInput(int id, String title, String hint) {
        View cell = findViewById(id);
        getTextViewById(cell, R.id.title).setText(title);
        EditText input = getEditTextById(cell, R.id.input);
        input.setHint(hint);
        return input;
    }

    /**
     * Same cell pattern with a value child. When a listener is given the whole cell becomes the
     * tap target; with null, as for the mobile cell, it is not wired here.
     */
    private TextView getCellValue(int id, String title, String hint, View.OnClickListener l) {
        View cell = findViewById(id);
        getTextViewById(cell, R.id.title).setText(title);
        TextView value = cell.findViewById(R.id.value);
        value.setHint(hint);
        if (l != null) {
            cell.setOnClickListener(l);
        }
        return value;
    }

    private TextView getCellValue(int id, String title, String hint) {
        return getCellValue(id, title, hint, null);
    }

    /**
     * For 1990 and 5 this builds "1990年5月". A year without a month gives "1990年", and a missing
     * year gives "" even when a month is present.
     */
    private String formatBirth(Integer year, Integer month) {
        StringBuilder sb = new StringBuilder();
        if (year != null) {
            sb.append(year).append("年");
            if (month != null) {
                sb.append(month).append("月");
            }
        }
        return sb.toString();
    }

    /**
     * Blank input gives "". Only an 11-character string goes through JString.formatMobile, and any
     * other length is shown unchanged.
     */
    private String formatMobile(String mobile) {
        if (JString.isBlank(mobile)) {
            return "";
        } else if (mobile.length() == 11) {
            return JString.formatMobile(mobile);
        }
        return mobile;
    }

    /**
     * Joins the short names with commas and stops at the first empty slot. For "IT-Java", "" and
     * "IT-Go" the result is "Java", because the third is skipped once the second is empty.
     */
    private String formatWorkWill(String workWill1, String workWill2, String workWill3) {
        StringBuilder sb = new StringBuilder();
        String newWorkWill1 = getShortWill(workWill1);
        String newWorkWill2 = getShortWill(workWill2);
        String newWorkWill3 = getShortWill(workWill3);
        if (JString.isNotEmpty(newWorkWill1)) {
            sb.append(newWorkWill1);
            if (JString.isNotEmpty(newWorkWill2)) {
                sb.append(",").append(newWorkWill2);
                if (JString.isNotEmpty(newWorkWill3)) {
                    sb.append(",").append(newWorkWill3);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the segment after the first dash: "IT-Java" gives "Java", and "a-b-c" gives "b".
     * Values without a dash, and null, come back unchanged.
     */
    private String getShortWill(String will) {
        if (will != null && will.contains("-")) {
            return will.split("-")[1];
        }
        return will;
    }

    /**
     * Linear search comparing each Option id with target by equals. A null target or no match
     * yields "", so an unknown code shows a blank label.
     */
    private String formatOption(List<Option> list, Integer target) {
        if (target == null) {
            return "";
        } else {
            for (Option option : list) {
                if (option.getId().equals(target)) {
                    return option.getName();
                }
            }
        }
        return "";
    }

    /**
     * Thin wrapper so the initial fill and the picker callback share MyUtils.formatDeal.
     */
    private String formatDeal(int deal1, int deal2) {
        return MyUtils.formatDeal(deal1, deal2);
    }

    /**
     * Checks run in screen order and return at the first failure. The trimmed name must be 2 to 5
     * characters: "王" fails as too short and a 6-character name as too long. Of the three job
     * slots only the first is required.
     */
    private String validForm() {
        // 姓名
        String name = form.getName();
        if (JString.isEmpty(name)) {
            return "姓名不能为空";
        } else if (name.length() < 2) {
            return "姓名不少于2个字";
        } else if (name.length() > 5) {
            return "姓名最多5个字";
        }
        // 性别
        Boolean sex = form.getSex();
        if (sex == null) {
            return "请选择性别";
        }
        // 出生年月
        Integer birthYear = form.getBirthYear();
        Integer birthMonth = form.getBirthMonth();
        if (birthYear == null || birthMonth == null) {
            return "请选择出生年月";
        }
        // 期望职位
        String workWill1 = form.getWorkWill1();
        if (JString.isEmpty(workWill1)) {
            return "请选择期望职位";
        }
        // 工作状态
        Integer gzzk = form.getGzzk();
        if (gzzk == null) {
            return "请选择工作状态";
        }
        // 工作年限
        Integer works = form.getWorks();
        if (works == null) {
            return "请选择工作年限";
        }
        // 最高学历
        Integer edus = form.getEdus();
        if (edus == null) {
            return "请选择最高学历";
        }
        // 期望薪资
        Integer dealMin = form.getDealMin();
        Integer dealMax = form.getDealMax();
        if (dealMin == null || dealMax == null) {
            return "请选择期望薪资";
        }
        // 验证通过
        return "";
    }

    /**
     * Uploads the chosen image with the fixed site and tp fields, then shows the loading dialog
     * until a callback hides it.
     */
    private void uploadFace(String path) {
        showLoadingDialog();
        Context context = this;
        HttpUtil.with("/upload/uploadImage")
                .add("site", 1)
                .add("tp", 2)
                .addFile("file", new File(path))
                .upload(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject res = JSON.parseObject(json);
                        // A code of 1000 is treated as success. Any other code toasts the server
                        // msg and leaves form.face unchanged.
                        if (res.getIntValue("code") == 1000) {
                            String fileName = res.getJSONObject("data").getString("fileName");
                            String fileUrl = res.getJSONObject("data").getString("fileUrl");
                            // The file name goes into form, where clickSave will send it. The
                            // returned URL is used only to display the new image.
                            form.setFace(fileName);
                            runOnUiThread(() -> {
                                JImage.with(context).load(fileUrl).into(_face);
                                hideLoadingDialog();
                            });
                        } else {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(res.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            // Retry calls uploadFace again with the same local path, and cancel
                            // does nothing, so the previous face stays in place.
                            MyUtils.retryHttp(context, new MyUtils.RetryCallback() {
                                @Override
                                public void confirm() {
                                    uploadFace(path);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        });
                    }
                });
    }

    /**
     * Opens the job picker with the current choices preselected. They are rebuilt from the form
     * strings in slot order, stopping at the first empty slot.
     */
    private void clickWorkWill() {
        Intent intent = new Intent(this, Job1Activity.class);
        intent.putExtra(JXConstant.PARAM, "期望职位");
        intent.putExtra(JXConstant.INTENT_BACK, "");
        intent.putExtra("fullClassListJson", fullClassListJson);

        String workWill1 = form.getWorkWill1();
        String workWill2 = form.getWorkWill2();
        String workWill3 = form.getWorkWill3();
        if (JString.isNotEmpty(workWill1)) {
            List<JobModel> models = new ArrayList<>();
            models.add(createJobModel(workWill1));
            if (JString.isNotEmpty(workWill2)) {
                models.add(createJobModel(workWill2));
                if (JString.isNotEmpty(workWill3)) {
                    models.add(createJobModel(workWill3));
                }
            }
            // The list is created as an ArrayList just above, so the cast to the Parcelable list
            // type holds.
            intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) models);
        }

        workWillLauncher.launch(intent);
    }

    private void changeWorkWill(String workWill1, String workWill2, String workWill3) {
        form.setWorkWill1(workWill1);
        form.setWorkWill2(workWill2);
        form.setWorkWill3(workWill3);
        _workWill.setText(formatWorkWill(workWill1, workWill2, workWill3));
    }

    /**
     * "IT-Java" becomes job1 "IT" and job2 "Java". A value without a dash fills only job1.
     */
    private JobModel createJobModel(String work) {
        JobModel model = new JobModel();
        if (work.contains("-")) {
            model.setJob1(work.split("-")[0]);
            model.setJob2(work.split("-")[1]);
        } else {
            model.setJob1(work);
        }
        return model;
    }

    private void clickBirth() {
        Intent intent = new Intent(this, BirthPicker_Activity.class);
        // The birth picker receives the year list and the current year and month, which may be
        // null before a first choice.
        intent.putExtra("list", JSON.toJSONString(birthYearList));
        intent.putExtra("year", form.getBirthYear());
        intent.putExtra("month", form.getBirthMonth());
        birthLauncher.launch(intent);
    }

    private void changeBirth(int year, int month) {
        form.setBirthYear(year);
        form.setBirthMonth(month);
        _birth.setText(formatBirth(year, month));
    }

    private void clickGzzk() {
        Intent intent = new Intent(this, FullResumeGzzkPicker_Activity.class);
        // Only the option list is sent, with no current selection. The result comes back through
        // gzzkLauncher as an option id.
        intent.putExtra("list", JSON.toJSONString(gzzkList));
        gzzkLauncher.launch(intent);
    }

    private void changeGzzk(int gzzk) {
        form.setGzzk(gzzk);
        _gzzk.setText(formatOption(gzzkList, gzzk));
    }

    private void clickWorks() {
        Intent intent = new Intent(this, FullResumeWorksPicker_Activity.class);
        // As with gzzk, just the serialized list goes out, and the chosen id returns under
        // "works".
        intent.putExtra("list", JSON.toJSONString(worksList));
        worksLauncher.launch(intent);
    }

    private void changeWorks(int works) {
        form.setWorks(works);
        _works.setText(formatOption(worksList, works));
    }

    private void clickEdus() {
        Intent intent = new Intent(this, EdusPicker_Activity.class);
        // The education options go out as JSON, and the chosen id comes back under "edus".
        intent.putExtra("list", JSON.toJSONString(edusList));
        edusLauncher.launch(intent);
    }

    private void changeEdus(int edus) {
        form.setEdus(edus);
        _edus.setText(formatOption(edusList, edus));
    }

    private void clickDeal() {
        Intent intent = new Intent(this, FullResumeDealPicker_Activity.class);
        // The salary picker takes no option list, only the current bounds, so it can preselect
        // them.
        intent.putExtra("min", form.getDealMin());
        intent.putExtra("max", form.getDealMax());
        dealLauncher.launch(intent);
    }

    private void changeDeal(int min, int max) {
        form.setDealMin(min);
        form.setDealMax(max);
        _deal.setText(formatDeal(min, max));
    }

    private void clickMobile() {
        // Started without a result launcher, so the number shown on this screen is not refreshed
        // after a change there.
        startActivity(new Intent(this, ModifyMobileView.class));
    }
}
