/*
 * Edits the job-seeking intent section of a full resume. onLoad registers four result launchers,
 * builds the form cells, then posts to the edit endpoint for the current values and the option
 * lists the pickers need. setupData copies the loaded values into the shared form and the cell
 * labels. Each click method starts a picker seeded from the form, and the matching launcher
 * callback writes the picked values back through a change method that updates form and label
 * together. clickSave reads the free-text job, checks the required fields and posts the form to
 * the update endpoint, returning RESULT_OK on success.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.model.DictDTO;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.option.Job1Activity;
import cn.calvovik.per.option.ProvinceActivity;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.zp.pojo.model.Option;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.ui.base.picker.FullResumeAreaWillPicker_Activity;
import cn.calvovik.zp.ui.base.picker.FullResumePerTypePicker_Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑简历-意向
 */
public class FullResumeEditIntent_Activity extends BaseActivity {

    /**
     * Id of the intent record being edited, read from the "id" extra (0 when absent) and appended
     * to both the load and the update URLs.
     */
    private int intentId;
    /**
     * Accumulates the values sent on save. setupData fills it from the loaded VO and each change
     * method overwrites its own fields, so it tracks what the cells show; customJob is the
     * exception and is copied from its EditText only in clickSave.
     */
    private FullResumeIntentEditForm form = new FullResumeIntentEditForm();

    private TextView _perType;
    private EditText _customJob;
    private TextView _workWill;
    private TextView _areaWill;
    private TextView _huji;

    /**
     * Raw JSON arrays from the load response; areaWillListJson and fullClassListJson are handed
     * unparsed to the pickers as intent extras, and all three stay null until loadData succeeds.
     */
    private String areaWillListJson;
    private String fullClassListJson;
    private String hujiListJson;

    private FullResumeIntentEditVO vo;
    /**
     * Options for the position-type cell; formatOption looks ids up in it and clickPerType
     * serialises it for the picker, so both rely on loadData having filled it.
     */
    private List<Option> perTypeList;
    private ActivityResultLauncher<Intent> perTypeLauncher;
    private ActivityResultLauncher<Intent> workWillLauncher;
    private ActivityResultLauncher<Intent> areaWillLauncher;
    private ActivityResultLauncher<Intent> hujiLauncher;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_per_resume_fulledit_intent);
        findViewById(R.id.nav_left).setOnClickListener(v -> back()); // 返回
        getTextViewById(R.id.nav_title).setText("求职意向"); // 标题
        findViewById(R.id.save).setOnClickListener(v -> clickSave()); // 保存

        intentId = getIntent().getIntExtra("id", 0);

        perTypeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Only RESULT_OK results are applied, so a cancelled picker leaves form and
                    // label unchanged; -1 is the default used when the picker returns no "id"
                    // extra.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        int id = data.getIntExtra("id", -1);
                        if (id != -1) {
                            changePerType(id);
                        }
                    }
                }
        );
        workWillLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // Only the first three returned jobs are kept, each JobModel's toString
                        // becoming the stored will string; missing slots become empty strings,
                        // which clears any earlier second or third choice.
                        List<JobModel> jobs = data.getParcelableArrayListExtra("jobs");

                        String job1 = "";
                        String job2 = "";
                        String job3 = "";

                        if (jobs.size() > 0) {
                            job1 = jobs.get(0).toString();
                            if (jobs.size() > 1) {
                                job2 = jobs.get(1).toString();
                                if (jobs.size() > 2) {
                                    job3 = jobs.get(2).toString();
                                }
                            }
                        }

                        changeWorkWill(job1, job2, job3);
                    }
                }
        );
        areaWillLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The area picker answers with a JSON array in the "callBack" extra; the
                        // strId of each of the first three entries is taken and prefixed by
                        // getFormAreaWill before storing.
                        List<DictDTO> areas = JSON.parseArray(data.getStringExtra("callBack"), DictDTO.class);

                        String job1 = "";
                        String job2 = "";
                        String job3 = "";
                        if (areas.size() > 0) {
                            job1 = areas.get(0).getStrId();
                            if (areas.size() > 1) {
                                job2 = areas.get(1).getStrId();
                                if (areas.size() > 2) {
                                    job3 = areas.get(2).getStrId();
                                }
                            }
                        }

                        // For two entries with strIds X and Y this stores "吴江区-X", "吴江区-Y" and ""
                        // in the three area slots.
                        changeAreaWill(getFormAreaWill(job1), getFormAreaWill(job2), getFormAreaWill(job3));
                    }
                }
        );
        hujiLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // The province picker returns province and city in PARAM1 and PARAM2,
                        // which are stored as doorArea and doorCity.
                        String province = result.getData().getStringExtra(JXConstant.PARAM1);
                        String city = result.getData().getStringExtra(JXConstant.PARAM2);
                        changeHuji(province, city);
                    }
                }
        );

        // Cells are created before the request is sent, so the views exist when setupData later
        // runs on the UI thread.
        setupCells();

        loadData();
    }

    private void loadData() {
        Activity context = this;
        // Posts with no body; a successful response must carry perTypeList, workWillList,
        // areaWillList, hujiList and vo inside its data object.
        HttpUtil.with("/ui/g/per/fullResume/intent/edit/" + intentId).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject result = JSON.parseObject(body);
                // A false success flag shows the server message and stops, leaving the lists unset
                // and the cells empty.
                if (!result.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        JDialog.alert(context).msg(result.getString("msg")).show();
                    });
                    return;
                }

                perTypeList = result.getJSONObject("data").getJSONArray("perTypeList").toJavaList(Option.class);
                fullClassListJson = result.getJSONObject("data").getString("workWillList");
                areaWillListJson = result.getJSONObject("data").getString("areaWillList");
                hujiListJson = result.getJSONObject("data").getString("hujiList");
                vo = result.getJSONObject("data").getJSONObject("vo").toJavaObject(FullResumeIntentEditVO.class);

                // The lists and vo are assigned inside the callback before setupData is queued, so
                // they are in place when the UI thread renders them.
                runOnUiThread(() -> setupData(vo));
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    // On network failure the user either retries, which reissues the whole
                    // request, or leaves the screen.
                    JDialog.confirm(context).msg("网络连接失败").positive("重试")
                            .onPositive(() -> loadData())
                            .onNegative(() -> back())
                            .show();
                });
            }
        });
    }

    private void clickSave() {
        // The free-text job is copied into the form only at save time, trimmed of surrounding
        // whitespace.
        form.setCustomJob(_customJob.getText().toString().trim());
        Log.e("devtag", JSON.toJSONString(form));

        // validForm returns an empty string when the form passes, otherwise the first failing
        // prompt, which is toasted and aborts the save.
        String msg = validForm();
        if (JString.isNotEmpty(msg)) {
            ToastDialog.show(msg);
            return;
        }

        // Both callbacks hide the loading dialog, so it is closed on every outcome of the request.
        showLoadingDialog();
        BaseBody<FullResumeIntentEditForm> body = new BaseBody<>();
        body.setData(form);
        // The form is wrapped in BaseBody's data field and posted to the update URL for the same
        // intentId.
        HttpUtil.with("/ui/g/per/fullResume/intent/update_v1/" + intentId).add(body).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject result = JSON.parseObject(body);
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    // The server message is shown either way; only a success flag sets RESULT_OK
                    // and closes the screen.
                    ToastDialog.show(result.getString("msg"));
                    if (result.getBooleanValue("success")) {
                        setResult(Activity.RESULT_OK);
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

    /**
     * Checks run in cell order and stop at the first missing value: position type, first job,
     * first area, then both parts of the household registration. The custom job and the second and
     * third choices are optional.
     */
    private String validForm() {
        if (form.getPerType() == null) return "请选择职位类型";
        if (JString.isEmpty(form.getWorkWill1())) return "请选择期望职位";
        if (JString.isEmpty(form.getAreaWill1())) return "请选择期望地区";
        if (JString.isEmpty(form.getDoorArea()) || JString.isEmpty(form.getDoorCity())) return "请选择户籍";
        return "";
    }

    /**
     * Each selectable cell opens its picker when tapped; the custom job cell is a plain text
     * input.
     */
    private void setupCells() {
        _perType = getCellValue(R.id.perType_cell, "职位类型", "请选择职位类型", v -> {
            clickPerType();
        });
        _customJob = getCellInput(R.id.customJob_cell, "自填职位", "请填写自填职位");
        _workWill = getCellValue(R.id.workWill_cell, "期望职位", "请选择期望职位", v -> {
            clickWorkWill();
        });
        _areaWill = getCellValue(R.id.areaWill_cell, "期望地区", "请选择期望地区", v -> {
            clickAreaWill();
        });
        _huji = getCellValue(R.id.huji_cell, "户　　籍", "请选择户籍", v -> {
            clickHuji();
        });
    }

    /**
     * Copies each loaded value into the form and renders its label; wills are stored in full but
     * displayed through getShortWill.
     */
    private void setupData(FullResumeIntentEditVO data) {
        form.setPerType(data.getPerType());
        _perType.setText(formatOption(perTypeList, data.getPerType()));

        _customJob.setText(data.getCustomJob());

        String will1 = data.getWorkWill1();
        String will2 = data.getWorkWill2();
        String will3 = data.getWorkWill3();
        form.setWorkWill1(will1);
        form.setWorkWill2(will2);
        form.setWorkWill3(will3);
        _workWill.setText(formatWorkWill(will1, will2, will3));

        String areaWill1 = data.getAreaWill1();
        String areaWill2 = data.getAreaWill2();
        String areaWill3 = data.getAreaWill3();
        form.setAreaWill1(areaWill1);
        form.setAreaWill2(areaWill2);
        form.setAreaWill3(areaWill3);
        _areaWill.setText(formatAreaWill(areaWill1, areaWill2, areaWill3));

        String doorArea = data.getDoorArea();
        String doorCity = data.getDoorCity();
        form.setDoorArea(doorArea);
        form.setDoorCity(doorCity);
        _huji.setText(formatDoor(doorArea, doorCity));
    }

    /**
     * Sets the title and hint of the input inside the cell with cellId and returns that input.
     */
    private EditText getCellInput(int cellId, String title, String hint) {
        View cell = findViewById(cellId);
        getTextViewById(cell, R.id.title).setText(title);
        EditText input = getEditTextById(cell, R.id.input);
        input.setHint(hint);
        return input;
    }

    /**
     * Like getCellInput but for a read-only value view; the whole cell receives the click
     * listener, and a null listener attaches none.
     */
    private TextView getCellValue(int cellId, String title, String hint, View.OnClickListener callBack) {
        View cell = findViewById(cellId);
        getTextViewById(cell, R.id.title).setText(title);
        TextView value = cell.findViewById(R.id.value);
        value.setHint(hint);
        if (callBack != null) {
            cell.setOnClickListener(callBack);
        }
        return value;
    }

    /**
     * Linear search for the option whose id equals the given one; a null id or no match yields an
     * empty label.
     */
    private String formatOption(List<Option> list, Integer id) {
        if (id == null) return "";
        for (Option item : list) {
            if (item.getId().equals(id)) {
                return item.getName();
            }
        }
        return "";
    }

    /**
     * Joins the shortened choices with commas, stopping at the first empty one: ("A-B", "", "C-D")
     * gives "B", because the third is never reached once the second is empty.
     */
    private String formatWorkWill(String job1, String job2, String job3) {
        StringBuilder workWill = new StringBuilder();
        String job11 = getShortWill(job1);
        String job22 = getShortWill(job2);
        String job33 = getShortWill(job3);
        if (JString.isNotEmpty(job11)) {
            workWill.append(job11);
            if (JString.isNotEmpty(job22)) {
                workWill.append(",").append(job22);
                if (JString.isNotEmpty(job33)) {
                    workWill.append(",").append(job33);
                }
            }
        }
        return workWill.toString();
    }

    /**
     * Same joining as formatWorkWill: "吴江区-X", "吴江区-Y" and "" render as "X,Y".
     */
    private String formatAreaWill(String areaWill1, String areaWill2, String areaWill3) {
        StringBuilder workWill = new StringBuilder();
        String areaWill11 = getShortWill(areaWill1);
        String areaWill22 = getShortWill(areaWill2);
        String areaWill33 = getShortWill(areaWill3);
        if (JString.isNotEmpty(areaWill11)) {
            workWill.append(areaWill11);
            if (JString.isNotEmpty(areaWill22)) {
                workWill.append(",").append(areaWill22);
                if (JString.isNotEmpty(areaWill33)) {
                    workWill.append(",").append(areaWill33);
                }
            }
        }
        return workWill.toString();

    }

    /**
     * Only the text after the first "-" is shown, for example "A-B" shows "B". A value with no "-"
     * is shown whole, and null is returned as null.
     */
    private String getShortWill(String job) {
        return job != null && job.contains("-") ? job.split("-")[1] : job;
    }

    /**
     * Household text is province and city concatenated with no separator, or empty if either part
     * is missing.
     */
    private String formatDoor(String doorArea, String doorCity) {
        if (JString.isEmpty(doorArea) || JString.isEmpty(doorCity)) return "";
        return doorArea + doorCity;
    }

    /**
     * The current choices are sent back to the job picker as JobModels, stopping at the first
     * empty slot so the preselection matches what formatWorkWill shows.
     */
    private void clickWorkWill() {
        Intent intent = new Intent(this, Job1Activity.class);
        intent.putExtra(JXConstant.PARAM, "期望职位");
        intent.putExtra(JXConstant.INTENT_BACK, "");
        intent.putExtra("fullClassListJson", fullClassListJson);

        String will1 = form.getWorkWill1();
        String will2 = form.getWorkWill2();
        String will3 = form.getWorkWill3();
        if (JString.isNotEmpty(will1)) {
            ArrayList<JobModel> list = new ArrayList<>();
            list.add(createJobModel(will1));
            if (JString.isNotEmpty(will2)) {
                list.add(createJobModel(will2));
                if (JString.isNotEmpty(will3)) {
                    list.add(createJobModel(will3));
                }
            }
            intent.putParcelableArrayListExtra("jobs", list);
        }

        workWillLauncher.launch(intent);
    }

    private void changeWorkWill(String will1, String will2, String will3) {
        form.setWorkWill1(will1);
        form.setWorkWill2(will2);
        form.setWorkWill3(will3);
        _workWill.setText(formatWorkWill(will1, will2, will3));
    }

    private JobModel createJobModel(String will) {
        JobModel model = new JobModel();
        // "A-B" is split into job1 "A" and job2 "B"; a value without "-" fills only job1, and any
        // segment after a second "-" is dropped.
        if (will.contains("-")) {
            model.setJob1(will.split("-")[0]);
            model.setJob2(will.split("-")[1]);
        } else {
            model.setJob1(will);
        }
        return model;
    }

    private void clickAreaWill() {
        Intent areaIntent = new Intent(this, FullResumeAreaWillPicker_Activity.class);
        String areaWill1 = form.getAreaWill1();
        String areaWill2 = form.getAreaWill2();
        String areaWill3 = form.getAreaWill3();

        // Unlike the job picker, each area slot is checked on its own, so a valid third entry is
        // still preselected when the second is empty.
        List<DictDTO> list = new ArrayList<>();
        DictDTO model1 = createAreaModel(areaWill1);
        DictDTO model2 = createAreaModel(areaWill2);
        DictDTO model3 = createAreaModel(areaWill3);
        if (model1 != null) list.add(model1);
        if (model2 != null) list.add(model2);
        if (model3 != null) list.add(model3);
        // The preselection goes as a JSON string under "list", alongside the full area data under
        // "dataList".
        areaIntent.putExtra("list", JSON.toJSONString(list));
        areaIntent.putExtra("dataList", areaWillListJson);
        areaWillLauncher.launch(areaIntent);
    }

    private void changeAreaWill(String job1, String job2, String job3) {
        form.setAreaWill1(job1);
        form.setAreaWill2(job2);
        form.setAreaWill3(job3);
        _areaWill.setText(formatAreaWill(job1, job2, job3));
    }

    /**
     * Turns a picked strId into its stored form: an empty id stays empty, the bare district name
     * is kept as is, and anything else is prefixed, so "X" becomes "吴江区-X".
     */
    private String getFormAreaWill(String oldAreaWill) {
        if (oldAreaWill.isEmpty()) return "";
        if (oldAreaWill.equals("吴江区")) return oldAreaWill;
        return "吴江区-" + oldAreaWill;
    }

    /**
     * Reverses getFormAreaWill for preselection. Blank values and any not starting with 吴江区 give
     * null, and a trailing 不限, with or without its dash, is removed. So "吴江区-X" yields a DictDTO
     * built from "X" twice, while "吴江区-不限" reduces to "吴江区" and is built from that.
     */
    private DictDTO createAreaModel(String will) {
        if (JString.isBlank(will)) return null;

        String newWill = JString.trimToEmpty(will);
        boolean isValid = newWill.startsWith("吴江区");
        if (!isValid) return null;

        if (newWill.endsWith("-不限")) {
            newWill = newWill.replace("-不限", "");
        }
        if (newWill.endsWith("不限")) {
            newWill = newWill.replace("不限", "");
        }

        if (newWill.contains("-")) {
            return new DictDTO(newWill.split("-")[1], newWill.split("-")[1]);
        }
        return new DictDTO(newWill, newWill);
    }

    private void clickHuji() {
        Intent huji = new Intent(this, ProvinceActivity.class);
        huji.putExtra(JXConstant.PARAM, "户籍");
        huji.putExtra(JXConstant.INTENT_BACK, "fullResume_edit");
        hujiLauncher.launch(huji);
    }

    /**
     * Stores province and city as doorArea and doorCity; validForm requires both to be non-empty.
     */
    private void changeHuji(String area, String city) {
        form.setDoorArea(area);
        form.setDoorCity(city);
        _huji.setText(formatDoor(area, city));
    }

    private void clickPerType() {
        Intent type = new Intent(this, FullResumePerTypePicker_Activity.class);
        // The picker receives the whole option list as JSON and answers with the chosen id under
        // "id".
        type.putExtra("list", JSON.toJSONString(perTypeList));
        perTypeLauncher.launch(type);
    }

    /**
     * The label is looked up in perTypeList, so an id missing from the list is still stored but
     * shows an empty label.
     */
    private void changePerType(int newId) {
        form.setPerType(newId);
        _perType.setText(formatOption(perTypeList, newId));
    }
}
