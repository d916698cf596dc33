/*
 * Single-column picker over DictUtils.listWorkStatus entries that reports the choice together with
 * the resume id it was opened for. show stores resumeId in a field that the selection listener
 * reads later, so each callback carries the id from the most recent show call.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.view.View;

import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.util.DictUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * 工作状况选择器
 */
public class GzzkPicker {

    public interface CallBack {
        void onItemClick(int resumeId, DictDTO gzzk);
    }

    private OptionsPickerView pickerView;
    private List<DictDTO> dataList = initData();
    private int resumeId;

    /**
     * isDialog is passed to the builder to choose dialog-style display.
     */
    public GzzkPicker(Activity context, boolean isDialog, CallBack callBack) {
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                callBack.onItemClick(resumeId, dataList.get(options1));
            }
        })
                .setLineSpacingMultiplier(2.0f)
                .isDialog(isDialog)
                .build();
        pickerView.setPicker(dataList);
    }

    public void show(int resumeId, int gzzkId) {
        // This must be stored before the wheel is shown, because the listener reads the field when
        // the user confirms.
        this.resumeId = resumeId;
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            // Preselects the first entry whose numeric id equals gzzkId; with no match the wheel
            // keeps its current position.
            if (dataList.get(i).getId() == gzzkId) {
                pickerView.setSelectOptions(i);
                break;
            }
        }
        pickerView.show();
    }

    private List<DictDTO> initData() {
        return DictUtils.listWorkStatus();
    }

}
