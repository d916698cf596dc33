/*
 * Lets the user pick a region of up to four levels and type a street address, then submits both
 * and reports the saved address to other screens. The region list arrives through the shared
 * TempDataStore, and any earlier address arrives as JSON in the intent. Both feed addrForm, which
 * the picker callback updates and clickSubmit reads. After a successful submit, the AddrOption
 * returned by the server is posted as an AddrAddEvent on the default EventBus and the screen
 * closes. After a failure the screen stays open and shows the error.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.view.View;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.util.CollUtil;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.click.ClickUtil;
import cn.jx.zp.data.com.dao.ComDao;
import cn.jx.zp.data.com.form.AddrSubmitForm;
import cn.jx.zp.data.core.model.AddrOption;
import cn.jx.zp.data.core.model.Option;
import cn.jx.zp.data.core.store.TempDataStore;
import cn.calvovik.per.R;
import cn.calvovik.zp.eventbus.event.AddrAddEvent;
import cn.calvovik.zp.ui.base.picker.AreaPopupPicker;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全职职位编辑 > 选择地址
 */
public class FullJobEditAddrActivity extends BaseActivity {

    /**
     * Flat list of region options at every level; lookups scan it by id and take the first match.
     */
    private List<Option> quhuaList;// 地区 原始数据
    /**
     * One throttle handler, created with a 1500 ms window, wraps every submit tap.
     */
    private final ClickUtil.ThrottleHandler submitHandler = ClickUtil.createThrottleHandler(1500L);
    /**
     * Working copy of the address: it holds the four area ids and, once submit is tapped, the
     * trimmed detail text.
     */
    private AddrOption addrForm;

    @Override
    protected void onLoad() {
        // The region list is read from the store and then cleared, so the read must come first;
        // the cast expects the store to hold a List of Option when this screen opens.
        quhuaList = (List<Option>) TempDataStore.getInstance().getData();
        TempDataStore.getInstance().clear();
        // The def_json extra supplies the prefill; when parsing yields null, an empty form is used
        // and all four ids start out null.
        addrForm = JSONUtil.toObject(getIntent().getStringExtra("def_json"), AddrOption.class);
        if (addrForm == null) addrForm = new AddrOption();
        setContentView(R.layout.zp_ui_job_edit_addr);
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        findViewById(R.id.nav_line).setVisibility(View.GONE);

        //展示区域
        getTextViewById(R.id.area).setText(formatArea(addrForm));
        //点击区域
        findViewById(R.id.area_picker).setOnClickListener(v -> openAreaPicker());

        findViewById(R.id.submit_btn).setOnClickListener(v -> submitHandler.throttle(this::clickSubmit));
    }

    /**
     * Looks up each of the four ids and joins the names it finds with '-'; null or unknown ids are
     * skipped, so a province id and a city id with levels 3 and 4 null give
     * 'ProvinceName-CityName'.
     */
    private String formatArea(AddrOption addrForm) {
        List<String> list = new ArrayList<>();
        Option op1 = getArea(addrForm.getAreaId1());
        Option op2 = getArea(addrForm.getAreaId2());
        Option op3 = getArea(addrForm.getAreaId3());
        Option op4 = getArea(addrForm.getAreaId4());
        if (op1 != null) list.add(op1.getName());
        if (op2 != null) list.add(op2.getName());
        if (op3 != null) list.add(op3.getName());
        if (op4 != null) list.add(op4.getName());
        return CollUtil.join(list, "-");
    }

    /**
     * Linear scan of the whole region list; it returns null for a null id or for an id with no
     * match.
     */
    private Option getArea(Integer id) {
        if (id == null) return null;
        for (Option area : quhuaList) {
            if (area.getId().equals(id)) {
                return area;
            }
        }
        return null;
    }


    /// 地区弹框

    private BasePopupView areaPicker;

    /**
     * The popup is built once, on the first tap, with defaults taken from addrForm; later taps
     * show that same instance again, so its defaults are not rebuilt from later changes to
     * addrForm.
     */
    private void openAreaPicker() {
        if (areaPicker == null) {
            Option area1 = getArea(addrForm.getAreaId1());// 默认省
            Option area2 = getArea(addrForm.getAreaId2()); // 默认市
            Option area3 = getArea(addrForm.getAreaId3());
            Option area4 = getArea(addrForm.getAreaId4());
            List<Option> defList = new ArrayList<>();
            // Defaults form an unbroken prefix: if level 2 does not resolve, levels 3 and 4 are
            // dropped even when their ids do.
            if (area1 != null) {
                defList.add(area1);
                if (area2 != null) {
                    defList.add(area2);
                    if (area3 != null) {
                        defList.add(area3);
                        if (area4 != null) {
                            defList.add(area4);
                        }
                    }
                }
            }
            // On a pick the popup is dismissed first, then the selection is written into the form
            // and the label.
            areaPicker = AreaPopupPicker.show(this, quhuaList, defList, selectedAreas -> {
                areaPicker.dismiss();
                areaChanged(selectedAreas);
            });
        } else areaPicker.show();
    }

    /**
     * Copies the ids of up to four picked levels into the form in order, and sets levels beyond
     * the number picked to null. Picking only province and city therefore clears any earlier
     * level-3 and level-4 ids, and an empty selection clears all four.
     */
    private void areaChanged(Option... selectedAreas) {
        Integer id1 = null;
        Integer id2 = null;
        Integer id3 = null;
        Integer id4 = null;
        if (selectedAreas.length > 0) {
            id1 = selectedAreas[0].getId();
            if (selectedAreas.length > 1) {
                id2 = selectedAreas[1].getId();
                if (selectedAreas.length > 2) {
                    id3 = selectedAreas[2].getId();
                    if (selectedAreas.length > 3) {
                        id4 = selectedAreas[3].getId();
                    }
                }
            }
        }
        addrForm.setAreaId1(id1);
        addrForm.setAreaId2(id2);
        addrForm.setAreaId3(id3);
        addrForm.setAreaId4(id4);
        getTextViewById(R.id.area).setText(formatArea(addrForm));
    }


    private void clickSubmit() {
        // Levels 1 and 2 are required; levels 3 and 4 are optional.
        if (addrForm.getAreaId1() == null || addrForm.getAreaId2() == null) {
            showMsg("请选择地区");
            return;
        }
        String detail = getTextViewById(R.id.detail).getText().toString().trim();
        // The trimmed detail is stored on the form before the empty check, so the form keeps it
        // even when submit is refused.
        addrForm.setDetail(detail);
        if (StrUtil.isEmpty(detail)) {
            showMsg("请填写地址");
            return;
        }
        // 提交数据
        LoadingDialog.show(this);
        // record
        AddrSubmitForm addrFormRecord_ = new AddrSubmitForm();
        addrFormRecord_.setDetail(addrForm.getDetail());
        addrFormRecord_.setAreaId1(addrForm.getAreaId1());
        addrFormRecord_.setAreaId2(addrForm.getAreaId2());
        addrFormRecord_.setAreaId3(addrForm.getAreaId3());
        addrFormRecord_.setAreaId4(addrForm.getAreaId4());
        // The request carries only the detail and the four area ids copied from addrForm.
        ComDao.getInstance().addrSubmit(addrFormRecord_, new ComDao.AddrSubmitResult() {
            @Override
            public void success(AddrOption newAddrSubmit) {
                // Closes the loading dialog, then posts the saved address for listeners before
                // leaving the screen.
                LoadingDialog.dismiss();
                // 通知刷新
                AddrAddEvent event = new AddrAddEvent();
                event.setNewObj(newAddrSubmit);
                EventBus.getDefault().post(event);
                // 关闭当前页面
                back();
            }

            @Override
            public void error(String errorMsg) {
                // On failure the dialog closes and the message is shown; addrForm keeps its
                // values, so the user can tap submit again.
                LoadingDialog.dismiss();
                showMsg(errorMsg);
            }
        });
    }

    /**
     * Hides the soft keyboard before showing the toast; used for both validation and server
     * messages.
     */
    private void showMsg(String msg) {
        KeyboardUtils.hideSoftInput(this);
        ToastDialog.show(msg);
    }

}
