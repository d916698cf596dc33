/*
 * Lists jobs for one of seven nearby areas, chosen by tapping text tabs. onCreate wires
 * navigation, sharing and the tabs, then selects the first tab, which starts initTask. initTask
 * loads page 1 and builds a fresh JobListAdapter each time. moreTask appends later pages and drops
 * results whose adapter has since been replaced. The callbacks share the area, pageNum and adapter
 * fields, and convertData turns each JSON array into JobDTO rows.
 */
package cn.obsatro.zp.front;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.adapter.JobListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.common.model.TimeJobDTO;
import cn.calvovik.per.R;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘-周边地区界面。
 * 切换地区时，仅改变地区条件并重新加载数据。
 */
public class AreaJobListActivity extends BaseActivity {
    /**
     * Shows loading while page 1 is fetched, an error view if it fails, and is hidden once the
     * list is filled.
     */
    private StatusLayout statusLayout;
    private JobListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Last page that was loaded and shown: 0 while page 1 is loading, 1 once it is shown, and
     * advanced by moreTask only after its rows are appended.
     */
    private int pageNum;

    private TextView _pingwang, _taoyuan, _zhenze, _fenhu, _songling, _tongli, _qidu;
    /**
     * Area name sent as the area query parameter and used by doShare to pick the share page;
     * selectArea sets it from string resources.
     */
    private String area;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_areajoblist);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        ImageButton rightImageView = (ImageButton) findViewById(R.id.nav_right);
        rightImageView.setImageResource(R.drawable.ic_share);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("周边地区");


        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        // Retrying reloads page 1 for whichever area is current.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        _pingwang = (TextView) findViewById(R.id.pingwang);
        _taoyuan = (TextView) findViewById(R.id.taoyuan);
        _zhenze = (TextView) findViewById(R.id.zhenze);
        _fenhu = (TextView) findViewById(R.id.fenhu);
        _songling = (TextView) findViewById(R.id.songling);
        _tongli = (TextView) findViewById(R.id.tongli);
        _qidu = (TextView) findViewById(R.id.qidu);
        area = "平望";
        _pingwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(_pingwang);
            }
        });
        _taoyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(_taoyuan);
            }
        });
        _zhenze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(_zhenze);
            }
        });
        _fenhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(_fenhu);
            }
        });
        _songling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(_songling);
            }
        });
        _tongli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(_tongli);
            }
        });
        _qidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(_qidu);
            }
        });
        // Selecting the first tab both highlights it and starts the first load; without this call
        // the screen stays empty until a tab is tapped.
        selectArea(_pingwang);
    }

    /**
     * 地区选择
     */
    private void selectArea(TextView pm) {
        // All seven tabs are reset to black before the chosen one turns orange, so exactly one tab
        // is highlighted.
        _pingwang.setTextColor(getResources().getColor(R.color.text_black));
        _taoyuan.setTextColor(getResources().getColor(R.color.text_black));
        _zhenze.setTextColor(getResources().getColor(R.color.text_black));
        _fenhu.setTextColor(getResources().getColor(R.color.text_black));
        _songling.setTextColor(getResources().getColor(R.color.text_black));
        _tongli.setTextColor(getResources().getColor(R.color.text_black));
        _qidu.setTextColor(getResources().getColor(R.color.text_black));
        pm.setTextColor(getResources().getColor(R.color.text_orange));

        // pm is matched by reference against the seven fields; a view that matches none leaves
        // area unchanged but still reloads.
        if (pm == _pingwang) {
            area = getResources().getString(R.string.jx_pingwang);
        } else if (pm == _taoyuan) {
            area = getResources().getString(R.string.jx_taoyuan);
        } else if (pm == _zhenze) {
            area = getResources().getString(R.string.jx_zhenze);
        } else if (pm == _fenhu) {
            area = getResources().getString(R.string.jx_fenhu);
        } else if (pm == _songling) {
            area = getResources().getString(R.string.jx_songling);
        } else if (pm == _tongli) {
            area = getResources().getString(R.string.jx_tongli);
        } else if (pm == _qidu) {
            area = getResources().getString(R.string.jx_qidu);
        }

        // Every selection reloads from page 1, including a tap on the tab that is already
        // selected.
        initTask();
    }

    private void initTask() {
        statusLayout.showLoading();
        // pageNum stays 0 until page 1 has been shown.
        pageNum = 0;

        // Always asks for page 1 of the current area.
        String url = "http://app.recruit.example/app/jobListByArea?pn=1&area=" + area;
        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String plainText) {
                        // The response is parsed and converted before posting; only the view
                        // changes run through runOnUiThread.
                        JSONArray array = JSON.parseArray(plainText);
                        final List<JobDTO> list = convertData(array);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(AreaJobListActivity.this);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(layoutManager);
                                // A new adapter replaces the old one on each successful page-1
                                // load. Any load-more request still in flight for the old adapter
                                // is then dropped by the identity check in moreTask.
                                adapter = new JobListAdapter();
                                adapter.setNewInstance(list);
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        TimeJobDTO timeJobDTO = (TimeJobDTO) adapter.getData().get(position);
                                        Intent detailIntent = new Intent(AreaJobListActivity.this, JobView.class);
                                        detailIntent.putExtra("jobId", timeJobDTO.getId());
                                        startActivity(detailIntent);
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                                // Each new adapter gets its own load-more listener, which calls
                                // moreTask when the list reaches its end.
                                adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        moreTask();
                                    }
                                });

                                // Set only after the first page is shown, so moreTask's first
                                // request asks for pn=2.
                                pageNum = 1;
                                statusLayout.hide();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error view replaces the list; tapping it runs initTask
                                // again.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    private void moreTask() {
        // The page number and adapter are captured when the request starts. After page 1, pageNum
        // is 1 and pn is 2. pageNum becomes 2 only if those rows are appended, so a failed or
        // dropped request asks for the same page next time.
        final int pn = pageNum + 1;
        final JobListAdapter reqAdapter = adapter;

        String url = "http://app.recruit.example/app/jobListByArea?pn=" + pn + "&area=" + area;
        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String plainText) {
                        JSONArray array = JSON.parseArray(plainText);
                        // An empty array means there are no more pages; loadMoreEnd stops further
                        // load-more calls and pageNum is left as it was.
                        if (array.isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // reqAdapter is used so the end state lands on the adapter
                                    // that issued the request.
                                    reqAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            });
                        } else {
                            final List<JobDTO> list = convertData(array);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If an area change replaced the adapter while this request
                                    // was in flight, the rows belong to the old area and are
                                    // discarded without touching pageNum.
                                    if (reqAdapter != adapter) {
                                        return;
                                    }
                                    pageNum = pn;
                                    adapter.addData(list);
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure is reported to the adapter that issued the request,
                                // which lets the library offer a retry of the same page.
                                reqAdapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
                    }
                });
    }

    /**
     * 分享功能
     */
    public void doShare() {
        // Sharing is skipped when no area is set.
        if (StringUtils.isNotEmpty(area)) {
            String filePath = "pingwang";
            // The cases match only when area equals one of these names exactly; any other value
            // keeps the pingwang default.
            switch (area) {
                case "平望":
                    filePath = "pingwang";
                    break;
                case "桃源":
                    filePath = "taoyuan";
                    break;
                case "震泽":
                    filePath = "zhenze";
                    break;
                case "汾湖":
                    filePath = "fenhu";
                    break;
                case "松陵":
                    filePath = "songling";
                    break;
                case "同里":
                    filePath = "tongli";
                    break;
                case "七都":
                    filePath = "qidu";
                    break;
            }

            // Both share URLs point to the same mobile search page for the chosen area.
            String title_url = "http://m.recruit.example/jobsearch/" + filePath;
            String site_url = "http://m.recruit.example/jobsearch/" + filePath;

            ShareUtils.show(getResources().getString(com.mob.guard.R.string.app_name),
                    AreaJobListActivity.this,
                    "周边地区",
                    title_url,
                    "http://app.recruit.example/images/brand/logo.png",
                    site_url);
        }
    }

    /**
     * 数据转换
     */
    private List<JobDTO> convertData(JSONArray array) {
        // Builds one JobDTO per array element, keeping the server's order; an empty array gives an
        // empty list.
        List<JobDTO> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            int id = JsonUtils.getIntValue(item, "id");
            String jobName = JsonUtils.getStringValue(item, "jobName");
            String comName = JsonUtils.getStringValue(item, "comName");
            String deal = JsonUtils.getStringValue(item, "dealStr");
            String uTime = JsonUtils.getStringValue(item, "updateTimeStr");
            String worksStr = JsonUtils.getStringValue(item, "worksStr");
            String edusStr = JsonUtils.getStringValue(item, "edusStr");
            String sexStr = JsonUtils.getStringValue(item, "sexStr");
            boolean vipFlag = JsonUtils.getBooleanValue(item, "vipFlag");

            // 开始组装数据
            JobDTO jobDTO = new JobDTO();
            jobDTO.setId(id);
            jobDTO.setJobName(jobName);
            jobDTO.setCompanyName(comName);
            jobDTO.setDealStr(deal);
            jobDTO.setTime(uTime);
            jobDTO.setVipFlag(vipFlag);

            // The requirement text joins work years, education and sex with slashes, leaving out
            // empty parts. With works "3年", edus "" and sex "男", the code appends "3年" and then
            // "/". Only one of the other two is set, so they are appended directly, giving "3年/男".
            // With all three empty the result is "".
            StringBuilder sb = new StringBuilder();
            if (!worksStr.equals("")) {
                sb.append(worksStr);
                // A slash follows the work years only when education or sex has text, so no
                // trailing slash is left.
                if (!edusStr.equals("") || !sexStr.equals("")) {
                    sb.append("/");
                    if (!edusStr.equals("") && !sexStr.equals("")) {
                        sb.append(edusStr);
                        sb.append("/");
                        sb.append(sexStr);
                    } else {
                        sb.append(edusStr);
                        sb.append(sexStr);
                    }
                }
            } else {
                // 不存在工作年限时，学历与性别都不为空则用斜杠连接，否则直接拼接
                if (!edusStr.equals("") && !sexStr.equals("")) {
                    sb.append(edusStr);
                    sb.append("/");
                    sb.append(sexStr);
                } else {
                    sb.append(edusStr);
                    sb.append(sexStr);
                }
            }
            jobDTO.setRequire(sb.toString());

            list.add(jobDTO);
        }
        return list;
    }
}
