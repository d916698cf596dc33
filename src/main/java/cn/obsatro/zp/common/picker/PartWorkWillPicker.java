/*
 * Multi-pick screen for expected positions built on BaseMultiPicker, giving its title and tip
 * texts and loading options from the remote class list. Each element of the JSON array becomes a
 * DictDTO whose string id and label are both the item's "name", so duplicate checks and the saved
 * result identify entries by name. The built list is passed to setData through runOnUiThread
 * because setData updates views. A failed request leaves the option list empty and shows nothing.
 */
package cn.obsatro.zp.common.picker;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.util.DeperatedNetUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PartWorkWillPicker extends BaseMultiPicker {
    @Override
    public String setTitle() {
        return "期望职位";
    }

    @Override
    public String setTip() {
        return "已选职能";
    }

    @Override
    public void initTask() {
        DeperatedNetUtils
                .builder()
                .url("https://api.recruit.example/cm/partClassList")
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        List<DictDTO> dataList = new ArrayList<>();
                        JSONArray listObject = JSON.parseArray(data);
                        // A null or empty response gives an empty list, which still reaches
                        // setData so the selection passed in is drawn.
                        if (listObject != null && !listObject.isEmpty()) {
                            for (int i = 0; i < listObject.size(); i++) {
                                JSONObject item = listObject.getJSONObject(i);
                                // The name is used as the id as well, so two options with the same
                                // name count as one selection.
                                String strid = JsonUtils.getStringValue(item, "name");
                                String name = JsonUtils.getStringValue(item, "name");
                                DictDTO dict = new DictDTO(strid, name);
                                dataList.add(dict);
                            }
                        }

                        PartWorkWillPicker.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PartWorkWillPicker.this.setData(dataList);
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
