/*
 * Gives the moments web page Java methods it can call through JavascriptInterface, most of them
 * with a script callback name. Every method except shareMoment first checks which app variant is
 * running and whether that variant's user is logged in. If not, it opens the matching login screen
 * and stops. If so, it calls the page's callback with a role code, the user's token, a UUID from
 * ZpUtils and the method's own arguments, where role 1 marks a personal user and 2 a company user.
 * Bridge methods run off the UI thread, so all screen and script work is queued through
 * deliver.post.
 */
package cn.obsatro.zp.h5;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.zp.util.IntentUtils;

/**
 * 与招聘前端交互接口
 */
public class MomentInterface extends BaseAndroidInterface {


    public MomentInterface(Context context) {
        super(context);
    }

    /**
     * 点赞
     */
    @JavascriptInterface
    public void likeMoment(String callback, String momentId) {
        // Example: for a logged-in personal user, likeMoment("onLike", "42") calls onLike("1",
        // token, uuid, "42") in the page.
        if (MyAppUtil.isPerApp(context)) {
            if (!SecurityUtil.isPerLogin()) {
                deliver.post(() -> IntentUtils.perLogin(context));
                return;
            }

            // The user is read into a final local before posting, so the posted call uses the user
            // as it was when the bridge method ran.
            final Login_PerUser perUser = SecurityUtil.getPerUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "1", perUser.getToken(), ZpUtils.getUuid(), momentId));
        } else {
            if (!SecurityUtil.isComLogin()) {
                deliver.post(() -> IntentUtils.comLogin(context));
                return;
            }
            final Login_ComUser comUser = SecurityUtil.getComUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "2", comUser.getToken(), ZpUtils.getUuid(), momentId));
        }
    }

    /**
     * @description 评论动态
     */
    @JavascriptInterface
    public void commentMoment(String callback, String momentId, String commentInfo) {
        // Same gate and role codes as likeMoment, with the comment text passed after the moment
        // id.
        if (MyAppUtil.isPerApp(context)) {
            if (!SecurityUtil.isPerLogin()) {
                deliver.post(() -> IntentUtils.perLogin(context));
                return;
            }
            final Login_PerUser perUser = SecurityUtil.getPerUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "1", perUser.getToken(), ZpUtils.getUuid(), momentId, commentInfo));
        } else {
            if (!SecurityUtil.isComLogin()) {
                deliver.post(() -> IntentUtils.comLogin(context));
                return;
            }
            final Login_ComUser comUser = SecurityUtil.getComUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "2", comUser.getToken(), ZpUtils.getUuid(), momentId, commentInfo));
        }
    }

    /**
     * @description 分享到微信
     */
    @JavascriptInterface
    public void shareMoment(String momentId, String image, String title, String content) {
        // Needs no login. The share link is built from the moment id alone, and the page's title,
        // content and image go into the share DTO as given.
        String wxShareUrl = "https://m.jobsite.example/app/moment?id=" + momentId;
        WXShareDTO wxShareDTO = new WXShareDTO();
        wxShareDTO.setTitle(title);
        wxShareDTO.setContent(content);
        wxShareDTO.setImage(image);
        wxShareDTO.setWebpage_url(wxShareUrl);

        // Opens the share sheet for a web-page share to WeChat.
        deliver.post(() -> WXShareUtil.sheetShare(context, WXShareType.WEBPAGE, wxShareDTO));
    }

    /**
     * @description 查看动态
     */
    @JavascriptInterface
    public void viewMoment(String callback, String momentId) {
        // Same login gate and callback arguments as likeMoment.
        if (MyAppUtil.isPerApp(context)) {
            if (!SecurityUtil.isPerLogin()) {
                deliver.post(() -> IntentUtils.perLogin(context));
                return;
            }
            final Login_PerUser perUser = SecurityUtil.getPerUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "1", perUser.getToken(), ZpUtils.getUuid(), momentId));
        } else {
            if (!SecurityUtil.isComLogin()) {
                deliver.post(() -> IntentUtils.comLogin(context));
                return;
            }
            final Login_ComUser comUser = SecurityUtil.getComUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "2", comUser.getToken(), ZpUtils.getUuid(), momentId));
        }
    }

    /**
     * @description 管理动态
     */
    @JavascriptInterface
    public void manageMoment(String callback) {
        // Manage and add take only a callback, so the page receives role, token and UUID with no
        // moment id.
        if (MyAppUtil.isPerApp(context)) {
            if (!SecurityUtil.isPerLogin()) {
                deliver.post(() -> IntentUtils.perLogin(context));
                return;
            }
            final Login_PerUser perUser = SecurityUtil.getPerUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "1", perUser.getToken(), ZpUtils.getUuid()));
        } else {
            if (!SecurityUtil.isComLogin()) {
                deliver.post(() -> IntentUtils.comLogin(context));
                return;
            }
            final Login_ComUser comUser = SecurityUtil.getComUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "2", comUser.getToken(), ZpUtils.getUuid()));
        }
    }

    /**
     * @description 添加动态
     */
    @JavascriptInterface
    public void addMoment(String callback) {
        // Same flow and arguments as manageMoment; only the page's callback differs.
        if (MyAppUtil.isPerApp(context)) {
            if (!SecurityUtil.isPerLogin()) {
                deliver.post(() -> IntentUtils.perLogin(context));
                return;
            }
            final Login_PerUser perUser = SecurityUtil.getPerUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "1", perUser.getToken(), ZpUtils.getUuid()));
        } else {
            if (!SecurityUtil.isComLogin()) {
                deliver.post(() -> IntentUtils.comLogin(context));
                return;
            }
            final Login_ComUser comUser = SecurityUtil.getComUser();
            deliver.post(() -> agent.getJsAccessEntrace().quickCallJs(callback, "2", comUser.getToken(), ZpUtils.getUuid()));
        }
    }
}
