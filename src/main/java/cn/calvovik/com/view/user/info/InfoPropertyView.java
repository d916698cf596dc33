/*
 * Shows the company-property choices as a single-select list and saves the chosen one. The options
 * are fetched from the com_property dictionary endpoint, and the row whose id equals the "theId"
 * extra starts checked. Tapping a row moves the check and updates theId. Saving posts a
 * PhCompanyBaseDTO that holds only that id as JSON, and on success returns the id and the matching
 * option name to the caller.
 */
package cn.calvovik.com.view.user.info;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.ui.provider.DividerObj;
import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.common.OptionList_Adapter;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 企业性质
public class InfoPropertyView extends BaseActivity {

    /**
     * Holds the currently selected option id. It is -1 when the caller passed no extra, and saving
     * sends that value unless a row is tapped first.
     */
    private int theId; // 企业性质

    private OptionList_Adapter adapter;

    @Override
    protected void onLoad() {
        setContentView(R.layout.ui_com_edit_option);
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        findViewById(R.id.nav_back).setOnClickListener(view -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("企业性质");

        theId = getIntent().getIntExtra("theId", -1);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter hands each tapped Option to checkedItem. Its list mixes Option rows with
        // DividerObj separators.
        recyclerView.setAdapter(adapter = new OptionList_Adapter(this::checkedItem));
        dataTask();

        findViewById(R.id.nav_save).setOnClickListener(view -> saveTask());
    }

    /**
     * Recomputes every Option's checked flag against the tapped id, so only rows with that id stay
     * checked. Dividers are skipped, and the same list is pushed back so the rows redraw.
     */
    private void checkedItem(Option option) {
        theId = option.getId();
        List<Object> data = adapter.getData();
        for (Object obj : data) {
            if (obj instanceof Option) {
                Option option1 = (Option) obj;
                option1.setChecked(option1.getId().equals(option.getId()));
            }
        }
        adapter.setList(data);
    }

    private void saveTask() {
        LoadingDialog.show(this);

        PhCompanyBaseDTO phCompanyBaseDTO = new PhCompanyBaseDTO();
        // Only the property is set on the DTO; every other field is left at its default.
        phCompanyBaseDTO.setProperity(theId);
        HttpUtil.with("https://www.jobs.example/zp2/api/com/update")
                .add(phCompanyBaseDTO)
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        // The name comes from the loaded list, not from the reply. It stays empty
                        // when theId matches no option, for example -1 when nothing was chosen.
                        String theName = "";

                        List<Object> data = adapter.getData();
                        for (Object o : data) {
                            if (o instanceof Option) {
                                // getId() returns a boxed value, which is unboxed here so it can
                                // be compared with the int field.
                                if (theId == ((Option) o).getId().intValue()) {
                                    theName = ((Option) o).getName();
                                    break;
                                }
                            }
                        }

                        LoadingDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("theId", theId);
                        intent.putExtra("theName", theName);
                        setResult(RESULT_OK, intent);
                        // The nav back button also calls back(), but only this path sets a result
                        // first.
                        back();
                    }

                    @Override
                    public void onFail(String msg) {
                        LoadingDialog.dismiss();
                        ToastDialog.show(msg);
                    }
                });
    }

    private void dataTask() {
        HttpUtil.with("https://www.jobs.example/zp2/api/sys/dict/com_property")
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        List<Object> lists = new ArrayList<>();
                        // Each option is followed by a divider, so the adapter list has twice as
                        // many entries as there are options; for example, 4 options give 8
                        // entries.
                        for (Option option : obj.getJSONArray("list").toJavaList(Option.class)) {
                            option.setChecked(option.getId().equals(theId));
                            lists.add(option);
                            lists.add(new DividerObj());
                        }
                        // The list is applied on the UI thread because it updates the adapter.
                        ThreadUtil.runOnUiThread(() -> adapter.setList(lists));
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed load only shows the message. The list stays empty, and saving
                        // still posts the current theId.
                        ThreadUtil.runOnUiThread(() -> {
                            ToastDialog.show(msg);
                        });
                    }
                });
    }
}
