/*
 * Multi-select area picker built on BaseMultiPicker. It supplies the title and the tip label, and
 * builds the selectable entries from a JSON array in the "dataList" extra.
 */
package cn.calvovik.zp.ui.base.picker;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.picker.BaseMultiPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FullResumeAreaWillPicker_Activity extends BaseMultiPicker {

    @Override
    public String setTitle() {
        return "期望地区";
    }

    @Override
    public String setTip() {
        return "已选地区";
    }

    @Override
    public void initTask() {
        // A missing or empty extra, or an empty array, leaves items empty, and setData still
        // receives that empty list.
        final JSONArray data = JSON.parseArray(getIntent().getStringExtra("dataList"));
        final List<DictDTO> items = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                final JSONObject obj = data.getJSONObject(i);
                // Each entry's "name" fills both DictDTO arguments, so an area's key and label are
                // the same string.
                final DictDTO item = new DictDTO(
                        JsonUtils.getStringValue(obj, "name"),
                        JsonUtils.getStringValue(obj, "name"));
                items.add(item);
            }
        }
        setData(items);
    }


}
