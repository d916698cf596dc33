/*
 * Lets a web page start a native payment. JavaScript calls wxpay with an amount string. The method
 * posts the signed-in company user's id and username, plus that amount, to the wxpay endpoint. On
 * success it passes the returned payment object to WxPayUtil on the UI thread. A loading dialog
 * opens before the request, and each callback path closes it. wxpay casts the context to
 * PayActivity with no type check, while back only finishes the page when the context is an
 * Activity.
 */
package cn.obsatro.zp.common.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.pay.WxPayForm;
import cn.jx.core.wechat.pay.WxPayUtil;
import cn.jx.core.wechat.pay.WxPayVO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.zp.srv.body.BaseBody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PayInterface extends BaseAndroidInterface {

    public PayInterface(Context context) {
        super(context);
    }


    @JavascriptInterface
    public void back() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    @JavascriptInterface
    public void wxpay(String amount) {
        PayActivity activity = ((PayActivity) context);
        LoadingDialog.show(activity);
        Login_ComUser comUser = SecurityUtil.getComUser();

        BaseBody<WxPayForm> baseBody = new BaseBody<>();
        WxPayForm wxPayForm = new WxPayForm();
        wxPayForm.setComId(comUser.getComId());
        wxPayForm.setUsername(comUser.getUsername());
        // The amount must be integer text. For example, "100" parses, but "1.00" or null makes
        // parseInt throw before any request is sent.
        wxPayForm.setAmount(Integer.parseInt(amount));
        baseBody.setData(wxPayForm);

        HttpUtil.with("/api/pay/wxpay").add(baseBody).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // getBooleanValue gives false when the flag is absent, so a reply without
                // "success" is handled as a failure and its msg is shown.
                if (!jsonObject.getBooleanValue("success")) {
                    // The callback is not assumed to run on the UI thread, so dialog changes are
                    // posted to the activity's UI thread.
                    activity.runOnUiThread(() -> {
                        LoadingDialog.dismiss();
                        ToastDialog.show(jsonObject.getString("msg"));
                    });
                    return;
                }

                JSONObject reData = jsonObject.getJSONObject("data");
                // The payment parameters are read from the nested data.vo object of the reply.
                WxPayVO wxPayVO = reData.getJSONObject("vo").toJavaObject(WxPayVO.class);

                activity.runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    handleWxpay(wxPayVO, activity);
                });
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    ToastDialog.show("请求失败，请重试");
                });
            }


        });

    }

    private void handleWxpay(WxPayVO wxPayVO, Activity activity) {
        WxPayUtil.pay(wxPayVO);
    }

}
