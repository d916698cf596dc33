/*
 * Single-column picker of part-time categories whose options come from a network request started
 * in the constructor. onSuccess fills dataList and then sets the volatile dataLoadFinished flag.
 * Both show methods check that flag before binding the list to the wheel, so until then a call to
 * show does nothing. A failed request posts a toast on the UI thread. Each entry uses its "name"
 * as both string id and label, so preselection matches by name.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.view.View;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职分类选择器
 */
public class PartClassPicker {


    public interface CallBack {
        void onItemClick(DictDTO entity);
    }

    private OptionsPickerView pickerView;
    /**
     * volatile so that its write in onSuccess is visible to show calls on other threads; it is set
     * only after dataList is fully built, so a true flag means the list is ready.
     */
    private volatile boolean dataLoadFinished = false;
    private List<DictDTO> dataList;
    private Activity context;

    public PartClassPicker(Activity context, CallBack callBack) {
        this.context = context;
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // This can only run after show has bound dataList, so options1 indexes the loaded
                // list.
                callBack.onItemClick(dataList.get(options1));
            }
        })
                .setLineSpacingMultiplier(2.0f)
                .build();

        // 初始化数据
        DeperatedNetUtils
                .builder()
                .url("https://api.recruit.example/cm/partClassList")
                .get(new DeperatedNetUtils.CallBack() {

                    @Override
                    public void onSuccess(String data) {
                        // A fresh list is built on each success; a null response leaves it empty
                        // but still marks loading as finished.
                        dataList = new ArrayList<>();

                        JSONArray listObject = JSON.parseArray(data);
                        for (int i = 0; listObject != null && i < listObject.size(); i++) {
                            JSONObject item = listObject.getJSONObject(i);
                            String name = JsonUtils.getStringValue(item, "name");
                            DictDTO dict = new DictDTO(name, name);
                            dataList.add(dict);
                        }
                        dataLoadFinished = true;
                    }

                    @Override
                    public void onFail() {
                        // The toast is posted with runOnUiThread because it is a UI call made from
                        // the network callback.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    public void show() {
        if (dataLoadFinished) {
            // The list is bound to the wheel here, on each show, rather than when the response
            // arrives.
            pickerView.setPicker(dataList);
            pickerView.show();
        }
    }

    /**
     * 选择
     *
     * @param id
     */
    public void show(String id) {
        if (dataLoadFinished) {
            pickerView.setPicker(dataList);

            // An empty or null id skips preselection; otherwise the first entry with an equal
            // string id is selected, and no match leaves the wheel where it was.
            if (!StringUtils.isEmpty(id)) {
                int len = dataList.size();
                for (int i = 0; i < len; i++) {
                    if (dataList.get(i).getStrId().equals(id)) {
                        pickerView.setSelectOptions(i);
                        break;
                    }
                }
            }

            pickerView.show();
        }

    }


}
