/*
 * Subclass of the platform Activity that adds no behaviour of its own.
 */
package cn.jalvozo.yhandroid.core.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
