/*
 * Single shared helper for the mine page footer actions. Two methods open the in-app HTML screen
 * on a fixed page, passed under the link extra. The third hands a support number to the dialer.
 */
package cn.calvovik.zp.ui.per.mine;

import android.content.Context;
import android.content.Intent;

import cn.obsatro.zp.common.activity.HtmlActivity;

import com.blankj.utilcode.util.PhoneUtils;

public class PerMe_Dao {
    private PerMe_Dao() {
    }

    public static PerMe_Dao getInstance() {
        return PerMe_Dao.SingleTonHolder.mInstance;
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which
     * happens on the first getInstance call. The JVM runs that initialization once.
     */
    private static class SingleTonHolder {
        private static final PerMe_Dao mInstance = new PerMe_Dao();
    }

// ================================================================================================================

    public void clickLicense(Context context) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("link", "https://m.jobsite.example/html/qualificate/index.html");
        context.startActivity(intent);
    }

    public void clickHrLicense(Context context) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("link", "https://m.jobsite.example/html/qualificate/index.html");
        context.startActivity(intent);
    }

    public void clickKfPhone(String kfPhone) {
        PhoneUtils.dial(kfPhone);
    }

}
