/*
 * Lets a user pick one of three search categories, type a keyword or tap a past one, and then
 * opens the resume result list with that category and keyword before closing itself. initView
 * wires the back, search and tab views, and it must run before initData, because initData
 * highlights the tab passed in the intent and fills the list, and both steps use views that
 * initView looked up. The chosen category lives in mSearchType, which every tab click overwrites,
 * while searchType keeps the value from the launching intent. Saved keywords come from MyAppUtil,
 * are shown above a clear-history footer, and each search with a non-empty keyword is saved again.
 */
package cn.calvovik.com.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jx.zp.data.core.util.MyAppUtil;
import cn.calvovik.global.adapter.SearchHistoryAdapter;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.per.resume.list.SearchResumeList_Activity;

import com.jx.zp.core.activity.BaseActivity;

import java.util.List;

public class SearchActivity extends BaseActivity {
    private TextView tab0_txt;
    private TextView tab1_txt;
    private TextView tab2_txt;
    private View tab0_line;
    private View tab1_line;
    private View tab2_line;

    private ListView listView;
    /**
     * Category passed in by the launching intent under "searchType"; unlike mSearchType, it does
     * not change after initData.
     */
    private int searchType;

    /**
     * Category of the tab currently selected; doSearch sends this value on, not searchType.
     */
    private int mSearchType;

    /**
     * Read from the intent under "pushType", or 0 when absent; doSearch sets it to 0 once the user
     * has picked a different tab from the one the screen opened with.
     */
    private int pushType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_search);

        initView();
        initData();
    }

    private void initView() {
        this.findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.back();
            }
        });

        Button nav_right = (Button) this.findViewById(R.id.nav_right);
        nav_right.setText("搜索");
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });

        this.initTab();

        this.listView = (ListView) this.findViewById(R.id.listView);

    }

    /**
     * Reads the launch extras, highlights the matching tab, then shows the saved keywords. With no
     * history it returns before adding the footer or the adapter, so the list shows no rows and no
     * clear-history row.
     */
    private void initData() {
        this.pushType = this.getIntent().getIntExtra("pushType", 0);
        searchType = this.getIntent().getIntExtra("searchType", 0);
        this.mSearchType = searchType;
        // selectTab writes mSearchType again; an out-of-range value such as 5 stores 5 there but
        // highlights no tab.
        this.selectTab(searchType);

        // Kept final so the click listener below indexes the same list the adapter shows.
        final List<String> searchList = MyAppUtil.getSearchHistory4Com();
        if (searchList == null || searchList.isEmpty()) {
            return;
        }

        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        this.initClearHistory();
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this.getLayoutInflater(), searchList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on the footer row reaches this listener with a position equal to the list
                // size (3 with three keywords), so the bound check stops it from reading past the
                // list.
                if (i >= searchList.size()) return;
                String keywords = searchList.get(i);
                doSearch(keywords);
            }
        });


    }

    /**
     * Saves a non-empty keyword, then starts the result list with the selected category and the
     * keyword, which may be empty, and finishes this screen so that going back skips it.
     */
    private void doSearch(String keywords) {

        // Example: opened with searchType 1 and pushType 2, then tab 0 tapped, so mSearchType 0
        // differs from 1 and pushType becomes 0.
        if (this.mSearchType != this.searchType && this.pushType != 0) {
            this.pushType = 0;
        }

        if (!TextUtils.isEmpty(keywords)) {
            MyAppUtil.addSearchHistory4Com(keywords);//保存历史
        }

        Intent it = new Intent(this, SearchResumeList_Activity.class);
        it.putExtra("searchType", mSearchType);
        it.putExtra("keywords", keywords);
        startActivity(it);
        finish();
    }

    /**
     * Reads the search box and trims it, so a box holding only spaces searches with an empty
     * keyword, which is not saved to history.
     */
    private void doSearch() {
        String keywords = ((EditText) this.findViewById(R.id.nav_search)).getText().toString().trim();
        this.doSearch(keywords);
    }

    /**
     * Builds a full-width footer row holding a centered gray label, and a tap on the label clears
     * the saved keywords.
     */
    private void initClearHistory() {
        LinearLayout linearLayout = new LinearLayout(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);

        TextView tv_clear = new TextView(this);
        tv_clear.setText("清除历史记录");
        tv_clear.setTextSize(17f);
        tv_clear.setTextColor(Color.parseColor("#999999"));
        tv_clear.setBackgroundColor(Color.parseColor("#eeeeee"));
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER;
        tv_clear.setLayoutParams(ll);
        tv_clear.setPadding(10, 10, 10, 10);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
            }
        });
        linearLayout.addView(tv_clear);

        listView.addFooterView(linearLayout);

    }

    /**
     * Hides the whole list instead of changing the adapter, then erases the stored keywords.
     */
    private void clearHistory() {
        listView.setVisibility(View.GONE);
        MyAppUtil.clearSearchHistory4Com();
    }


    /**
     * Looks up the three tab labels and underline views, and makes each label select its own
     * index: 0, 1 or 2.
     */
    private void initTab() {
        tab0_txt = (TextView) this.findViewById(R.id.tab0_txt);
        tab1_txt = (TextView) this.findViewById(R.id.tab1_txt);
        tab2_txt = (TextView) this.findViewById(R.id.tab2_txt);

        tab0_line = this.findViewById(R.id.tab0_line);
        tab1_line = this.findViewById(R.id.tab1_line);
        tab2_line = this.findViewById(R.id.tab2_line);

        tab0_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.selectTab(0);
            }
        });

        tab1_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.selectTab(1);
            }
        });

        tab2_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.selectTab(2);
            }
        });

    }

    /**
     * Stores the index as the current category, clears every tab's highlight, then colors only the
     * chosen tab's label and underline blue. The hint is the same for every index.
     */
    private void selectTab(int tabPos) {
        this.mSearchType = tabPos;

        this.resetTab();

        EditText et_search = (EditText) this.findViewById(R.id.nav_search);
        switch (tabPos) {
            case 0:
                tab0_txt.setTextColor(Color.parseColor("#5386c7"));
                tab0_line.setBackgroundColor(Color.parseColor("#5386c7"));
                break;
            case 1:
                tab1_txt.setTextColor(Color.parseColor("#5386c7"));
                tab1_line.setBackgroundColor(Color.parseColor("#5386c7"));
                break;
            case 2:
                tab2_txt.setTextColor(Color.parseColor("#5386c7"));
                tab2_line.setBackgroundColor(Color.parseColor("#5386c7"));
                break;
        }
        et_search.setHint("请输入职位或姓名");

    }


    /**
     * Gives all three tabs the unselected look, dark gray text and a white underline, so that
     * selectTab can then mark just one of them.
     */
    private void resetTab() {
        tab0_txt.setTextColor(Color.parseColor("#333333"));
        tab1_txt.setTextColor(Color.parseColor("#333333"));
        tab2_txt.setTextColor(Color.parseColor("#333333"));
        tab0_line.setBackgroundColor(Color.parseColor("#ffffff"));
        tab1_line.setBackgroundColor(Color.parseColor("#ffffff"));
        tab2_line.setBackgroundColor(Color.parseColor("#ffffff"));
    }


}
