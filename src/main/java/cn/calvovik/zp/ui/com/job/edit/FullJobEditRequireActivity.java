/*
 * Edits a free-text requirements field prefilled from the value extra; on save it posts the text
 * in a FullJobEditEvent and closes.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.view.View;
import android.widget.Button;

import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.util.ColorUtil;
import cn.jx.core.util.StrUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.eventbus.event.FullJobEditEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 全职职位编辑 > 其他要求
 */
public class FullJobEditRequireActivity extends BaseActivity {

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_job_edit_require);
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        findViewById(R.id.nav_line).setVisibility(View.GONE);
        //右侧按钮
        Button navRight = (Button) findViewById(R.id.nav_right);
        navRight.setText("保存");
        navRight.setTextColor(ColorUtil.getColor(R.color.v1_blue));
        navRight.setOnClickListener(v -> clickSubmit());
        // A missing extra becomes an empty string, and the prefill is trimmed.
        String require = StrUtil.trimToEmpty(getIntent().getStringExtra("value"));
        //展示
        getTextViewById(R.id.require).setText(require);
    }

    private void clickSubmit() {
        // The text is sent as typed, without trimming, and may be empty; nothing blocks saving.
        String newRequire = getTextViewById(R.id.require).getText().toString();
        // event
        FullJobEditEvent event = new FullJobEditEvent();
        event.setRequire(newRequire);
        EventBus.getDefault().post(event);
        back();//close
    }

}//class
