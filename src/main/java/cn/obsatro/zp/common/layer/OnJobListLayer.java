/*
 * Shows a wrap-content drop-down of jobs the caller already holds, with no network request. The
 * constructor turns each JobModel into an OptionDTO of id and job name, binds them to a vertical
 * list, and attaches the click handler. show only opens the popup. A tap reports the option and
 * closes the popup.
 */
package cn.obsatro.zp.common.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.common.model.OptionDTO;
import cn.obsatro.zp.v1.app.model.JobModel;
import cn.calvovik.per.R;

import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位名称列表
 */
public class OnJobListLayer {

    private Activity mActivity;
    private CallBack mCallBack;

    private EasyPopup mPop;

    public OnJobListLayer(Activity activity, List<JobModel> data, CallBack callBack) {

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
        RecyclerView recyclerView = mPop.findViewById(R.id.recyclerView);

        List<OptionDTO> dataList = new ArrayList<>();
        // The list is read once here; changes the caller makes to data later are not reflected. A
        // null list throws.
        for (JobModel jobModel : data) {
            // 职位ID
            int _id = jobModel.getId();
            // 职位名称
            String _name = jobModel.getJobName();
            dataList.add(new OptionDTO(_id, _name));
        }


        // 布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 适配器
        JobListAdapter adapter = new JobListAdapter(R.layout.adapter_joblist2, dataList);
        recyclerView.setAdapter(adapter);

        // 点击事件
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            // The callback gets the converted OptionDTO, not the original JobModel, so only id and
            // name reach the caller.
            OptionDTO item = (OptionDTO) adapter1.getData().get(position1);

            mCallBack.onItemClick(item);

            mPop.dismiss();

        });
    }


    public void show(View v) {
        mPop.showAsDropDown(v);
    }


    public interface CallBack {
        void onItemClick(OptionDTO item);
    }
}
