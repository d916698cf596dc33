/*
 * Lets the user edit one piece of text and hand it back to the screen that started this one. The
 * title and starting text come from the "nav_title" and "text" intent extras. The save button
 * returns whatever is in the field as the "text" result extra with RESULT_OK. The left button
 * finishes without setting a result, so the caller gets RESULT_CANCELED. onCreate sets the layout
 * first because initView and dataTask both look up views in it.
 */
package cn.calvovik.global.view.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.per.R;

import com.jx.zp.core.activity.BaseActivity;

public class Edit_2View extends BaseActivity {

    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_view_edit2);

        initView();
        dataTask();
    }

    private void initView() {
        String navTitle = getIntent().getStringExtra("nav_title");
        // Kept in a field so dataTask can fill the field after all listeners are wired.
        text = getIntent().getStringExtra("text");

        Button navRight = (Button) findViewById(R.id.nav_right);
        navRight.setText("保存");
        navRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZpUtils.hideKeyboard(v, Edit_2View.this);

                Intent intent = new Intent();
                // Reads the field when the button is clicked, so the result holds the user's edits
                // and not the starting text.
                intent.putExtra("text", ((EditText) findViewById(R.id._edit)).getText().toString());
                Edit_2View.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        ((TextView) findViewById(R.id.nav_title)).setText(navTitle);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs after initView, which is where the starting text is read from the intent.
     */
    private void dataTask() {
        ((EditText) findViewById(R.id._edit)).setText(text);
    }

}
