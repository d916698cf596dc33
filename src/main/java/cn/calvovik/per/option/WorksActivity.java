/*
 * Fetches a list of works from a remote dictionary endpoint, turns each item into an Option with
 * id and name, and shows them in a list. The tapped id and name go to the caller in one of two
 * ways, chosen by the INTENT_BACK tag. A loading dialog is shown before the request and hidden on
 * each outcome: success, a code other than 1000, or a failed connection. The list and its click
 * handling are set up only once data arrives.
 */
package cn.calvovik.per.option;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;
import cn.calvovik.per.view.manage.reg.RegInfoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WorksActivity extends BaseActivity {

    private String optionTitle;
    private String backActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_list2);

        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        TextView titleView = findViewById(R.id.option_title);
        titleView.setText(optionTitle);

        // Each callback branch below hides this dialog, so it never outlives the request.
        showLoadingDialog();
        DeperatedNetUtils.builder().url("https://jobs.example/cmo/dict/listWorks?job=false")
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // A code of 1000 marks success; any other code shows the server's msg text
                        // in a toast and leaves the list without an adapter.
                        if (json.getIntValue("code") == 1000) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            List<Option> list = new ArrayList<>();
                            // Each element's id and name are copied as they are; a missing id
                            // becomes 0 through getIntValue and a missing name becomes null.
                            int len = jsonArray.size();
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                int id = obj.getIntValue("id");
                                String name = obj.getString("name");
                                Option option = new Option();
                                option.setId(id);
                                option.setName(name);
                                list.add(option);
                            }
                            // View work is posted with runOnUiThread so the adapter is attached on
                            // the UI thread whichever thread delivers the callback; the list is
                            // built before the dialog is hidden.
                            WorksActivity.this.runOnUiThread(() -> {
                                initListView(list);
                                hideLoadingDialog();
                            });
                        } else {
                            WorksActivity.this.runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(json.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        WorksActivity.this.runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    private void initListView(List<Option> dataList) {
        ListView listView = findViewById(R.id.listView);
        OptionListViewAdapter optionListViewAdapter = new OptionListViewAdapter(getLayoutInflater(), dataList);
        listView.setAdapter(optionListViewAdapter);
        // The id is recovered by parsing the text of the row's option_list_id view, so that view
        // must hold a plain integer; the name is passed on as the shown CharSequence.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            switch (backActivity) {
                // Returns the choice as this screen's result and closes, for a caller that started
                // this screen for a result.
                case "BasicEditView": {
                    Intent intent = new Intent();
                    intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                    intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
                case "RegInfoView": {
                    // Starts RegInfoView with the choice and the title instead of returning a
                    // result; this screen stays open beneath it.
                    Intent intent = new Intent(this, RegInfoView.class);
                    intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                    intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                    intent.putExtra(JXConstant.PARAM, optionTitle);
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }
        });
    }

    public void goBack(View view) {
        // Uses the base class's back instead of finish, unlike the other option screens.
        super.back();
    }
}
