/*
 * Lists part-time jobs from the partJobList endpoint, optionally filtered by a first-level class
 * picked in a popup layer, with paging through the adapter's load-more. onCreateView builds the
 * views and the class layer and starts initTask; choosing a class or retrying after an error calls
 * initTask again. initTask loads the first page into a new adapter and bumps loadGeneration.
 * moreTask requests the later pages and uses that counter to discard replies meant for a list that
 * has since been reloaded. Replies are parsed on the callback thread, and view changes are posted
 * through the host activity's runOnUiThread.
 */
package cn.obsatro.zp.front;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.TimeUtils;
import cn.obsatro.zp.common.adapter.TimeJobListAdapter;
import cn.obsatro.zp.common.layer.PartClassLayer;
import cn.obsatro.zp.common.model.TimeJobDTO;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PartJobListFragment extends Fragment {

    /**
     * Base endpoint; initTask and moreTask append the firstClass and pn query parameters to it.
     */
    private String rootUrl = "http://app.recruit.example/ap/partJobList";

    /**
     * Selected class name used as the filter; null or empty means no filter. It lives on the
     * fragment, so it survives view recreation and restores the menu title in onCreateView.
     */
    private String firstClass;

    private Activity mActivity;
    private StatusLayout statusLayout;
    private RecyclerView recyclerView;

    private int pageNum;
    /**
     * Incremented by every initTask; moreTask captures it so a page reply can tell whether the
     * list was reloaded while the request was in flight.
     */
    private int loadGeneration;
    private TimeJobListAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for runOnUiThread and for building intents inside the network callbacks.
        mActivity = (Activity) context;
    }

    public static PartJobListFragment newInstance() {
        return new PartJobListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partjoblist, container, false);

        final TextView menuTitle = view.findViewById(R.id.menuTitle);
        if (!StringTool.isEmpty(firstClass)) {
            menuTitle.setText(firstClass);
        } else {
            menuTitle.setText("职位类别");
        }

        statusLayout = view.findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(() -> initTask());
        recyclerView = view.findViewById(R.id.recyclerView);

        // A dto id of 0 clears the filter and restores the default title; any other id filters by
        // the class name rather than its id. Either way the list reloads from the first page.
        partClassLayer = new PartClassLayer(mActivity, dto -> {
            if (dto.getId() ==0){
                menuTitle.setText("职位类别");
                firstClass = "";
            }else{
                menuTitle.setText(dto.getName());
                firstClass = dto.getName();
            }

            initTask();
        });
        view.findViewById(R.id.menu).setOnClickListener(v -> partClassLayer.show(view.findViewById(R.id.menu)));

        initTask();

        return view;
    }

    /**
     * Created in onCreateView, so it is rebuilt along with the view.
     */
    private PartClassLayer partClassLayer;

    /**
     * Loads the first page, without a pn parameter, for the current filter. A reply that is not a
     * JSON array is handled like a network failure. An empty array shows the empty state and
     * leaves any previous adapter and pageNum as they were.
     */
    private void initTask() {
        loadGeneration++;
        statusLayout.showLoading();

        String url;
        if (!StringTool.isEmpty(firstClass)) {
            // Uri.encode keeps spaces and reserved characters in the class name from breaking the
            // query; for example a b becomes a%20b.
            url = rootUrl + "?firstClass=" + Uri.encode(firstClass);
        } else {
            url = rootUrl;
        }
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String data) {
                JSONArray jsonArray = JsonUtils.parseArrayOrNull(data);
                if (jsonArray == null) {
                    onFail();
                    return;
                }
                if (jsonArray.isEmpty()) {
                    mActivity.runOnUiThread(() -> statusLayout.showEmpty());
                } else {
                    final List<TimeJobDTO> timeJobList = convertData(jsonArray);

                    mActivity.runOnUiThread(() -> {
                        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                        manager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(manager);

                        adapter = new TimeJobListAdapter(R.layout.adapter_timejoblist, timeJobList);
                        // Opens the job screen with the clicked item's id under the extra key id.
                        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                            TimeJobDTO dto = (TimeJobDTO) baseQuickAdapter.getData().get(i);

                            Intent intent = new Intent(mActivity, TimeJobActivity.class);
                            intent.putExtra("id", dto.getId());
                            startActivity(intent);
                        });
                        recyclerView.setAdapter(adapter);

                        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> moreTask());

                        // The first page counts as page 1, so the next load-more requests pn=2.
                        pageNum = 1;

                        statusLayout.hide();
                    });
                }
            }

            @Override
            public void onFail() {
                mActivity.runOnUiThread(() -> statusLayout.showError());
            }
        });
    }

    /**
     * Requests page pageNum + 1 with the current filter, for example ?firstClass=X&pn=3 after two
     * pages are shown. pageNum advances only when a page is actually appended.
     */
    private void moreTask() {
        final int pn = pageNum + 1;
        final int generation = loadGeneration;

        String url;
        if (!StringTool.isEmpty(firstClass)) {
            url = rootUrl + "?firstClass=" + Uri.encode(firstClass) + "&pn=" + pn;
        } else {
            url = rootUrl + "?pn=" + pn;
        }
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String data) {
                JSONArray jsonArray = JsonUtils.parseArrayOrNull(data);
                if (jsonArray == null) {
                    onFail();
                    return;
                }

                if (jsonArray.isEmpty()) {
                    mActivity.runOnUiThread(() -> {
                        // Ending paging is skipped when the list was reloaded in the meantime, so
                        // the new adapter is not marked finished by an old reply.
                        if (generation == loadGeneration) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    });
                } else {
                    final List<TimeJobDTO> timeJobList = convertData(jsonArray);

                    mActivity.runOnUiThread(() -> {
                        // A reply from before a filter change belongs to the old list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        pageNum = pn;
                        adapter.addData(timeJobList);
                        adapter.getLoadMoreModule().loadMoreComplete();
                    });
                }
            }

            @Override
            public void onFail() {
                // pageNum is unchanged on failure, so the next load-more repeats the same pn.
                mActivity.runOnUiThread(() -> adapter.getLoadMoreModule().loadMoreFail());
            }
        });
    }

    /**
     * Maps each JSON item to a TimeJobDTO. The deal field goes to dealStr, and lastUpdateTime is
     * read as a long and passed to millis2String with the pattern MM-dd.
     */
    private List<TimeJobDTO> convertData(JSONArray jsonArray) {
        List<TimeJobDTO> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            int id = JsonUtils.getIntValue(object, "id");
            String jobName = JsonUtils.getStringValue(object, "jobName");
            String deal = JsonUtils.getStringValue(object, "deal");
            String dealTypeStr = JsonUtils.getStringValue(object, "dealTypeStr");
            String companyName = JsonUtils.getStringValue(object, "companyName");
            String settlementStr = JsonUtils.getStringValue(object, "settlementStr");
            String time = TimeUtils.millis2String(JsonUtils.getLongValue(object, "lastUpdateTime"), "MM-dd");

            TimeJobDTO timeJobDTO = new TimeJobDTO();
            timeJobDTO.setId(id);
            timeJobDTO.setJobName(jobName);
            timeJobDTO.setDealStr(deal);
            timeJobDTO.setDealTypeStr(dealTypeStr);
            timeJobDTO.setCompanyName(companyName);
            timeJobDTO.setSettlementStr(settlementStr);
            timeJobDTO.setTime(time);

            list.add(timeJobDTO);
        }

        return list;
    }
}
