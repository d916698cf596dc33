/*
 * Shows a paged, vertical list of part-time resumes from the list endpoint, filtered by a two-way
 * tag toggle and by a category picked from a popup layer. Tag taps and category picks reset the
 * filters and call initTask. initTask fetches page 1, replaces the adapter contents and rebuilds
 * the category layer from the response. moreTask appends later pages when the adapter's load-more
 * module asks for them. Both share pageNum, jigong and partClass, and the counter loadGen lets
 * each posted UI update drop a response that a newer initTask has replaced.
 */
package cn.obsatro.zp.front;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.obsatro.zp.common.adapter.PartResumeListAdapter;
import cn.obsatro.zp.common.layer.PartClassLayer;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.dict.pojo.domain.PartClassDO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ColorUtils;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PartResumeListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PartResumeListFragment extends Fragment {
    /**
     * Host activity, kept from onAttach. It is the context for views and the layer, and it posts
     * network results onto the UI thread.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is hosted by an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    public PartResumeListFragment() {
        // Required empty public constructor
    }

    public static PartResumeListFragment newInstance() {
        PartResumeListFragment fragment = new PartResumeListFragment();
        return fragment;
    }

    private StatusLayout statusLayout;
    private PartResumeListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partresumelist, container, false);

        statusLayout = view.findViewById(R.id.statusLayout);
        // Retrying after an error reruns the first-page load with the current filters.
        statusLayout.setOnErrorClickListener(this::initTask);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PartResumeListAdapter();
        // The lambda's adapter parameter shadows the field; the clicked item is read from it by
        // position and passed on by its id.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Opening a resume needs the company app with a company login; otherwise the user is
            // sent to company login and nothing opens.
            if (MyAppUtil.isPerApp(mActivity) || !SecurityUtil.isComLogin()) {
                IntentUtils.comLogin(mActivity);
                return;
            }

            ResumeVO resumeVO = (ResumeVO) adapter.getItem(position);
            Intent intent = new Intent(mActivity, PartResumeActivity.class);
            intent.putExtra("id", resumeVO.getId());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list triggers moreTask for the next page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::moreTask);

        _jigong = view.findViewById(R.id.jigong);
        _last = view.findViewById(R.id.last);
        _jigong.setOnClickListener(v -> {
            jigong = true;
            changeTag();
        });
        _last.setOnClickListener(v -> {
            jigong = false;
            changeTag();
        });
        view.findViewById(R.id.category).setOnClickListener(v -> {
            // The layer exists only after a first-page load has succeeded, so taps before that do
            // nothing.
            if (partClassLayer != null) {
                partClassLayer.show(view.findViewById(R.id.category));
            }
        });

        // With jigong still false, this selects the last tag and starts the first load.
        changeTag();

        return view;
    }

    private final int tag_on_color = Color.parseColor("#6a8988");
    private final int tag_off_color = ColorUtils.getColor(R.color.v1_font_black);
    private TextView _jigong;
    private TextView _last;
    /**
     * Which tag is selected: true for _jigong, false for _last. It is sent to the server as the
     * jigong filter.
     */
    private boolean jigong = false;

    /**
     * Repaints both tags for the current jigong value, then clears the category filter and reloads
     * from the first page. The two branches differ only in which tag gets the on style.
     */
    private void changeTag() {
        if (jigong) {
            _jigong.setTextColor(tag_on_color);
            _jigong.setBackgroundResource(R.drawable.v1_style_part_tag_on);
            _last.setTextColor(tag_off_color);
            _last.setBackgroundResource(R.drawable.v1_style_part_tag);
            pageNum = 0;
            partClass = "";
            initTask();
        } else {
            _last.setTextColor(tag_on_color);
            _last.setBackgroundResource(R.drawable.v1_style_part_tag_on);
            _jigong.setTextColor(tag_off_color);
            _jigong.setBackgroundResource(R.drawable.v1_style_part_tag);
            pageNum = 0;
            partClass = "";
            initTask();
        }
    }


    /**
     * Last page loaded into the adapter. It is 0 while a reload is pending, 1 after initTask
     * succeeds, and is raised by each successful moreTask.
     */
    private int pageNum;
    /**
     * Generation counter bumped by every initTask. Callbacks compare their captured value with it
     * to ignore results from an older request.
     */
    private int loadGen;
    /**
     * Category name filter; empty means all categories.
     */
    private String partClass;
    private PartClassLayer partClassLayer;

    /**
     * Always requests page 1, whatever pageNum holds. Example: a category pick during a load moves
     * loadGen from 3 to 4, so the older response, captured as 3, is ignored when it arrives.
     */
    private void initTask() {
        statusLayout.showLoading();
        final int gen = ++loadGen;
        HttpUtil.with("/ui/app/per/resume/part/list")
                .add("pageNum", 1)
                .add("jigong", jigong)
                .add("partClass", partClass)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject result = JSON.parseObject(data);
                        if (result.getBooleanValue("success")) {
                            // One response carries both the category list and the first page of
                            // resumes.
                            List<PartClassDO> partClassList = result.getJSONObject("data").getJSONArray("partClassList").toJavaList(PartClassDO.class);
                            List<ResumeVO> list = result.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(ResumeVO.class);
                            mActivity.runOnUiThread(() -> {
                                if (gen != loadGen) {
                                    return;
                                }
                                pageNum = 1;
                                // Rebuilt on every successful load. Picking a category forces the
                                // last tag and sets the filter to that category's name, or clears
                                // it for the entry with id 0, then reloads.
                                partClassLayer = new PartClassLayer(mActivity, partClassList, pcdo -> {
                                    _last.setTextColor(tag_on_color);
                                    _last.setBackgroundResource(R.drawable.v1_style_part_tag_on);
                                    _jigong.setTextColor(tag_off_color);
                                    _jigong.setBackgroundResource(R.drawable.v1_style_part_tag);

                                    pageNum = 0;
                                    jigong = false;
                                    if (pcdo.getId() == 0) {
                                        partClass = "";
                                    } else {
                                        partClass = pcdo.getName();
                                    }
                                    initTask();
                                });
                                // Scrolls to the top before swapping in the data, so the new first
                                // page is shown from its first item.
                                adapter.getRecyclerView().scrollToPosition(0);
                                adapter.setNewInstance(list);
                                statusLayout.hide();
                            });
                        } else {
                            mActivity.runOnUiThread(() -> {
                                if (gen != loadGen) {
                                    return;
                                }
                                statusLayout.hide();
                                // On a server-side failure the loading view is hidden and the
                                // server's msg is shown, leaving the old list in place.
                                ToastDialog.show(result.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        mActivity.runOnUiThread(() -> {
                            if (gen == loadGen) {
                                // A network failure shows the error view, whose click reruns
                                // initTask.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    /**
     * Requests the page after pageNum with the current filters. Example: after the first page
     * pageNum is 1, so page 2 is requested; on success pageNum becomes 2 and the next call asks
     * for page 3. Unlike initTask it does not bump loadGen; it only captures it.
     */
    private void moreTask() {
        int pn = pageNum + 1;
        final int gen = loadGen;
        HttpUtil.with("/ui/app/per/resume/part/list")
                .add("pageNum", pn)
                .add("jigong", jigong)
                .add("partClass", partClass)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject result = JSON.parseObject(data);
                        if (result.getBooleanValue("success")) {
                            List<ResumeVO> list = result.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(ResumeVO.class);
                            // An empty page means there is no more data, so load-more is marked
                            // ended and pageNum stays unchanged.
                            if (list.isEmpty()) {
                                mActivity.runOnUiThread(() -> {
                                    if (gen == loadGen) {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                });
                                return;
                            }
                            mActivity.runOnUiThread(() -> {
                                if (gen != loadGen) {
                                    return;
                                }
                                // pageNum advances only once the page is added, so a failed
                                // request is retried for the same page.
                                pageNum = pn;
                                adapter.addData(list);
                                adapter.getLoadMoreModule().loadMoreComplete();
                            });
                        } else {
                            // Marking the load-more module failed lets the same page be requested
                            // again.
                            mActivity.runOnUiThread(() -> adapter.getLoadMoreModule().loadMoreFail());
                        }
                    }

                    @Override
                    public void onFail() {
                        mActivity.runOnUiThread(() -> adapter.getLoadMoreModule().loadMoreFail());
                    }
                });
    }
}
