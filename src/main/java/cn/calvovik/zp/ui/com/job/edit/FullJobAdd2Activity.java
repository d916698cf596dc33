/*
 * Runs the second step of publishing a full-time job, covering the experience, education and age
 * requirements, the contact details and the work address. It takes a form object left in
 * TempDataStore, fills it from popup pickers and text fields, checks it and sends it through
 * JobDao. The pickers, the format helpers and the address lists all read initVO, which is set only
 * when fullAdd2Init succeeds. Going back posts FullJobEditEvent carrying the same form object. An
 * AddrAddEvent adds a new address and drops the cached address list and picker.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.content.Intent;
import android.graphics.Color;

import cn.obsatro.zp.v1.app.ui.job.JobsEditView;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.core.ui.widget.switch_button.SwitchButton;
import cn.jx.core.util.BooleanUtil;
import cn.jx.core.util.CollUtil;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.ReUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.click.ClickUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.dto.PhCompanyAddrDTO;
import cn.jx.zp.data.com.form.FullJobSubmitForm;
import cn.jx.zp.data.com.vo.FullAdd2InitVO;
import cn.jx.zp.data.core.model.AddrOption;
import cn.jx.zp.data.core.model.Option;
import cn.jx.zp.data.core.store.TempDataStore;
import cn.jx.zp.data.sys.dto.V1DictQuhuaDTO;
import cn.calvovik.per.R;
import cn.calvovik.zp.eventbus.event.AddrAddEvent;
import cn.calvovik.zp.eventbus.event.FullJobEditEvent;
import cn.calvovik.zp.ui.base.picker.AddrPopupPicker;
import cn.calvovik.zp.ui.base.picker.BottomPopupPicker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全职-发布职位（招聘要求、投递设置）
 */
public class FullJobAdd2Activity extends BaseActivity {

    private PageContainer pageContainer;


    /**
     * Wraps the submit button so clickSubmit runs through a 1500 ms throttle handler, which keeps
     * quick repeated taps from sending the form twice.
     */
    private final ClickUtil.ThrottleHandler submitHandler = ClickUtil.createThrottleHandler(1500);

    /**
     * The one form object that every picker callback and loadFormData writes into; the same
     * instance is submitted and also handed back to the previous step on back navigation.
     */
    private FullJobSubmitForm editForm;

    /**
     * Stays null until fullAdd2Init succeeds; every picker and formatter reads it.
     */
    private FullAdd2InitVO initVO;

    @Override
    protected void onLoad() {

        // The store is cleared right after reading so the same object is not picked up again by a
        // later screen.
        editForm = (FullJobSubmitForm) TempDataStore.getInstance().getData();
        TempDataStore.getInstance().clear();

        if (editForm == null) {
            editForm = new FullJobSubmitForm();
        }
        // Null fields are set to 0 so the int-taking helpers (formatWorks, formatEdus, formatAge,
        // checkAge) can unbox them; for age, 0 means no bound.
        if (editForm.getWorks() == null) {
            editForm.setWorks(0);
        }
        if (editForm.getEdus() == null) {
            editForm.setEdus(0);
        }
        if (editForm.getMinAge() == null) {
            editForm.setMinAge(0);
        }
        if (editForm.getMaxAge() == null) {
            editForm.setMaxAge(0);
        }

        setContentView(R.layout.zp_ui_job_add2_activity);
        pageContainer = findViewById(R.id.page_container);

        getTextViewById(R.id.nav_title).setText("发布职位");
        findViewById(R.id.nav_line).setBackgroundColor(Color.WHITE);
        // loadFormData runs first so text typed into the contact fields is copied into the form
        // before it is posted back to the previous step.
        findViewById(R.id.nav_left).setOnClickListener(v -> {
            loadFormData();
            FullJobEditEvent event = new FullJobEditEvent();
            event.setEditForm(editForm);
            EventBus.getDefault().post(event);
            back();
        });

        findViewById(R.id.works_picker).setOnClickListener(v -> openWorksPicker());
        findViewById(R.id.edus_picker).setOnClickListener(v -> openEdusPicker());
        findViewById(R.id.age_picker).setOnClickListener(v -> openAgePicker());
        findViewById(R.id.workAddr_picker).setOnClickListener(v -> openWorkAddrPicker());

        findViewById(R.id.submit_btn).setOnClickListener(v -> submitHandler.throttle(this::clickSubmit));

        // Registered before loadData so AddrAddEvent reaches this screen; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        loadData();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        pageContainer.loading();

        JobDao.getInstance().fullAdd2Init(new JobDao.FullAdd2InitResult() {
            @Override
            public void success(FullAdd2InitVO vo) {
                initVO = vo;

                // Only the first visit fills contacts and the address from server defaults. The
                // flag is cleared on the shared form, so a retry or a return visit keeps what the
                // user entered.
                if (editForm.getAdd2First()) {
                    editForm.setAdd2First(false);

                    String contactPerson = vo.getContactPerson();

                    String phone = StrUtil.trimToEmpty(vo.getPhone());
                    // BooleanUtil.isTrue turns a null keep flag into false.
                    boolean phoneKeep = BooleanUtil.isTrue(vo.getPhoneKeep());

                    String mobile = StrUtil.trimToEmpty(vo.getMobile());
                    boolean mobileKeep = BooleanUtil.isTrue(vo.getMobileKeep());

                    String wx = StrUtil.trimToEmpty(vo.getWx());
                    boolean wxKeep = BooleanUtil.isTrue(vo.getWxKeep());

                    editForm.setContactPerson(contactPerson);
                    editForm.setPhone(phone);
                    editForm.setPhoneKeep(phoneKeep);
                    editForm.setMobile(mobile);
                    editForm.setMobileKeep(mobileKeep);
                    editForm.setWx(wx);
                    editForm.setWxKeep(wxKeep);

                    List<PhCompanyAddrDTO> addrList = vo.getAddrList();
                    if (CollUtil.isNotEmpty(addrList)) {

                        // The first server address becomes the form's address, and its id is
                        // stored in initAddrId so getAddrList marks that entry as checked.
                        PhCompanyAddrDTO addrDTO = addrList.get(0);

                        editForm.setAddress(addrDTO.getDetail());
                        editForm.setWorkAreaId1(addrDTO.getAreaId1());
                        editForm.setWorkAreaId2(addrDTO.getAreaId2());
                        editForm.setWorkAreaId3(addrDTO.getAreaId3());
                        editForm.setWorkAreaId4(addrDTO.getAreaId4());

                        initAddrId = addrDTO.getId();
                    }
                }

                getTextViewById(R.id.works).setText(formatWorks(editForm.getWorks()));
                getTextViewById(R.id.edus).setText(formatEdus(editForm.getEdus()));
                getTextViewById(R.id.age).setText(formatAge(editForm.getMinAge(), editForm.getMaxAge()));

                getTextViewById(R.id.contactPerson).setText(editForm.getContactPerson());

                getTextViewById(R.id.phone).setText(editForm.getPhone());
                ((SwitchButton) findViewById(R.id.phoneKeepSwitch)).setChecked(!editForm.getPhoneKeep());

                getTextViewById(R.id.mobile).setText(editForm.getMobile());
                ((SwitchButton) findViewById(R.id.mobileKeepSwitch)).setChecked(!editForm.getMobileKeep());

                getTextViewById(R.id.wx).setText(editForm.getWx());
                ((SwitchButton) findViewById(R.id.wxKeepSwitch)).setChecked(!editForm.getWxKeep());

                getTextViewById(R.id.workAddr).setText(StrUtil.trimToEmpty(editForm.getAddress()));

                pageContainer.content();
            }

            @Override
            public void error(String msg) {
                // The fail view's retry action calls loadData again; add2First was not cleared, so
                // prefilling is still possible on retry.
                pageContainer.fail(msg, () -> loadData());
            }
        });
    }

    /**
     * Linear search by id that returns an empty string when nothing matches, for example the
     * default 0 when no option has id 0.
     */
    private String formatWorks(int works) {
        List<Option> worksList = initVO.getWorksList();
        for (Option option : worksList) {
            if (option.getId() == works) {
                return option.getName();
            }
        }
        return "";
    }

    private String formatEdus(int edus) {
        List<Option> edusList = initVO.getEdusList();
        for (Option option : edusList) {
            if (option.getId() == edus) {
                return option.getName();
            }
        }
        return "";
    }

    private String formatAge(int minAge, int maxAge) {
        // Zero on either side means no bound. (0,0) gives 不限, (0,35) gives 35岁以下, (18,0) gives
        // 18岁以上 and (18,35) gives 18-35岁.
        if (minAge == 0 && maxAge == 0) {
            return "不限";
        } else if (minAge == 0) {
            return maxAge + "岁以下";
        } else if (maxAge == 0) {
            return minAge + "岁以上";
        } else {
            return minAge + "-" + maxAge + "岁";
        }
    }


    /**
     * 职位要求选择器
     */
    private BasePopupView worksPicker;

    private void openWorksPicker() {
        // Built on first open and reused afterwards, so the list it holds is the one from initVO
        // at that time.
        if (worksPicker == null) {
            worksPicker = BottomPopupPicker.show(this, initVO.getWorksList(), options -> {
                // The picker is dismissed before the choice is written into the label and the
                // form.
                worksPicker.dismiss();
                worksChanged(options[0]);
            });
        } else {
            worksPicker.show();
        }
    }

    /**
     * 职位要求选择，回调
     */
    private void worksChanged(Option option) {
        getTextViewById(R.id.works).setText(option.getName());
        editForm.setWorks(option.getId());
    }


    /**
     * 学历选择器
     */
    private BasePopupView edusPicker;

    private void openEdusPicker() {
        if (edusPicker == null) {
            edusPicker = BottomPopupPicker.show(this, initVO.getEdusList(), options -> {
                edusPicker.dismiss();
                edusChanged(options[0]);
            });
        } else {
            edusPicker.show();
        }
    }

    /**
     * 学历选择，回调
     */
    private void edusChanged(Option option) {
        getTextViewById(R.id.edus).setText(option.getName());
        editForm.setEdus(option.getId());
    }


    /**
     * 年龄要求选择器
     */
    private BasePopupView agePicker;

    private void openAgePicker() {
        if (agePicker == null) {

            List<Option> ageList = initVO.getAgeList();

            // Each column gets its own copies of the options, plus a leading id 0 entry for 不限, so
            // choosing it maps to the no-bound value that formatAge and checkAge expect.
            List<Option> minAgeList = new ArrayList<>();
            minAgeList.add(new Option(0, "不限"));
            for (Option option : ageList) {
                minAgeList.add(new Option(option.getId(), option.getName()));
            }

            List<Option> maxAgeList = new ArrayList<>();
            maxAgeList.add(new Option(0, "不限"));
            for (Option option : ageList) {
                maxAgeList.add(new Option(option.getId(), option.getName()));
            }

            agePicker = FullJobEditAgePicker.show(this, "年龄要求", minAgeList, maxAgeList, options -> {
                agePicker.dismiss();
                ageChanged(options);
            });
        } else {
            agePicker.show();
        }
    }

    /**
     * 年龄要求选择，回调
     */
    private void ageChanged(Option... options) {
        // Index 0 is the lower bound and index 1 the upper, matching the order of the lists passed
        // to FullJobEditAgePicker.
        int minAge = options[0].getId();
        int maxAge = options[1].getId();
        editForm.setMinAge(minAge);
        editForm.setMaxAge(maxAge);

        getTextViewById(R.id.age).setText(formatAge(minAge, maxAge));
    }

    /**
     * 校验年龄
     */
    private boolean checkAge() {
        int minAge = editForm.getMinAge();
        int maxAge = editForm.getMaxAge();
        // Only rejected when both bounds are set. (40,30) fails, while (0,30) and (40,0) pass.
        if (minAge != 0 && maxAge != 0 && minAge > maxAge) {
            showMsg("年龄设置不正确");
            return false;
        }
        return true;
    }


    /**
     * 区划数据，缓存
     */
    private List<Option> cachedQuhuaList;

    /**
     * Built once from initVO and cached, with each region kept as (parent id, id, name); later
     * calls return the same list.
     */
    public List<Option> getQuhuaList() {
        if (cachedQuhuaList != null) {
            return cachedQuhuaList;
        }

        cachedQuhuaList = new ArrayList<>();

        List<V1DictQuhuaDTO> dtoList = initVO.getQuhuaList();
        for (V1DictQuhuaDTO dto : dtoList) {
            Option option = new Option(dto.getPid(), dto.getId(), dto.getName());

            cachedQuhuaList.add(option);
        }

        return cachedQuhuaList;
    }


    /**
     * 工作地址-数据
     */
    private List<AddrOption> cachedAddrList;
    /**
     * 工作地址--初始选中ID
     */
    private Integer initAddrId;

    /**
     * Rebuilt only after onAddrAddEvent sets the cache back to null.
     */
    private List<AddrOption> getAddrList() {
        if (cachedAddrList != null) {
            return cachedAddrList;
        }

        List<PhCompanyAddrDTO> dtoList = initVO.getAddrList();
        List<AddrOption> addrList = new ArrayList<>();
        for (PhCompanyAddrDTO addrDTO : dtoList) {
            AddrOption addrOption = new AddrOption(
                    addrDTO.getId(),
                    new Integer[]{
                            addrDTO.getAreaId1(),
                            addrDTO.getAreaId2(),
                            addrDTO.getAreaId3(),
                            addrDTO.getAreaId4(),
                    },
                    addrDTO.getDetail());

            // Resolves display names for the four area ids from the cached region list.
            addrOption.formatQuhua(getQuhuaList());

            // Objects.equals accepts a null initAddrId, in which case no entry is checked.
            addrOption.setChecked(Objects.equals(initAddrId, addrDTO.getId()));
            addrList.add(addrOption);
        }

        // The first entry is always the one flagged as default, whether or not it is the checked
        // one.
        if (!addrList.isEmpty()) {
            addrList.get(0).setDef(true);
        }

        cachedAddrList = addrList;
        return cachedAddrList;
    }


    /**
     * 工作地址选择器
     */
    private BasePopupView workAddrPicker;

    /**
     * 工作地址选择器--创建并显示
     */
    private void createAndShowWorkAddrPicker() {

        // The second argument runs when the user asks to add an address and opens
        // FullJobEditAddrActivity; the third receives the chosen address.
        workAddrPicker = AddrPopupPicker.show(this, "工作地址", getAddrList(),
                () -> {
                    Intent intent = new Intent(FullJobAdd2Activity.this, FullJobEditAddrActivity.class);

                    // The regions are passed as fresh Option copies through TempDataStore, which
                    // the next screen is expected to read.
                    List<Option> quhuaList = new ArrayList<>();
                    for (Option toption : getQuhuaList()) {
                        Option option = new Option(toption.getParentId(), toption.getId(), toption.getName());

                        quhuaList.add(option);
                    }

                    TempDataStore.getInstance().setData(quhuaList);

                    // Only as many levels are copied as the array holds; a length of 2 sets
                    // areaId1 and areaId2 and leaves the rest unset.
                    int[] wujiangQuhua = initVO.getWujiang();

                    AddrOption defaddr = new AddrOption();

                    if (wujiangQuhua != null && wujiangQuhua.length > 0) {
                        defaddr.setAreaId1(wujiangQuhua[0]);
                        if (wujiangQuhua.length > 1) {
                            defaddr.setAreaId2(wujiangQuhua[1]);
                            if (wujiangQuhua.length > 2) {
                                defaddr.setAreaId3(wujiangQuhua[2]);
                                if (wujiangQuhua.length > 3) {
                                    defaddr.setAreaId4(wujiangQuhua[3]);
                                }
                            }
                        }
                    }

                    // The default address goes to the next screen as JSON under the def_json
                    // extra.
                    intent.putExtra("def_json", JSONUtil.toJSONString(defaddr));

                    startActivity(intent);
                }, addrOptions -> {
                    workAddrPicker.dismiss();
                    workAddrChanged(addrOptions[0]);
                });
    }

    /**
     * 工作地址选择器--显示
     */
    private void openWorkAddrPicker() {
        if (workAddrPicker == null) {
            createAndShowWorkAddrPicker();
        } else {
            workAddrPicker.show();
        }
    }

    /**
     * 工作地址选择，回调
     */
    private void workAddrChanged(AddrOption option) {
        getTextViewById(R.id.workAddr).setText(option.getDetail());

        editForm.setAddress(option.getDetail());
        editForm.setWorkAreaId1(option.getAreaId1());
        editForm.setWorkAreaId2(option.getAreaId2());
        editForm.setWorkAreaId3(option.getAreaId3());
        editForm.setWorkAreaId4(option.getAreaId4());
    }

    /**
     * 新增工作地址--回调
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAddrAddEvent(AddrAddEvent event) {
        if (event == null) {
            return;
        }

        AddrOption addrOption = event.getNewObj();

        PhCompanyAddrDTO addrDTO = new PhCompanyAddrDTO();

        addrDTO.setId(addrOption.getId());
        addrDTO.setAreaId1(addrOption.getAreaId1());
        addrDTO.setAreaId2(addrOption.getAreaId2());
        addrDTO.setAreaId3(addrOption.getAreaId3());
        addrDTO.setAreaId4(addrOption.getAreaId4());
        addrDTO.setDetail(addrOption.getDetail());

        // Appended to initVO's list, so after a rebuild the new address comes last and the first
        // entry stays the default.
        initVO.getAddrList().add(addrDTO);

        // Clearing both makes the next openWorkAddrPicker rebuild the list and create a new picker
        // that includes the added address.
        cachedAddrList = null;
        workAddrPicker = null;
    }


    /**
     * Reads the trimmed text fields and the negated switch states into the form. It is called on
     * both back and submit, so the form matches the screen at those two points.
     */
    private void loadFormData() {
        String contactPerson = getTextViewById(R.id.contactPerson).getText().toString().trim();

        editForm.setContactPerson(contactPerson);

        String phone = getTextViewById(R.id.phone).getText().toString().trim();
        boolean phoneKeep = !((SwitchButton) findViewById(R.id.phoneKeepSwitch)).getChecked();

        editForm.setPhone(phone);
        editForm.setPhoneKeep(phoneKeep);

        String mobile = getTextViewById(R.id.mobile).getText().toString().trim();
        boolean mobileKeep = !((SwitchButton) findViewById(R.id.mobileKeepSwitch)).getChecked();

        editForm.setMobile(mobile);
        editForm.setMobileKeep(mobileKeep);

        String wx = getTextViewById(R.id.wx).getText().toString().trim();
        boolean wxKeep = !((SwitchButton) findViewById(R.id.wxKeepSwitch)).getChecked();

        editForm.setWx(wx);
        editForm.setWxKeep(wxKeep);
    }

    /**
     * Checks run in order (age, contact person, at least one of landline or mobile, then the
     * format of each), and the first failure shows a message and stops.
     */
    private void clickSubmit() {
        loadFormData();

        if (!checkAge()) {
            return;
        }

        if (StrUtil.isEmpty(editForm.getContactPerson())) {
            showMsg("请填写联系人");
            return;
        }
        String phone = editForm.getPhone();
        String mobile = editForm.getMobile();
        if (StrUtil.isEmpty(phone) && StrUtil.isEmpty(mobile)) {
            showMsg("固话或手机至少填写一项");
            return;
        }
        // A format is checked only when that field is filled, so an empty landline is allowed if a
        // mobile is given.
        if (StrUtil.isNotEmpty(phone) && ReUtil.isNotPhone(phone)) {
            showMsg("固定电话格式不正确");
            return;
        }
        if (StrUtil.isNotEmpty(mobile) && ReUtil.isNotMobile(mobile)) {
            showMsg("手机格式不正确");
            return;
        }

        KeyboardUtils.hideSoftInput(this);

        LoadingDialog.show(this);

        JobDao.getInstance().fullAddSubmit(editForm, new JobDao.FullAddSubmitResult() {
            @Override
            public void success() {
                LoadingDialog.dismiss();
                ToastDialog.show("发布成功");

                // CLEAR_TOP raises JobsEditView above this task, and step 1 is finished explicitly
                // before this screen closes.
                Intent intent = new Intent(mActivity, JobsEditView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ActivityUtils.finishActivity(FullJobAdd1Activity.class);

                finish();
            }

            @Override
            public void error(String msg) {
                // On failure the loading dialog is closed and the form stays as it is, so the user
                // can resubmit.
                LoadingDialog.dismiss();
                showMsg(msg);
            }
        });
    }

    /**
     * Hides the soft keyboard before showing the toast, for every validation and server message.
     */
    private void showMsg(String msg) {
        KeyboardUtils.hideSoftInput(this);
        ToastDialog.show(msg);
    }
}
