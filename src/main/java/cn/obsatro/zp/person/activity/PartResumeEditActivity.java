/*
 * Loads, edits and submits a part-time job resume on one screen. An `id` above zero from the
 * intent selects edit mode; zero selects create mode. `initTask` fetches the resume and fills the
 * form. Pickers and child activities write the chosen values back into fields. The face upload and
 * the up to three photo uploads store returned server file names in `face` and `photoList`.
 * `submit` checks those fields in a fixed order and posts them all in one request. Every network
 * callback parses JSON first and then does its view work inside `runOnUiThread`, because Android
 * views may only be touched on the main thread.
 */
package cn.obsatro.zp.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.model.DealTypeDTO;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.picker.BirthYearPicker;
import cn.obsatro.zp.common.picker.DoorPicker;
import cn.obsatro.zp.common.picker.EdusPicker;
import cn.obsatro.zp.common.picker.PartAreaWillPicker;
import cn.obsatro.zp.common.picker.PartWorkWillPicker;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.ModifyMobileView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PartResumeEditActivity extends BaseActivity {

    /**
     * Values kept in `uploadType`. The photo callback returns only a file path, so
     * `resultTakePhoto` reads this marker to send the path to `uploadFace` or `uploadPhoto`.
     */
    private static final int UPLOAD_FACE = 1;
    private static final int UPLOAD_PHOTO = 2;

    private StatusLayout statusLayout;

    /**
     * Taken from the intent extra "id", defaulting to 0. It is sent unchanged to both the load
     * request and the submit request. Only values above zero turn on edit mode and the edit-only
     * fields in `initTask`.
     */
    private int id;

    /**
     * Written just before each photo picker is opened and read when the path comes back. Two
     * pickers open at once would share this one value.
     */
    private int uploadType;

    /**
     * Server file name of the face image, not a full address. It stays null until edit mode loads
     * it or `uploadFace` succeeds, and it is sent as is in `submit`.
     */
    private String face;

    /**
     * Created lazily on first click, then reused, so one picker instance lives for the whole
     * activity.
     */
    private BirthYearPicker birthYearLayer;
    /**
     * Built from the year itself in `initTask`, so both id and name are the year, e.g. 1995 gives
     * id 1995 and name "1995".
     */
    private DictDTO birthYear;

    private DoorPicker doorPicker;

    private EdusPicker edusPicker;
    private DictDTO edus;

    /**
     * Area and city are always set together, by `initTask` or by the `DoorPicker` callback.
     * `submit` rejects the form unless both are non-null.
     */
    private DictDTO doorArea;
    private DictDTO doorCity;

    /**
     * Ordered selections, of which `submit` sends at most the first three. `onActivityResult`
     * replaces these lists with the pickers' results rather than merging into them.
     */
    private List<DictDTO> workWillList = new ArrayList<>();
    private List<DictDTO> areaWillList = new ArrayList<>();

    /**
     * Uploaded photo file names in slot order, capped at three by the upload checks. `delPhoto`
     * and `updatePhotoLayout` rely on list index matching the on-screen slot.
     */
    private List<String> photoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_partresumeedit);

        id = getIntent().getIntExtra("id", 0);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        TextView titleView = findViewById(R.id.nav_title);
        Button submit = findViewById(R.id.submit);
        // The same screen serves create and edit. Only the title and button text change here; `id`
        // itself decides the server-side behaviour.
        if (id > 0) {
            titleView.setText("修改兼职简历");
            submit.setText("提交");
        } else {
            titleView.setText("创建兼职简历");
            submit.setText("创建");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        statusLayout = findViewById(R.id.statusLayout);
        // On a failed load, tapping the error view calls `initTask` again to retry the whole
        // fetch.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });

        // List order matters. In `initTask` the loaded `dealType` 1, 2, 3 is mapped to spinner
        // index 0, 1, 2. In `submit` the selected `DealTypeDTO`'s id is sent back.
        Spinner spinner = findViewById(R.id.dealType);
        List<DealTypeDTO> dealTypeList = new ArrayList<>();
        dealTypeList.add(new DealTypeDTO(1, "元/天"));
        dealTypeList.add(new DealTypeDTO(2, "元/小时"));
        dealTypeList.add(new DealTypeDTO(3, "元/次"));
        // 适配器
        ArrayAdapter<DealTypeDTO> arrayAdapter = new ArrayAdapter<DealTypeDTO>(this, android.R.layout.simple_spinner_dropdown_item, dealTypeList);
        spinner.setAdapter(arrayAdapter);
        // The default selection is the first entry. In edit mode it is overridden once the resume
        // arrives, which is why the adapter is attached before `initTask` runs.
        spinner.setSelection(0, true);

        initBodyEvents();

        // Called last so all listeners and the spinner exist before the response handler writes
        // into the views.
        initTask();
    }

    /**
     * 初始化一些点击事件。
     */
    private void initBodyEvents() {
        findViewById(R.id.face_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before opening, since `resultTakePhoto` only receives the file path
                // and uses this field to pick the upload target.
                uploadType = UPLOAD_FACE;
                TakePhotoUtil.with(PartResumeEditActivity.this, "用于为您上传头像。")
                        .open(filePath -> resultTakePhoto(filePath));
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before opening the picker so the user is not sent to pick a photo that
                // would be refused. `uploadPhoto` repeats the same check.
                if (photoList.size() >= 3) {
                    ToastDialog.show("最多添加3张图片");
                    return;
                }
                uploadType = UPLOAD_PHOTO;
                TakePhotoUtil.with(PartResumeEditActivity.this, "用于为您上传头像。")
                        .open(filePath -> resultTakePhoto(filePath));
            }
        });

        // The three delete buttons map to fixed list indices 0–2, matching the three photo slots
        // filled by `updatePhotoLayout`.
        findViewById(R.id.photo1_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPhoto(0);
            }
        });
        findViewById(R.id.photo2_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPhoto(1);
            }
        });
        findViewById(R.id.photo3_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPhoto(2);
            }
        });

        findViewById(R.id.birthYear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBirthYear();
            }
        });
        findViewById(R.id.edus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEdus();
            }
        });
        findViewById(R.id.door).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDoor();
            }
        });
        findViewById(R.id.modifyMobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartResumeEditActivity.this, ModifyMobileView.class);
                startActivity(intent);
            }
        });

        // The current list goes to the picker as a JSON string under "list". Request code 1002 is
        // matched in `onActivityResult` to route the returned list back into `workWillList`.
        findViewById(R.id.workWill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartResumeEditActivity.this, PartWorkWillPicker.class);
                intent.putExtra("list", JSON.toJSONString(workWillList));
                startActivityForResult(intent, 1002);
            }
        });
        // Same round trip as the work picker, using request code 1004 and `areaWillList`.
        findViewById(R.id.areaWill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartResumeEditActivity.this, PartAreaWillPicker.class);
                intent.putExtra("list", JSON.toJSONString(areaWillList));
                startActivityForResult(intent, 1004);
            }
        });
    }

    /**
     * 加载网络数据。
     */
    private void initTask() {
        // Shows progress until the response decides between empty, error or hidden.
        statusLayout.showProgress();
        Login_PerUser perUser = SecurityUtil.getPerUser();
        // Posts the token, device uuid and `id`. The reply is expected to hold a "code" and a
        // "resume" object.
        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/app/editPartResume")
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", id)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        JSONObject json = JSON.parseObject(jsonString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                // Any code other than 999 shows the empty state and leaves the
                                // form unfilled. The spinner keeps its default selection.
                                if (code != 999) {
                                    statusLayout.showEmpty();
                                    return;
                                }
                                JSONObject resume = json.getJSONObject("resume");
                                String realName = JsonUtils.getStringValue(resume, "realname");
                                TextView textView = findViewById(R.id.name);
                                textView.setText(realName);

                                // True checks the male button; false or a missing value checks
                                // female.
                                boolean sex = JsonUtils.getBooleanValue(resume, "sex");
                                RadioGroup radioGroup = findViewById(R.id.sexGroup);
                                if (sex) {
                                    radioGroup.check(R.id.male);
                                } else {
                                    radioGroup.check(R.id.female);
                                }

                                int birth = JsonUtils.getIntValue(resume, "birthYear");
                                // Years of zero or below, including a missing field, leave
                                // `birthYear` null, so `submit` will ask the user to pick one.
                                if (birth > 0) {
                                    birthYear = new DictDTO(birth, String.valueOf(birth));
                                    textView = findViewById(R.id.birthYear);
                                    textView.setText(birthYear.getName());
                                }

                                String area = JsonUtils.getStringValue(resume, "doorArea");
                                String city = JsonUtils.getStringValue(resume, "doorCity");
                                // Household registration is only restored when both parts are
                                // present. Otherwise both fields stay null and the label keeps its
                                // layout text.
                                if (!StringUtils.isEmpty(area) && !StringUtils.isEmpty(city)) {
                                    doorArea = new DictDTO(area, area);
                                    doorCity = new DictDTO(city, city);
                                    textView = findViewById(R.id.door);
                                    textView.setText(doorArea.getName() + " "
                                            + doorCity.getName());
                                }

                                int edusId = JsonUtils.getIntValue(resume, "edus");
                                String edusName = JsonUtils.getStringValue(resume, "edusStr");
                                // The id decides whether education counts as set; the display name
                                // comes from the separate "edusStr" field.
                                if (edusId > 0) {
                                    edus = new DictDTO(edusId, edusName);
                                    textView = findViewById(R.id.edus);
                                    textView.setText(edus.getName());
                                }

                                String mobile = JsonUtils.getStringValue(resume, "mobile");
                                textView = findViewById(R.id.mobile);
                                textView.setText(mobile);

                                String wx = resume.getString("wx");
                                textView = findViewById(R.id.wx);
                                textView.setText(wx);

                                // The remaining fields, including face, wishes, pay, free time and
                                // photos, are only filled in edit mode. Create mode prefills just
                                // the basic fields above.
                                if (id > 0) {
                                    face = JsonUtils.getStringValue(resume, "face");
                                    if (!StringUtils.isEmpty(face)) {
                                        ImageView faceView = findViewById(R.id.face);
                                        JImage.with(PartResumeEditActivity.this)
                                                .load("https://www.recruit.example/UpLoadFiles/PersonFile/" + face)
                                                .into(faceView);
                                    }

                                    String workWill1 = JsonUtils.getStringValue(resume, "workWill1");
                                    String workWill2 = JsonUtils.getStringValue(resume, "workWill2");
                                    String workWill3 = JsonUtils.getStringValue(resume, "workWill3");
                                    // The nesting keeps the list gap-free. If workWill1 is empty,
                                    // workWill2 and workWill3 are ignored even when present. With
                                    // values "A", "", "C" the list becomes just [A].
                                    if (!StringUtils.isEmpty(workWill1)) {
                                        workWillList.add(new DictDTO(workWill1, workWill1));
                                        if (!StringUtils.isEmpty(workWill2)) {
                                            workWillList.add(new DictDTO(workWill2, workWill2));
                                            if (!StringUtils.isEmpty(workWill3)) {
                                                workWillList.add(new DictDTO(workWill3, workWill3));
                                            }
                                        }
                                    }
                                    // These lists are appended to, not cleared, so they only hold
                                    // the loaded values on the first successful load.
                                    updateWorkWillLayout(workWillList);


                                    String areaWill1 = JsonUtils.getStringValue(resume, "areaWill1");
                                    String areaWill2 = JsonUtils.getStringValue(resume, "areaWill2");
                                    String areaWill3 = JsonUtils.getStringValue(resume, "areaWill3");
                                    if (!StringUtils.isEmpty(areaWill1)) {
                                        areaWillList.add(new DictDTO(areaWill1, areaWill1));
                                        if (!StringUtils.isEmpty(areaWill2)) {
                                            areaWillList.add(new DictDTO(areaWill2, areaWill2));
                                            if (!StringUtils.isEmpty(areaWill3)) {
                                                areaWillList.add(new DictDTO(areaWill3, areaWill3));
                                            }
                                        }
                                    }
                                    updateAreaWillLayout(areaWillList);

                                    // Trimmed to an empty string so a null or padded value does
                                    // not reach the `EditText`.
                                    String deal = JString.trimToEmpty(resume.getString("deal"));
                                    int dealType = resume.getIntValue("dealType");

                                    EditText moneyView = findViewById(R.id.deal);
                                    moneyView.setText(deal);

                                    Spinner spinner = findViewById(R.id.dealType);
                                    // Maps the stored type to a spinner index. For example, 1 → 0
                                    // and 3 → 2, and any other value, including 0 for a missing
                                    // field, falls back to index 1.
                                    if (dealType == 1) {
                                        spinner.setSelection(0, true);
                                    } else if (dealType == 3) {
                                        spinner.setSelection(2, true);
                                    } else {
                                        spinner.setSelection(1, true);
                                    }

                                    String freeTime = JsonUtils.getStringValue(resume, "freeTime");
                                    textView = findViewById(R.id.freeTime);
                                    textView.setText(freeTime);

                                    String appraise = JsonUtils.getStringValue(resume, "appraise");
                                    textView = findViewById(R.id.appraise);
                                    textView.setText(appraise);

                                    String skill = JsonUtils.getStringValue(resume, "skill");
                                    textView = findViewById(R.id.skill);
                                    textView.setText(skill);

                                    // Photo names are copied in order, so list index equals slot
                                    // index. The layout is only refreshed when at least one
                                    // exists, since all three slots start in their layout state.
                                    JSONArray picArray = resume.getJSONArray("picArray");
                                    if (picArray != null && !picArray.isEmpty()) {
                                        for (int i = 0; i < picArray.size(); i++) {
                                            photoList.add(picArray.getString(i));
                                        }
                                        updatePhotoLayout();
                                    }

                                }

                                // Hidden only after every view is filled, so the user never sees a
                                // half-populated form.
                                statusLayout.hide();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    /**
     * 点击提交按钮。
     */
    private void submit() {
        // Name, free time and WeChat are trimmed before checking and sending. The
        // self-introduction and skills are sent untrimmed.
        TextView textView = findViewById(R.id.name);
        String realName = textView.getText().toString().trim();
        RadioGroup radioGroup = findViewById(R.id.sexGroup);
        boolean isMale = radioGroup.getCheckedRadioButtonId() == R.id.male;

        textView = findViewById(R.id.freeTime);
        String freeTime = textView.getText().toString().trim();

        textView = findViewById(R.id.wx);
        String wx = textView.getText().toString().trim();

        textView = findViewById(R.id.appraise);
        String appraise = textView.getText().toString();

        textView = findViewById(R.id.skill);
        String skill = textView.getText().toString();


        // Checks run in screen order and stop at the first failure with a toast. No loading dialog
        // or request happens until all pass.
        if (StringUtils.isEmpty(realName)) {
            ToastDialog.show("请填写姓名");
            return;
        }
        // Length is counted in Java chars after trimming. For example, a one-character name fails
        // here, and a six-character name fails the next check.
        if (realName.length() < 2) {
            ToastDialog.show("姓名不少于2个字");
            return;
        }
        if (realName.length() > 5) {
            ToastDialog.show("姓名最多5个字");
            return;
        }

        if (birthYear == null) {
            ToastDialog.show("请选择出生年份");
            return;
        }

        if (doorArea == null || doorCity == null) {
            ToastDialog.show("请选择户籍");
            return;
        }

        if (edus == null) {
            ToastDialog.show("请选择最高学历");
            return;
        }

        if (workWillList.isEmpty()) {
            ToastDialog.show("请选择期望职位");
            return;
        }

        if (areaWillList.isEmpty()) {
            ToastDialog.show("请选择期望地区");
            return;
        }

        // Blank-only text such as "   " is rejected here, but the untrimmed text is what gets
        // sent.
        if (StringUtils.isBlank(appraise)) {
            ToastDialog.show("请填写自我介绍");
            return;
        }

        // Shown only after validation; every callback path below hides it again.
        showLoadingDialog();
        String workId1 = "";
        String workId2 = "";
        String workId3 = "";
        // Flattens the list into three fixed form fields, with unused slots left as "". For
        // example, a list of size 2 sends workWill1 and workWill2 from entries 0 and 1 and an
        // empty workWill3.
        int size = workWillList.size();
        if (size > 0) {
            workId1 = workWillList.get(0).getStrId();
            if (size > 1) {
                workId2 = workWillList.get(1).getStrId();
                if (size > 2) {
                    workId3 = workWillList.get(2).getStrId();
                }
            }
        }

        String areaId1 = "";
        String areaId2 = "";
        String areaId3 = "";
        size = areaWillList.size();
        if (size > 0) {
            areaId1 = areaWillList.get(0).getStrId();
            if (size > 1) {
                areaId2 = areaWillList.get(1).getStrId();
                if (size > 2) {
                    areaId3 = areaWillList.get(2).getStrId();
                }
            }
        }


        EditText editText = findViewById(R.id.deal);
        String money = editText.getText().toString();
        Spinner spinner = findViewById(R.id.dealType);
        // The adapter holds `DealTypeDTO` objects, so the selected item casts directly and its id
        // (1, 2 or 3) is what the server receives.
        DealTypeDTO item = (DealTypeDTO) spinner.getSelectedItem();
        int dealType = item.getId();

        // Photo names are joined with a trailing separator, e.g. ["a.jpg", "b.jpg"] becomes
        // "a.jpg;b.jpg;", and an empty list sends "".
        StringBuilder stringBuilder = new StringBuilder();
        for (String pic : photoList) {
            stringBuilder.append(pic).append(";");
        }

        Login_PerUser perUser = SecurityUtil.getPerUser();
        // `birthYear`, `doorArea`, `doorCity` and `edus` are dereferenced here without null
        // checks, which the validation above guarantees.
        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/app/submitPartResume")
                .add("v", 220218)
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", id)
                .add("face", face)
                .add("realname", realName)
                .add("sex", isMale)
                .add("birthYear", birthYear.getId().intValue())
                .add("doorArea", doorArea.getStrId())
                .add("doorCity", doorCity.getStrId())
                .add("edus", edus.getId().intValue())
                .add("wx", wx)
                .add("workWill1", workId1)
                .add("workWill2", workId2)
                .add("workWill3", workId3)
                .add("areaWill1", areaId1)
                .add("areaWill2", areaId2)
                .add("areaWill3", areaId3)
                .add("deal", money)
                .add("dealType", dealType)
                .add("freeTime", freeTime)
                .add("appraise", appraise)
                .add("skill", skill)
                .add("pics", stringBuilder.toString())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        JSONObject json = JSON.parseObject(jsonString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                // The server's message is toasted whether or not the submit
                                // succeeded.
                                String msg = JsonUtils.getStringValue(json, "msg");
                                hideLoadingDialog();
                                ToastDialog.show(msg);
                                // Only code 999 closes the screen, after setting RESULT_OK so the
                                // caller can tell a save happened. Other codes keep the form open
                                // for correction.
                                if (code == 999) {
                                    setResult(Activity.RESULT_OK);
                                    back();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                // On network failure the form stays as entered so the user can
                                // retry by pressing submit again.
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * 选择出生年份。
     */
    private void clickBirthYear() {
        // Built once. The callback stores the chosen year and updates the label, which `submit`
        // later reads via `birthYear`.
        if (birthYearLayer == null) {
            birthYearLayer = new BirthYearPicker(this, new BirthYearPicker.CallBack() {
                @Override
                public void onItemClick(DictDTO item) {
                    birthYear = item;

                    TextView textView = findViewById(R.id.birthYear);
                    textView.setText(item.getName());
                }
            });
        }
        // With no year chosen yet the picker opens with no argument; otherwise it receives the
        // current year's id.
        if (birthYear == null) {
            birthYearLayer.show();
        } else {
            birthYearLayer.show(birthYear.getId().intValue());
        }
    }

    /**
     * 选择学历。
     */
    private void clickEdus() {
        if (edusPicker == null) {
            edusPicker = new EdusPicker(this, new EdusPicker.CallBack() {
                @Override
                public void onItemClick(DictDTO item) {
                    edus = item;

                    TextView textView = findViewById(R.id.edus);
                    textView.setText(item.getName());
                }
            });
        }
        // Same pattern as the birth-year picker, passing the current education id when one is set.
        if (edus == null) {
            edusPicker.show();
        } else {
            edusPicker.show(edus.getId().intValue());
        }

    }

    /**
     * 选择户籍。
     */
    private void clickDoor() {
        // The callback receives area and city together and stores both, so the pair never gets out
        // of step.
        if (doorPicker == null) {
            doorPicker = new DoorPicker(this, new DoorPicker.CallBack() {
                @Override
                public void onItemClick(DictDTO item1, DictDTO item2) {
                    doorArea = item1;
                    doorCity = item2;

                    String value = item1.getName() + item2.getName();

                    TextView textView = findViewById(R.id.door);
                    textView.setText(value);
                }
            });
        }
        // The current pair is passed by string id only when both are set; otherwise the picker
        // opens with no argument.
        if (doorArea == null || doorCity == null) {
            doorPicker.show();
        } else {
            doorPicker.show(doorArea.getStrId(), doorCity.getStrId());
        }
    }

    /**
     * 上传头像。
     */
    private void uploadFace(String filePath) {
        // On success, `face` is replaced and the avatar reloaded. On any failure, `face` keeps its
        // earlier value, so submit still sends the previous avatar.
        showLoadingDialog();
        // This request matches the photo upload except that it sends tp 2 where the photo upload
        // sends 0.
        DeperatedNetUtils.builder()
                .url("https://sys.recruit.example/cm/uploadImage")
                .add("site", 1)
                .add("tp", 2)
                .add("file", new File(filePath))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        JSONObject json = JSON.parseObject(jsonString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                if (code != 999) {
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    hideLoadingDialog();
                                    ToastDialog.show(msg);
                                    return;
                                }
                                // Stored before the image load so the new name is what `submit`
                                // sends, even if the image fails to display.
                                face = JsonUtils.getStringValue(json, "fileName");

                                ImageView imageView = findViewById(R.id.face);
                                JImage.with(PartResumeEditActivity.this)
                                        .load("https://www.recruit.example/UpLoadFiles/PersonFile/" + face)
                                        .into(imageView);

                                hideLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * 上传照片。
     */
    private void uploadPhoto(String filePath) {
        // Rechecked because `photoList` could have changed while the picker was open.
        if (photoList.size() >= 3) {
            ToastDialog.show("最多添加3张图片");
            return;
        }
        showLoadingDialog();
        DeperatedNetUtils.builder()
                .url("https://sys.recruit.example/cm/uploadImage")
                .add("site", 1)
                .add("tp", 0)
                .add("file", new File(filePath))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        JSONObject json = JSON.parseObject(jsonString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                if (code != 999) {
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    hideLoadingDialog();
                                    ToastDialog.show(msg);
                                    return;
                                }
                                String fileName = JsonUtils.getStringValue(json, "fileName");
                                // Appended at the end, so a new photo always takes the first empty
                                // slot when `updatePhotoLayout` redraws.
                                photoList.add(fileName);
                                updatePhotoLayout();
                                hideLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * 更新期望职位UI。
     */
    private void updateWorkWillLayout(List<DictDTO> list) {
        // Joins the names with commas and no spaces, e.g. [A, B, C] gives "A,B,C". An empty list
        // clears the label.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                stringBuilder.append(list.get(i).getName());
            } else {
                stringBuilder.append(",").append(list.get(i).getName());
            }
        }

        TextView textView = findViewById(R.id.workWill);
        textView.setText(stringBuilder);
    }

    /**
     * Same comma join as `updateWorkWillLayout`, applied to the area label.
     */
    private void updateAreaWillLayout(List<DictDTO> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                stringBuilder.append(list.get(i).getName());
            } else {
                stringBuilder.append(",").append(list.get(i).getName());
            }
        }

        TextView textView = findViewById(R.id.areaWill);
        textView.setText(stringBuilder);
    }

    private void resultTakePhoto(String filePath) {
        // Any value other than `UPLOAD_FACE`, including the initial 0, routes to the photo upload.
        if (uploadType == UPLOAD_FACE) {
            uploadFace(filePath);
        } else {
            uploadPhoto(filePath);
        }
    }

    /**
     * The photo is only removed after confirmation. Removing shifts later entries down; for
     * example, deleting index 0 from [a, b, c] leaves [b, c], shown in slots one and two.
     */
    private void delPhoto(final int index) {
        JDialog
                .confirm(this)
                .msg("确定要删除吗？")
                .positive("删除")
                .negative("取消")
                .onPositive(() -> {
                    photoList.remove(index);
                    updatePhotoLayout();
                })
                .show();
    }

    /**
     * 更新图片UI。
     */
    private void updatePhotoLayout() {
        // Hides all three slots first, then shows the first `size` of them. Removed photos
        // therefore vanish without tracking which slot changed. Photos load from a different base
        // path than the face image.
        View view1 = findViewById(R.id.photo1_view);
        View view2 = findViewById(R.id.photo2_view);
        View view3 = findViewById(R.id.photo3_view);
        ImageView imageView1 = findViewById(R.id.photo1);
        ImageView imageView2 = findViewById(R.id.photo2);
        ImageView imageView3 = findViewById(R.id.photo3);

        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);

        int size = photoList.size();
        if (size > 0) {
            view1.setVisibility(View.VISIBLE);
            JImage.with(this).load("https://www.recruit.example/upload/image/" + photoList.get(0)).into(imageView1);
            if (size > 1) {
                view2.setVisibility(View.VISIBLE);
                JImage.with(this).load("https://www.recruit.example/upload/image/" + photoList.get(1)).into(imageView2);
                if (size > 2) {
                    view3.setVisibility(View.VISIBLE);
                    JImage.with(this).load("https://www.recruit.example/upload/image/" + photoList.get(2)).into(imageView3);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used when the pickers were started. Cancelled results
        // leave the current lists untouched.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                String list = data.getStringExtra("callBack");
                // The picker's JSON result replaces the list object outright, so the next picker
                // launch and `submit` see exactly the returned selection.
                workWillList = JSON.parseArray(list, DictDTO.class);
                updateWorkWillLayout(workWillList);
            }
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                String list = data.getStringExtra("callBack");
                areaWillList = JSON.parseArray(list, DictDTO.class);
                updateAreaWillLayout(areaWillList);
            }
        }
    }
}
