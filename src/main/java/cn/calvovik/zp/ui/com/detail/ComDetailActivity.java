/*
 * Shows a company's detail page as one vertical list. onLoad reads the company id from the intent,
 * wires the navigation bar and the list, then calls loadData. loadData asks ComDao for the
 * company, its showcase items, its jobs and its contacts, and flattens them into a mixed list of
 * row objects and dividers for ComDetail_Adapter. The contacts row can later be refreshed in place
 * through setupContactInfo, which the contacts row provider calls after its own request succeeds.
 */
package cn.calvovik.zp.ui.com.detail;

import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.ui.provider.DividerObj;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.dao.ComDao;
import cn.jx.zp.data.com.dto.ComDTO;
import cn.jx.zp.data.com.dto.JobDTO;
import cn.jx.zp.data.com.dto.PhCompanyShowDTO;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.calvovik.per.R;

import java.util.ArrayList;
import java.util.List;

public class ComDetailActivity extends BaseActivity {
    //组件
    private ComDetail_Adapter mAdapter;

    //数据
    private String comId;


    @Override
    protected void onLoad() {
        super.onLoad();

        //设置界面
        setContentView(R.layout.zp_com_detail);

        //获取参数
        comId = getIntent().getStringExtra("comId");

        //导航栏
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView)findViewById(R.id.nav_title)).setText("公司详情");
        // The right-hand navigation button is reused as the share button; a tap does nothing while
        // comId is empty, see clickShare.
        ImageButton share_imageButton = findViewById(R.id.nav_right);
        share_imageButton.setImageResource(R.drawable.ic_share_white);
        share_imageButton.setOnClickListener(v -> clickShare());

        //列表
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created and stored before loadData runs, because loadData and its
        // callbacks pass mAdapter to the status-view helpers and fill it with rows.
        recyclerView.setAdapter(mAdapter = new ComDetail_Adapter(this));

        //加载数据
        loadData();
    }



    //块分割条
    private DividerObj createBlockDivider(){
        // Thick divider placed between sections, height 10 in the colour #EEEEEE. Each call
        // returns a new object, so no divider instance is shared between rows.
        DividerObj divider = new DividerObj();
        divider.setHeight(10);
        divider.setColor(Color.parseColor("#EEEEEE"));

        return divider;
    }

    //条目分割条
    private DividerObj createJobDivider(){
        // Thin divider of height 1, in the same colour as the block divider, used only between
        // consecutive job rows.
        DividerObj divider = new DividerObj();
        divider.setHeight(1);
        divider.setColor(Color.parseColor("#EEEEEE"));

        return divider;
    }



    //加载数据
    private void loadData(){
        // The loading view covers the list until one of the three callbacks replaces it with
        // content, an error message or a retry view.
        showLoadingView(mAdapter);

        //加载
        ComDao.getInstance().detail(
                comId,

                //回调
                new ComDao.DetailResult() {
                    // Builds the rows in a fixed order: info, brief, optional showcase, contacts,
                    // optional jobs. Each section is preceded by a block divider, and one more
                    // divider closes the list. Example: no showcase and two jobs give 10 rows:
                    // info, divider, brief, divider, contacts, divider, job, thin divider, job,
                    // divider. The contacts row is always added, even when contacts is null, so
                    // the row can offer its reveal button.
                    @Override
                    public void success(
                            ComDTO com,
                            List<PhCompanyShowDTO> shows,
                            List<JobDTO> jobs,
                            ComDTO contacts) {

                        //列表数据
                        List<Object> list = new ArrayList<>();

                        //基本信息
                        list.add(new ComDetail_InfoObj(com));

                        //粗分割条
                        list.add(createBlockDivider());

                        //公司简介
                        list.add(new ComDetail_BriefObj(com));

                        //环境展示
                        if(shows != null && !shows.isEmpty()) {
                            //粗分割条
                            list.add(createBlockDivider());

                            //环境展示
                            list.add(new ComDetail_ShowObj(shows));
                        }

                        //公司地址和联系方式
                        {
                            //粗分割条
                            list.add(createBlockDivider());

                            //联系方式
                            list.add(new ComDetail_ContactsObj(com, contacts));
                        }

                        //职位
                        if(jobs != null && !jobs.isEmpty()) {
                            //粗分割条
                            list.add(createBlockDivider());

                            //逐项添加
                            for(int i = 0; i < jobs.size(); i++){
                                //第2个起的前面添加细分割条
                                if(i != 0){
                                    // Skipping index 0 means n jobs get n−1 thin dividers, with
                                    // none before the first job, since a block divider already
                                    // precedes it.
                                    list.add(createJobDivider());
                                }

                                //职位
                                JobDTO job = jobs.get(i);
                                list.add(new ComDetail_JobObj(job));
                            }
                        }

                        //粗分割条
                        list.add(createBlockDivider());

                        //填充列表并关闭状态视图
                        mAdapter.setList(list);
                        hideStatusView(mAdapter);
                    }

                    @Override
                    public void error(String msg) {
                        // Error shows the message it carries and offers no retry, unlike fail.
                        showErrorView(mAdapter, msg);
                    }

                    @Override
                    public void fail() {
                        // The retry action calls loadData again, which shows the loading view and
                        // repeats the whole request.
                        showFailView(mAdapter, v -> loadData());
                    }
                });
    }

    /**
     * 设置联系方式
     */
    public void setupContactInfo(ComDTO contacts){
        // Searches the adapter's current rows for the first contacts row; loadData builds exactly
        // one, so the loop stops there. Before any data has loaded there is no contacts row, and
        // nothing changes.
        List<Object> list = mAdapter.getData();
        for(int i = 0; i < list.size(); i++){
            Object obj = list.get(i);
            if(obj instanceof ComDetail_ContactsObj){
                ComDetail_ContactsObj obj2 = (ComDetail_ContactsObj) obj;
                obj2.setContacts(contacts);
                // The row object is changed in place, and setData at the same index makes the
                // adapter rebind that position, so the contacts provider redraws with the new
                // contacts.
                mAdapter.setData(i, obj2);

                break;
            }
        }
    }

    /**
     * 点击分享
     */
    public void clickShare(){
        // The share route needs a company id, so with an empty comId the tap is ignored.
        if(StrUtil.isNotEmpty(this.comId)){
            RouteUtil.com_share(this, this.comId);
        }
    }
}
