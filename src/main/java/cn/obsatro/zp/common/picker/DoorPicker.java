/*
 * Two-level wheel picker for a region and a city inside it, reporting both chosen DictDTOs through
 * CallBack. initData runs before the builder so that the parallel lists options1Items and
 * options2Items are filled first. options2Items.get(i) holds the cities of options1Items.get(i),
 * and both the selection callback and the preselection index through that pairing.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.util.DictUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * 户籍选择器
 */
public class DoorPicker {

    public interface CallBack {
        void onItemClick(DictDTO doorPovince, DictDTO doorCity);
    }

    private ArrayList<DictDTO> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: index i holds the city list of region i.
     */
    private ArrayList<ArrayList<DictDTO>> options2Items = new ArrayList<>();

    private OptionsPickerView pickerView;

    public DoorPicker(Activity context, CallBack callBack) {
        initData(context);
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // option2 indexes into the city list of the chosen region, not into one shared
                // list.
                callBack.onItemClick(options1Items.get(options1), options2Items.get(options1).get(option2));
            }
        })
                .setLineSpacingMultiplier(2.0f)
                .setSelectOptions(5, 0)
                .build();
        pickerView.setPicker(options1Items, options2Items);
    }

    public void show() {
        pickerView.show();
    }

    /**
     * 选中
     *
     * @param doorAreaSId
     * @param doorCitySId
     */
    public void show(String doorAreaSId, String doorCitySId) {
        // Finds the region by string id and then the city inside that region's list. If the region
        // matches but the city does not, or no region matches, the wheel keeps its current
        // position; the search stops at the first matching region.
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).getStrId().equals(doorAreaSId)) {
                for (int k = 0; k < options2Items.get(i).size(); k++) {
                    if (options2Items.get(i).get(k).getStrId().equals(doorCitySId)) {
                        pickerView.setSelectOptions(i, k);
                    }
                }
                break;
            }
        }
        pickerView.show();
    }

    private void initData(Context context) {
        options1Items = DictUtils.listDoorArea(context);
        for (DictDTO doorArea : options1Items) {
            // One DictUtils lookup per region, keyed by its string id, keeps the city lists in the
            // same order as the regions.
            ArrayList<DictDTO> citys = DictUtils.listDoorCity(context, doorArea.getStrId());
            options2Items.add(citys);
        }
    }

}
