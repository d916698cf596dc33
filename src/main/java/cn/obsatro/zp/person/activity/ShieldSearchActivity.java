/*
 * Lets the user search companies by keyword and block one of them. Every change of the search text
 * posts the keyword to the search endpoint, and the reply is parsed and then applied on the UI
 * thread. A sequence counter makes sure only the reply to the newest keyword reaches the list.
 * Tapping a result sends its id and name to the add-shield endpoint behind a loading dialog; on
 * success the activity returns RESULT_OK to its caller and closes.
 */
package cn.obsatro.zp.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.adapter.OptionListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽公司搜索
 */
public class ShieldSearchActivity extends BaseActivity {
    /**
     * Holds the current results as DictDTO items, with strId as the company id and name as the
     * company name. Each accepted search reply replaces its contents wholesale.
     */
    private OptionListAdapter adapter;
    /**
     * Incremented by each searchTask and compared again when the reply arrives, so a late reply to
     * an older keyword cannot overwrite newer results.
     */
    private int searchSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_shieldsearch);

        initNav();
        initRecycler();
        initSearchView();
    }

    private void initNav() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("屏蔽公司");
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OptionListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The shield request is only sent when a DictDTO exists at the tapped position.
                DictDTO dictDTO = (DictDTO) adapter.getItem(position);
                if (dictDTO != null) {
                    shieldTask(dictDTO.getStrId(), dictDTO.getName());
                }
            }
        });
    }

    private void initSearchView() {
        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; searching already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Fires a request on each change, including when the text is cleared; overlapping
                // replies are sorted out by searchSeq.
                searchTask(newText);
                return false;
            }
        });
    }

    /**
     * 搜索公司
     */
    private void searchTask(String kw) {
        Account_M perAccount = ZpUtils.getPerAccount(this);
        // Captured per request. Typing "ab" starts seq 1 for "a" and seq 2 for "ab". If the reply
        // for "a" arrives last, seq 1 differs from searchSeq 2 and that reply is dropped.
        final int seq = ++searchSeq;

        NetUtils.builder().url("https://app.example/app/searchCom4Shield")
                .add("token", perAccount.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("keywords", kw)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Parsing happens before runOnUiThread, so only the view update runs on
                        // the UI thread.
                        JSONObject res = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(res, "code");
                                String msg = JsonUtils.getStringValue(res, "msg");

                                // 999 is the success code checked here. Any other code, or a reply
                                // that is not the latest, leaves the list as it was.
                                if (code == 999 && seq == searchSeq) {
                                    JSONArray array = res.getJSONArray("list");
                                    List<DictDTO> list = convertData(array);

                                    adapter.setNewInstance(list);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Maps each element's comId and comName into a DictDTO, keeping server order. An empty array
     * yields an empty list, which clears the shown results.
     */
    private List<DictDTO> convertData(JSONArray array) {
        List<DictDTO> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            String comId = JsonUtils.getStringValue(object, "comId");
            String comName = JsonUtils.getStringValue(object, "comName");

            list.add(new DictDTO(comId, comName));
        }
        return list;
    }

    /**
     * 添加屏蔽
     */
    private void shieldTask(String comId, String comName) {
        // The dialog stays up until the success or failure callback hides it on the UI thread.
        showLoadingDialog();

        Account_M perAccount = ZpUtils.getPerAccount(this);

        NetUtils.builder().url("https://app.example/app/addShield")
                .add("token", perAccount.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("comId", comId)
                .add("comName", comName)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject res = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(res, "code");
                                String msg = JsonUtils.getStringValue(res, "msg");

                                hideLoadingDialog();
                                AndroidUtils.showMsg(msg);
                                // Only on code 999 is the caller told the shield was added and the
                                // screen closed. Otherwise the server's msg is shown and the user
                                // can pick again.
                                if (code == 999) {
                                    setResult(RESULT_OK);
                                    back();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // A network failure hides the dialog and shows a fixed message; the screen
                        // stays open for another try.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }
}
