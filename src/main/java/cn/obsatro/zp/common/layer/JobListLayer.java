/*
 * Shows a wrap-content drop-down of the current company's jobs that have passed review, fetched
 * from the server as soon as it is built. The request sends the logged-in company user's token and
 * the device uuid. The list is filled only when the reply has code 999 and a non-empty list;
 * otherwise the popup stays empty. A tap reports the job as an OptionDTO (jobId, jobName) through
 * CallBack and closes the popup. A second constructor lets callers supply the differently named
 * Callback interface instead.
 */
package cn.obsatro.zp.common.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.OptionDTO;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过了的职位名称列表
 */
public class JobListLayer {


    private Activity mActivity;
    private CallBack mCallBack;

    private EasyPopup mPop;
    private RecyclerView recyclerView;
    private JobListAdapter adapter;

    public JobListLayer(Activity activity, CallBack callBack) {

        mActivity = activity;
        mCallBack = callBack;

        // 显示Pop
        mPop = EasyPopup.create()
                .setContext(mActivity)
                .setContentView(R.layout.layer_joblist)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setXGravity(0)
                .setBackgroundDimEnable(true)
                .apply();
        recyclerView = mPop.findViewById(R.id.recyclerView);

        // Starts loading right away, so the request is usually done or in flight by the time show
        // is called.
        initData();
    }

    public void show(View v) {
        mPop.showAsDropDown(v);
    }

    private void initData() {
        // Requires a logged-in company user, since its token is read on the next step without a
        // null check.
        Login_ComUser user = SecurityUtil.getComUser();

        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/ac/passedJobList")
                .add("token", user.getToken())
                .add("uuid", ZpUtils.getUuid())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        int code = JsonUtils.getIntValue(json, "code");
                        // Any code other than 999, including the ResultConstants values, leaves
                        // the list unfilled without notice.
                        if (code != 999) {
                            return;
                        }

                        JSONArray array = json.getJSONArray("list");
                        // A missing or empty list returns early, so no adapter is built and the
                        // popup opens empty.
                        if (array == null || array.isEmpty()) {
                            return;
                        }

                        final List<OptionDTO> data = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject itemJson = array.getJSONObject(i);
                            // Rows use jobId and jobName, not the id and name keys the class
                            // picker reads.
                            int _id = JsonUtils.getIntValue(itemJson, "jobId");
                            String _name = JsonUtils.getStringValue(itemJson, "jobName");
                            data.add(new OptionDTO(_id, _name));
                        }

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 布局
                                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                                layoutManager.setOrientation(RecyclerView.VERTICAL);
                                recyclerView.setLayoutManager(layoutManager);

                                // 适配器
                                adapter = new JobListAdapter(R.layout.adapter_joblist2, data);
                                recyclerView.setAdapter(adapter);

                                // 点击事件
                                adapter.setOnItemClickListener((adapter1, view, position1) -> {
                                    OptionDTO item = (OptionDTO) adapter1.getData().get(position1);

                                    mCallBack.onItemClick(item);

                                    mPop.dismiss();
                                });
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }


    public interface CallBack {
        void onItemClick(OptionDTO item);
    }

    /**
     * The cast picks the CallBack constructor. Both parameter types are single-method interfaces,
     * so without it the method reference would match either constructor and the call would be
     * ambiguous.
     */
    public JobListLayer(Activity activity, Callback callback) {
        this(activity, (CallBack) callback::selected);
    }

    public interface Callback {
        void selected(OptionDTO option);
    }
}
