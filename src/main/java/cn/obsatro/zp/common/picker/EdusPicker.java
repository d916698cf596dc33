/*
 * Single-column picker over the education list from DictUtils.listEdus that returns the chosen
 * DictDTO through CallBack. The list is loaded in a field initializer, so it already exists when
 * the constructor hands it to the wheel.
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
 * 学历选择器
 */
public class EdusPicker {

    public interface CallBack {
        void onItemClick(DictDTO entity);
    }

    private OptionsPickerView pickerView;
    private List<DictDTO> dataList = initData();

    public EdusPicker(Activity context, CallBack callBack) {
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index into dataList, the same list given to setPicker.
                callBack.onItemClick(dataList.get(options1));
            }
        })
                .setLineSpacingMultiplier(2.0f)
                .build();
        pickerView.setPicker(dataList);
    }

    public void show() {
        pickerView.show();
    }

    /**
     * 选择
     *
     * @param eduId
     */
    public void show(int eduId) {
        // Moves the wheel to the first entry whose numeric id equals eduId; an unknown id leaves
        // the position unchanged.
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            if (dataList.get(i).getId() == eduId) {
                pickerView.setSelectOptions(i);
                break;
            }
        }
        pickerView.show();
    }

    private List<DictDTO> initData() {
        return DictUtils.listEdus();
    }
}
