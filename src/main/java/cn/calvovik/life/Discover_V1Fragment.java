/*
 * A web-view fragment that shows the discover page. It supplies a DiscoverInterface bridge and a
 * page URL to its base class. When a login token is available it is added to the URL. It pushes
 * its content below the status bar, and it uses the page's browsing history to handle the back
 * key.
 */
package cn.calvovik.life;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.core.ui.fragment.BaseWebViewFragment;
import cn.calvovik.zp.ui.base.FragmentBackHandler;

import com.blankj.utilcode.util.BarUtils;

/**
 * <p>
 * 发现V1
 *
 */
public class Discover_V1Fragment extends BaseWebViewFragment implements FragmentBackHandler {

    /**
     * Each call makes a new bridge bound to the fragment's current context.
     */
    @Override
    protected void setInterface() {
        setInterfaceObj(new DiscoverInterface(getContext()));
    }

    /**
     * The token is chosen in this order: the life user's token, then the per user's token2 when in
     * the per app and logged in, then the com user's token2 when in any other app and logged in.
     * For example, with no life user, in the per app and with a per login, the per token2 is used.
     * With no context or no match the token stays empty and the URL has no token parameter.
     */
    @Override
    protected void setUrl() {
        // 接口加入token
        String token = "";
        Context context = getContext();
        if (null != context) {
            Login_LifeUser user = SecurityUtil.getLifeUser();
            if (null != user) {
                token = user.getToken();
            } else if (MyAppUtil.isPerApp(context) && SecurityUtil.isPerLogin()) {
                token = SecurityUtil.getPerUser().getToken2();
            } else if (!MyAppUtil.isPerApp(context) && SecurityUtil.isComLogin()) {
                token = SecurityUtil.getComUser().getToken2();
            }
        }

        String url;

        if (JString.isNotEmpty(token)) {
            url = "https://m.jobs.example/h5/#/?to=v2_discover&token=" + token;
        } else {
            url = "https://m.jobs.example/h5/#/?to=v2_discover";
        }

        setUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null view from the base class is returned as it is, without the margin.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        if (null != contentView) {
            // Adds a top margin equal to the status bar height so the page is not drawn under it.
            BarUtils.addMarginTopEqualStatusBarHeight(contentView);
        }

        return contentView;
    }

    /**
     * Returns true when the web view used the back press to go to its previous page. Returns false
     * when there is no history, so the host can handle the key.
     */
    @Override
    public boolean onBackPressed() {
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
            return true;
        }
        return false;
    }
}
