/*
 * Single-column picker over a resume list supplied by the caller that reports the chosen DictDTO
 * through CallBack. The same list instance is kept in dataList and given to the wheel, so listener
 * indexes and preselection both refer to it.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.view.View;

import cn.obsatro.zp.common.model.DictDTO;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * 可投递简历选择器
 */
public class PostableResumePicker {

    public interface CallBack {
        void onItemClick(DictDTO resume);
    }

    private OptionsPickerView pickerView;
    private List<DictDTO> dataList;

    public PostableResumePicker(Activity context, List<DictDTO> dataList, CallBack callBack) {
        this.dataList = dataList;
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                callBack.onItemClick(dataList.get(options1));
            }
        })
                .setLineSpacingMultiplier(2.4f)
                .build();
        pickerView.setPicker(dataList);
    }

    public void show() {
        pickerView.show();
    }

    public void show(int resumeId) {
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            // Selects the first resume whose numeric id equals resumeId; if none matches, the
            // wheel keeps its current position.
            if (dataList.get(i).getId() == resumeId) {
                pickerView.setSelectOptions(i);
                break;
            }
        }
        pickerView.show();
    }

}
