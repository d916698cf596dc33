/*
 * Hosts two tabs that each embed a company list, one with ComListActivity and one with
 * NearByComListActivity, under a title showing the search keywords when there are any and the
 * category name otherwise. onCreate reads the extras, sets the title, then builds one intent per
 * tab. Each intent carries either the keywords or the category id, never both, and the first tab
 * is selected at the end.
 */
package cn.calvovik.per;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.utils.JXConstant;

public class ComTabHostActivity extends TabActivity {
    private String comTypeName;
    private int comTypeId;
    /**
     * Reused for both tabs; each addTab call takes the spec as configured at that moment.
     */
    TabHost.TabSpec tabSpec;
    Intent intent;
    private String keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comlisthost);
        // 沉浸式代码
        StatusBarUtils.setStatusBar(this);
        // 获取分类名称
        comTypeName = this.getIntent()
                .getStringExtra(JXConstant.COM_TYPE_NAME);
        comTypeId = getIntent().getIntExtra(JXConstant.COM_TYPE_ID, 0);

        TextView comlist_tv = findViewById(R.id.comlist_title);
        keywords = getIntent().getStringExtra("keywords");
        // 设置标题栏的分类名称
        if (!TextUtils.isEmpty(keywords)) {
            comlist_tv.setText(keywords);
        } else {
            comlist_tv.setText(comTypeName);
        }

        // 创建资源
        Resources res = getResources();
        // 创建tabhost
        TabHost tabHost = getTabHost();
        // 设置全吴江的页面
        intent = new Intent(this, ComListActivity.class);
        // Keywords take precedence; when they are sent, the list activity gets no category id and
        // falls back to its default of 0.
        if (!TextUtils.isEmpty(keywords)) {
            intent.putExtra("keywords", keywords);
        } else {
            intent.putExtra(JXConstant.COM_TYPE_ID, comTypeId);
        }
        // Tags "tab1" and "tab2" identify the tabs inside the TabHost; the indicator text is what
        // the user sees.
        tabSpec = tabHost.newTabSpec("tab1");
        tabSpec.setIndicator("全吴江", res.getDrawable(R.drawable.ic_launcher));
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
        // 设置附近的页面
        intent = new Intent(this, NearByComListActivity.class);
        if (!TextUtils.isEmpty(keywords)) {
            intent.putExtra("keywords", keywords);
        } else {
            intent.putExtra(JXConstant.COM_TYPE_ID, comTypeId);
        }
        tabSpec = tabHost.newTabSpec("tab2");
        tabSpec.setIndicator("附近", res.getDrawable(R.drawable.ic_launcher));
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

        // Tab 0 is the ComListActivity tab added first.
        tabHost.setCurrentTab(0);
    }

    public void goBack(View view) {
        finish();
    }
}
