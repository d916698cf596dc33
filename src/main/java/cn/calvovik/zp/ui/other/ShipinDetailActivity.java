/*
 * Shows a web page from the href extra in an embedded AgentWeb view, with an optional company bar
 * above it. The bar appears only when the params extra is non-empty JSON with a non-empty comId.
 * It shows the comname extra, and tapping it routes to that company's detail. The activity's
 * pause, resume and destroy callbacks are forwarded to the web view's lifecycle.
 */
package cn.calvovik.zp.ui.other;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;
import com.jx.zp.core.activity.BaseActivity;

public class ShipinDetailActivity extends BaseActivity {

    /**
     * Read once from the href extra in onLoad and handed to go().
     */
    private String URL;
    protected AgentWeb mAgentWeb;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_other_shipindetail_activity);

        URL = getIntent().getStringExtra("href");
        String comname = getIntent().getStringExtra("comname");
        String params = getIntent().getStringExtra("params");

        String comId = null;
        // params is parsed only when non-empty; otherwise comId stays null, which hides the bar.
        if (JString.isNotEmpty(params)) {
            JSONObject jo = JSON.parseObject(params);
            comId = jo.getString("comId");
        }
        findViewById(R.id.com_layout).setVisibility(JString.isNotEmpty(comId) ? View.VISIBLE : View.GONE);
        if (JString.isNotEmpty(comId)) {
            ((TextView) findViewById(R.id.comname)).setText(comname);
            // Copied to an effectively final local so the click lambda can capture it.
            String finalComId = comId;
            findViewById(R.id.com_layout).setOnClickListener(view -> {
                RouteUtil.com_detail(finalComId);
            });
        }
        findViewById(R.id.nav_left).setOnClickListener(view -> {
            back();
        });

        // The web view is placed in the R.id.view container, filling it in both directions, with
        // the library's default progress indicator.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.view),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(URL);
    }

    public void reload() {
        // Goes straight to the underlying WebView, so it is only usable after onLoad has created
        // mAgentWeb.
        mAgentWeb.getWebCreator().getWebView().reload();
    }

    @Override
    protected void back() {
        super.back();
    }

    @Override
    public void onPause() {
        // The null checks cover lifecycle calls that arrive before onLoad has built mAgentWeb.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
