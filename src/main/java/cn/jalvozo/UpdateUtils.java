/*
 * Sends the device ROM name and version as JSON to a version-check endpoint and reacts on the UI
 * thread. A non-200 code shows the server's msg. A data.status of 1 offers an update dialog whose
 * positive button calls MyUtils.upgradeApp. Any other status says the app is current, and a failed
 * request asks the user to retry.
 */
package cn.jalvozo;

import android.app.Activity;

import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.zp.pojo.form.CheckVersionForm;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.RomUtils;

public class UpdateUtils {
    public static void checkUpdate(Activity activity) {
        RomUtils.RomInfo romInfo = RomUtils.getRomInfo();
        CheckVersionForm form = new CheckVersionForm();
        form.setName(romInfo.getName());
        form.setVersion(romInfo.getVersion());
        HttpUtil.with("https://api.example/zp2/app/settings/checkVersion").add(form).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject res = JSON.parseObject(result);
                if (res.getIntValue("code") != 200) {
                    activity.runOnUiThread(() -> ToastDialog.show(res.getString("msg")));
                    return;
                }
                // Only status 1 means a new version. Any other status, or a missing one (which
                // getIntValue reads as 0), shows the up-to-date toast.
                if (res.getJSONObject("data").getIntValue("status") == 1) {
                    activity.runOnUiThread(() -> JDialog.confirm(activity)
                            .msg("有新版本了")
                            .positive("立即更新")
                            .negative("以后再说")
                            .onPositive(MyUtils::upgradeApp).show());
                } else {
                    activity.runOnUiThread(() -> ToastDialog.show("已经是最新版本"));
                }
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(() -> ToastDialog.show("请求失败，请重试"));
            }
        });
    }
}
