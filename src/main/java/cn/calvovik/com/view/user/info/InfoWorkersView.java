/*
 * Lets a company user pick an employee-count bracket from a fixed six-item list and save it.
 * dataTask builds the list locally, checks the row matching the "theId" extra, and fills theId
 * when the extra is absent. Row taps update theId, and the save button posts it with the stored
 * login credentials to the infoEdit endpoint with tp "3". A 999 resultCode returns the id and its
 * bracket name to the caller and closes the screen; otherwise the loading view is hidden and the
 * screen stays open.
 */
package cn.calvovik.com.view.user.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.model.Item_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 员工人数
public class InfoWorkersView extends Activity {

    /**
     * Built once in dataTask and read again in the save callback to turn theId into a display
     * name.
     */
    private List<Item_M> dataList;
    /**
     * Holds the bracket id as a string. It is taken from the extra and can be null until dataTask
     * fills it.
     */
    private String theId;

    /**
     * Is only ever hidden: both showLoading and showSuccess set it GONE.
     */
    private View _fail;
    private View _loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_info_edit);
        JStatusBar.setStatusBar(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("员工人数");

        _loading = findViewById(R.id._loading);
        _fail = findViewById(R.id._fail);

        theId = getIntent().getStringExtra("theId");
        // dataTask runs before the save listener is attached, so saveTask always finds the list
        // built and theId non-null.
        dataTask();

        findViewById(R.id.nav_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTask();
            }
        });
    }

    /**
     * Sends whatever id was last tapped. If no row was tapped, it sends the id passed in, or the
     * first row's id when none was passed.
     */
    private void saveTask() {
        // showSuccess clears the loading view on any non-success reply or on failure, and a
        // successful reply finishes the activity instead.
        showLoading();
        Login_ComUser comUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.hiring.example/com/infoEdit")
                .add("username", comUser.getUsername())
                .add("password", comUser.getPassword())
                .add("str", theId)
                .add("tp", "3")
                .post(new DeperatedNetUtils.CallBack() {
                    public void onSuccess(final String value) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                JSONObject json = JSON.parseObject(value);
                                int resultCode = JsonUtils.getIntValue(json, "resultCode");
                                ToastDialog.show(JsonUtils.getStringValue(json, "resultMsg"));
                                // Only 999 counts as success, and the server message above is
                                // toasted for every reply.
                                if (resultCode == 999) {
                                    String theName = "";
                                    // theId is non-null here because dataTask filled it. If it
                                    // matches no row, as with an unknown id passed in, theName
                                    // stays empty but the id is still returned.
                                    for (Item_M be : dataList) {
                                        if (theId.equals(be.getId())) {
                                            theName = be.getName();
                                            break;
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("theId", theId);
                                    intent.putExtra("theName", theName);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }
                                showSuccess();
                            }
                        });
                    }

                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Here showSuccess only hides the loading view, so the user can
                                // try again.
                                InfoWorkersView.this.showSuccess();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    private void dataTask() {
        showLoading();
        // The list has no server source. Its ids are the strings sent as "str" and matched against
        // the incoming extra.
        Item_M m0 = new Item_M();
        m0.setId("9");
        m0.setName("10人以下");

        Item_M m1 = new Item_M();
        m1.setId("49");
        m1.setName("10～50人");

        Item_M m2 = new Item_M();
        m2.setId("199");
        m2.setName("50～200人");

        Item_M m3 = new Item_M();
        m3.setId("499");
        m3.setName("200～500人");

        Item_M m4 = new Item_M();
        m4.setId("999");
        m4.setName("500～1000人");

        Item_M m5 = new Item_M();
        m5.setId("1000");
        m5.setName("1000人以上");

        dataList=new ArrayList<>();
        dataList.add(m0);
        dataList.add(m1);
        dataList.add(m2);
        dataList.add(m3);
        dataList.add(m4);
        dataList.add(m5);

        // Defaults to row 0. When theId is null or unknown, the first row is shown checked. A null
        // theId takes the first row's id; otherwise only a tap changes theId.
        int index=0;
        for (int i = 0; i < dataList.size(); i++) {

            // equals is called on the row id, so a null theId simply fails to match instead of
            // throwing.
            if( dataList.get(i).getId().equals(theId)){
                index=i;
                break;
            }
        }

        if (theId == null) {
            theId = dataList.get(index).getId();
        }

        InfoAdapter infoAdapter = new InfoAdapter(getLayoutInflater(), dataList);
        infoAdapter.notifyDataSetChanged();
        ListView _list = (ListView) findViewById(R.id._list);
        _list.setAdapter(infoAdapter);
        // This is the only place the code sets a checked row; the tap listener below only records
        // the id.
        _list.setItemChecked(index, true);
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap only records the id, and nothing is sent until save is pressed.
                theId = dataList.get(i).getId();
            }
        });
        showSuccess();
    }

    /**
     * The fail view is hidden in both states, so only the loading view ever toggles.
     */
    void showLoading() {
        _loading.setVisibility(View.VISIBLE);
        _fail.setVisibility(View.GONE);
    }

    void showSuccess() {
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
