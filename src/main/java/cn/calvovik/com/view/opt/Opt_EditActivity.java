/*
 * Shows a single text field titled by the navTitle extra and returns its contents as the text
 * extra with RESULT_OK. The left navigation button acts as save, so leaving through it always
 * sends back a result, possibly an empty string.
 */
package cn.calvovik.com.view.opt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.per.R;

import com.jx.zp.core.activity.BaseActivity;

public class Opt_EditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_option_edit);
        // intent
        Intent intent = getIntent();
        String navTitle = intent.getStringExtra("navTitle");
        // nav
        ((TextView) findViewById(R.id.nav_title)).setText(navTitle);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(view);
            }
        });
    }

    private void save(View view) {
        // Hides the keyboard tied to the tapped view before the result is built and the activity
        // finishes.
        ZpUtils.hideKeyboard(view, this);

        Intent intent = new Intent();
        String text = ((EditText) findViewById(R.id.edit)).getText().toString();
        intent.putExtra("text", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
