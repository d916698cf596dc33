/*
 * Builds HTTP requests on top of NetUtils.Builder with the app's common headers and base address
 * already applied. builder(url) starts a request, add calls append parameters, and get or post
 * sends it, forwarding the result to a Callback. Headers are computed once in the constructor, so
 * the login token is the one current when the builder is made. A url starting with "http" is used
 * as given; any other, such as "/user/info", is appended to a fixed base address.
 */
package cn.obsatro.zp.v1.app.util;

import cn.jalvozo.javakit.common.http.NetUtils;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 自己封装的http工具
 */
public final class JHttp {

    public static Builder builder(String url) {
        return new Builder(url);
    }

    public static class Builder {
        private final NetUtils.Builder mBuilder;

        public Builder(String url) {
            mBuilder = NetUtils.builder();
            // -------- 前置处理 --------
            // 添加user-agent
            mBuilder.addHeader("user-agent", "android/" + AppUtils.getAppVersionName() + ";"
                    + DeviceUtils.getManufacturer() + "/" + DeviceUtils.getModel() + ";"
                    + DeviceUtils.getSDKVersionName() + "/" + DeviceUtils.getSDKVersionCode());
            // 添加client
            mBuilder.addHeader("client", "5;" + AppUtils.getAppVersionName());
            // 如果登录了就添加token
            if (MyAppUtil.isPerApp(Utils.getApp()) && SecurityUtil.isPerLogin()) {
                // The per-user token is used only inside the per app and the company token only
                // outside it; with no matching login no Authorization header is sent.
                mBuilder.addHeader("Authorization", "Bearer " + SecurityUtil.getPerUser().getToken2());
            } else if (!MyAppUtil.isPerApp(Utils.getApp()) && SecurityUtil.isComLogin()) {
                mBuilder.addHeader("Authorization", "Bearer " + SecurityUtil.getComUser().getToken2());
            }
            // 添加域名
            mBuilder.url(url.startsWith("http") ? url : "https://www.recruit.example/cmo" + url);
        }

        public Builder add(String name, String value) {
            mBuilder.add(name, value);
            return this;
        }

        public Builder add(String name, int value) {
            mBuilder.add(name, value);
            return this;
        }

        public Builder add(String name, boolean value) {
            mBuilder.add(name, value);
            return this;
        }

        public void get(Callback callback) {
            mBuilder.get(new NetUtils.CallBack() {
                @Override
                public void onSuccess(String strJson) {
                    callback.onSuccess(strJson);
                }

                @Override
                public void onFail(Exception e) {
                    // The exception is printed and dropped, so callers learn only that the request
                    // failed, not why.
                    e.printStackTrace();
                    callback.onFail();
                }
            });
        }

        public void post(Callback callback) {
            mBuilder.post(new NetUtils.CallBack() {
                @Override
                public void onSuccess(String strJson) {
                    callback.onSuccess(strJson);
                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                    callback.onFail();
                }
            });
        }
    }

    /**
     * Success hands over the raw response text; parsing is left to the caller.
     */
    public interface Callback {
        void onSuccess(String strJson);
        void onFail();
    }

    private JHttp() {}
}
