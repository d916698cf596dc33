/*
 * Searches companies as the user types and blocks the one the user taps. Each text change calls
 * searchTask, which posts page 1 with the key, and searchSeq lets only the latest response replace
 * the list. Tapping a row calls shieldTask, which posts that company's id and name to the add
 * endpoint. On success it sets RESULT_OK before back(), so ShieldManage_Activity reloads its list.
 */
package cn.calvovik.zp.ui.per.privacy.shieldcom;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.domain.ShieldComDO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.List;

public class ShieldSearch_Activity extends BaseActivity {

    private ShieldSearch_Adapter adapter;

    // Number of the latest search sent; only its response may update the list.
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_shieldsearch);
        initNav();
        initRecycler();
        initSearchView();
    }

    private void initNav() {
        findViewById(R.id.nav_left).setOnClickListener((v) -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("屏蔽企业");
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new ShieldSearch_Adapter();
        recyclerView.setAdapter(adapter);

        // A tap on a position with no item does nothing.
        adapter.setOnItemClickListener((adapter1, view, pos) -> {
            ShieldComDO scdo = (ShieldComDO) adapter1.getItem(pos);
            if (scdo != null) {
                shieldTask(scdo);
            }
        });
    }

    private void initSearchView() {
        SearchView searchView = findViewById(R.id.searchView);
        // Searching is driven by every text change; submitting adds nothing more.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchTask(newText);
                return false;
            }
        });
    }

    private void searchTask(String key) {
        // Each call takes the next number. Typing "a" then "ab" sends seq 1 and then seq 2, and
        // searchSeq becomes 2.
        final int seq = ++searchSeq;
        ShieldCom_SearchForm form = new ShieldCom_SearchForm();
        // Only the first page is ever requested.
        form.setPageNum(1);
        form.setKey(key);
        String url = "/ui/g/per/shieldCom/search";
        HttpUtil.with(url)
                .add(form)
                .postJson(new HttpUtil.Callback() {

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);
                        // A response without success leaves the current list unchanged and shows
                        // no message.
                        if (!jo.getBooleanValue("success")) {
                            return;
                        }
                        List<ShieldComDO> list = jo.getJSONObject("data")
                                .getJSONObject("page")
                                .getJSONArray("list")
                                .toJavaList(ShieldComDO.class);

                        runOnUiThread(
                                () -> {
                                    // A late response is dropped: if the reply for seq 1 arrives
                                    // after "ab" sent seq 2, then 1 != 2 and the list is not
                                    // replaced.
                                    if (seq == searchSeq) {
                                        adapter.setList(list);
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    private void shieldTask(ShieldComDO scdo) {
        showLoadingDialog();
        ShieldCom_AddForm form = new ShieldCom_AddForm();
        // The add form takes comId and comName directly from the tapped search result.
        form.setComId(scdo.getComId());
        form.setComName(scdo.getComName());
        String url = "/ui/g/per/shieldCom/add";
        HttpUtil.with(url).add(form)
                .postJson(new HttpUtil.Callback() {

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);
                        // On a refused add the screen stays open with the server's msg shown, so
                        // another row can be tapped.
                        if (!jo.getBooleanValue("success")) {
                            runOnUiThread(
                                    () -> {
                                        hideLoadingDialog();
                                        ToastDialog.show(jo.getString("msg"));
                                    }
                            );

                            return;
                        }
                        runOnUiThread(
                                () -> {
                                    hideLoadingDialog();
                                    ToastDialog.show(jo.getString("msg"));
                                    // The result is set before back(), so ShieldManage_Activity
                                    // sees RESULT_OK for request 1001 and reloads.
                                    setResult(RESULT_OK);
                                    back();
                                }
                        );
                    }

                    @Override
                    public void onFail() {
                        // On a network failure the dialog closes and the screen stays open.
                        runOnUiThread(
                                () -> {
                                    hideLoadingDialog();
                                    ToastDialog.show("网络连接失败");
                                }
                        );
                    }
                });
    }
}
