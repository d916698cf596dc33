package cn.jalvozo.yhandroid.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 扫码页（stand-in: no camera decoder here）。It shows the "tipTitle" extra and finishes with
 * RESULT_OK and the extra "scanResult" ({@link JScanResult}) once a code's content is handed to it as
 * a scanner would: through the extra {@link #EXTRA_CONTENT} of its intent, or through {@link #onScanned}
 * while it is open. Back finishes it with RESULT_CANCELED.
 */
public class JScanActivity extends Activity {
    public static final String EXTRA_CONTENT = "content";

    private static JScanActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        String tipTitle = getIntent().getStringExtra("tipTitle");
        tip.setText(tipTitle != null ? tipTitle : "扫一扫");
        setContentView(tip);
        current = this;
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        if (content != null) {
            deliver(content);
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Hands a decoded code to the open scan page, as the camera decoder would; false if none is open.
     */
    public static boolean onScanned(String content) {
        JScanActivity activity = current;
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        activity.deliver(content);
        return true;
    }

    private void deliver(String content) {
        Intent data = new Intent();
        data.putExtra("scanResult", new JScanResult(content));
        setResult(RESULT_OK, data);
        finish();
    }
}
