/*
 * Hides the title bar, sets mActivity to this, then calls the subclass's init(). Back presses go
 * through goBack(), which finishes the activity.
 */
package cn.jalvozo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseTabActivity extends FragmentActivity {
    protected Activity mActivity;

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before baseInit, so init() can set the content view after the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseInit();
    }

    protected void baseInit() {
        mActivity = this;
        init();
    }

    public void goBack() {
        finish();
    }


    @Override
    public void onBackPressed() {
        goBack();
    }
}
