/*
 * Lets the user choose a job or company search tab, type a keyword or tap a saved one, and opens
 * the matching result list. The launching intent's "searchType" extra picks the starting tab, and
 * selectTab keeps mSearchType, the highlighted tab and the input hint in step. The search button
 * and history taps both go through doSearch(String), which stores the keyword, opens the job list
 * for tab 0 or the company list otherwise, and finishes this screen. Saved history is shown only
 * when non-empty, with a clear-history footer under it.
 */
package cn.calvovik.per;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.calvovik.global.adapter.SearchHistoryAdapter;
import cn.calvovik.zp.ui.com.job.list.SearchJobList_Activity;
import cn.calvovik.zp.ui.com.list.SearchComList_Activity;

import com.jx.zp.core.activity.BaseActivity;

import java.util.List;

public class SearchActivity extends BaseActivity {

    private int searchType;  // 上个页面的 搜索类型
    /**
     * Read from the "pushType" extra; doSearch resets it to 0 once the user has switched away from
     * the starting tab.
     */
    private int pushType;
    private int mSearchType; // 当前的切换的 tab 的 index，即目前选择的搜索类型

    private ListView listView;
    private TextView tab0_txt, tab1_txt;
    private View tab0_line, tab1_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.per_search);
        // initView must run first, because initData's selectTab and adapter setup use the views it
        // looks up.
        initView();
        initData();
    }


    private void initView() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        Button btnSearch = (Button) findViewById(R.id.nav_right);
        btnSearch.setText("搜索");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        initTab();

        listView = (ListView) findViewById(R.id.listView);
    }

    private void initData() {
        // Both extras default to 0, so a caller that passes nothing starts on the job tab.
        pushType = getIntent().getIntExtra("pushType", 0);
        searchType = getIntent().getIntExtra("searchType", 0);
        mSearchType = searchType;
        selectTab(mSearchType);

        final List<String> searchHistory = MyAppUtil.getSearchHistory4Per();
        // With no history the method returns before adding the footer or an adapter, so the list
        // stays empty.
        if (searchHistory == null || searchHistory.isEmpty()) {
            return;
        }

        // The footer is added before setAdapter, since older ListView versions reject footers
        // added after an adapter is set.
        initClearHistory();
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(getLayoutInflater(), searchHistory);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent,  view, position, id) -> {
            // The footer sits at position equal to the history size, so this check stops a footer
            // tap from reading past the list. For example, with 3 entries the footer is position 3
            // and is skipped here; its own click listener handles it.
            if (position < searchHistory.size()) {
                doSearch(searchHistory.get(position));
            }
        });
    }

    private void doSearch(String keyword) {
        if (mSearchType != searchType) {
            if (pushType != 0) pushType = 0;
        }
        // The keyword must be non-empty after doSearch() trims it; a blank entry only shows a
        // toast and keeps the screen open.
        if (!TextUtils.isEmpty(keyword)) {
            MyAppUtil.addSearchHistory4Per(keyword);
            // 跳转更多搜索列表
            Intent intent;
            // Any type other than 0 is treated as a company search.
            if (mSearchType == 0) {
                intent = new Intent(this, SearchJobList_Activity.class);
                intent.putExtra("keywords", keyword);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(this, SearchComList_Activity.class);
                intent.putExtra("keywords", keyword);
                startActivity(intent);
                finish();
            }
        } else {
            ToastDialog.show("请输入关键字");
        }
    }

    private void doSearch() {
        String keyword = ((EditText) findViewById(R.id.nav_search)).getText().toString().trim();
        doSearch(keyword);
    }

    private void initClearHistory() {
        LinearLayout layout = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);

        TextView txtClearHistory = new TextView(this);
        txtClearHistory.setText("清除历史记录");
        txtClearHistory.setTextSize(17f);
        txtClearHistory.setTextColor(Color.parseColor("#999999"));
        txtClearHistory.setBackgroundColor(Color.parseColor("#eeeeee"));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        txtClearHistory.setLayoutParams(param);
        txtClearHistory.setPadding(10, 10, 10, 10);
        txtClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });


        layout.addView(txtClearHistory);

        listView.addFooterView(layout);
    }

    /**
     * The whole list, footer included, is hidden rather than emptied through the adapter. The
     * stored history is wiped as well, so the next visit returns early in initData.
     */
    private void clearHistory() {
        listView.setVisibility(View.GONE);
        MyAppUtil.clearSearchHistory4Per();
    }

    /*
     *  选项卡
     */
    private void initTab() {
        tab0_txt = (TextView) findViewById(R.id.tab0_txt);
        tab0_line = findViewById(R.id.tab0_line);

        tab1_txt = (TextView) findViewById(R.id.tab1_txt);
        tab1_line = findViewById(R.id.tab1_line);


        tab0_txt.setOnClickListener(v -> selectTab(0));

        tab1_txt.setOnClickListener(v -> selectTab(1));
    }

    /**
     * resetTab first paints both tabs grey text with a white underline, so only the chosen one
     * ends up highlighted. An index other than 0 or 1 stores mSearchType and leaves both tabs
     * plain with the hint unchanged.
     */
    private void selectTab(int index) {
        mSearchType = index;
        resetTab();
        EditText etSearch = (EditText) findViewById(R.id.nav_search);
        switch (index) {
            case 0: // 职位搜索
                tab0_txt.setTextColor(Color.parseColor("#5386c7"));
                tab0_line.setBackgroundColor(Color.parseColor("#5386c7"));
                etSearch.setHint("请输入职位名称或地址");
                break;

            case 1: // 企业搜索
                tab1_txt.setTextColor(Color.parseColor("#5386c7"));
                tab1_line.setBackgroundColor(Color.parseColor("#5386c7"));
                etSearch.setHint("请输入企业名称或地址");
                break;
        }
    }

    private void resetTab() {
        tab0_txt.setTextColor(Color.parseColor("#333333"));
        tab0_line.setBackgroundColor(Color.parseColor("#ffffff"));

        tab1_txt.setTextColor(Color.parseColor("#333333"));
        tab1_line.setBackgroundColor(Color.parseColor("#ffffff"));
    }
}
