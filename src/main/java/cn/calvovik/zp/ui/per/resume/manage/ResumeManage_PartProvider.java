/*
 * Draws one resume row in a multi-type list and routes taps on that row's child views. convert
 * shows the name with a fixed suffix and expands or collapses a section based on the row's
 * showMore flag. onChildClick dispatches by view id: expand, name, refresh and privacy taps go to
 * the owning activity, preview and modify open screens with the resume id as the "id" extra, and
 * delete sends a request. That request sends the user's token, the device uuid, the user id and
 * the resume id. On the UI thread it then hides the loading dialog, shows the server message and
 * reloads through initTask when the code is 999.
 */
package cn.calvovik.zp.ui.per.resume.manage;

import android.content.Intent;
import android.view.View;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.person.activity.PartResumeEditActivity;
import cn.obsatro.zp.person.activity.PartResumePreviewActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class ResumeManage_PartProvider extends BaseItemProvider<Object> {
    private final int cellType;
    /**
     * The owning screen receives the row callbacks and supplies the loading dialog, the UI thread
     * and the list reload that deletion uses.
     */
    private final ResumeManage_Activity activity;

    public ResumeManage_PartProvider(int cellType, ResumeManage_Activity activity) {
        this.cellType = cellType;
        this.activity = activity;
    }

    @Override
    public int getItemViewType() {
        // Items the adapter reports as view type 2 are drawn by this provider, so the value must
        // differ from every other provider registered on the same adapter.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_person_adapter_partresume1;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        // The cast assumes each item given to this provider is a ResumeManage_Obj; any other item
        // type throws ClassCastException.
        ResumeManage_Obj obj = (ResumeManage_Obj) data;
        helper.setText(R.id.resumeName, obj.getVo().getResumeName() + "（兼职）");

        // The arrow points up while the section is open and down while it is closed, matching the
        // visibility set below.
        if (obj.getShowMore()) {
            helper.setImageResource(R.id.more, R.drawable.arrow_up);
        } else {
            helper.setImageResource(R.id.more, R.drawable.arrow_down);
        }

        // layout_more is hidden when showMore is false, so the flag alone sets the expanded state
        // each time the row is rebound.
        helper.setGone(R.id.layout_more, !obj.getShowMore());
    }

    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, @NotNull View view, Object data, int position) {
        ResumeManage_Obj obj = (ResumeManage_Obj) data;

        if (view.getId() == R.id.more) {
            // Unlike the other branches, this one passes the adapter position rather than the row
            // object.
            activity.clickMore(position);
        } else if (view.getId() == R.id.resumeName) {
            activity.clickResumeName(obj);
        } else if (view.getId() == R.id.preview) {
            // Preview and modify are handled here by starting a screen, while the remaining
            // actions go to the activity.
            clickPreview(obj.getVo().getId());
        } else if (view.getId() == R.id.modify) {
            clickModify(obj.getVo().getId());
        } else if (view.getId() == R.id.refresh) {
            activity.clickRefresh(obj); // 刷新简历
        } else if (view.getId() == R.id.privacy) {
            activity.clickPrivacy(obj.getVo().getId());
        } else if (view.getId() == R.id.del) {
            clickDel(obj.getVo().getId());
        }
    }

    /**
     * The receiving screen must read the resume id under the same "id" extra key.
     */
    private void clickPreview(int id) {
        Intent intent = new Intent(getContext(), PartResumePreviewActivity.class);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    private void clickModify(int id) {
        Intent intent = new Intent(getContext(), PartResumeEditActivity.class);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * 删除简历
     */
    private void clickDel(int id) {
        // The loading dialog opens first; every response path hides it.
        activity.showLoadingDialog();
        // The logged-in user supplies the token and user id that are sent with the delete request.
        Login_PerUser user = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder()
                .url("https://api.company.example/app/delPartResume")
                .add("token", user.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("perId", user.getUserId())
                .add("id", id)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsing runs inside the callback itself; only reading the fields and
                        // updating the UI are posted to the UI thread, which the dialog and toast
                        // calls need.
                        JSONObject jsonObject = JSON.parseObject(response);
                        activity.runOnUiThread(() -> {
                            int code = JsonUtils.getIntValue(jsonObject, "code");
                            String msg = JsonUtils.getStringValue(jsonObject, "msg");
                            // Code 999 counts as success: the list is reloaded through initTask.
                            if (code == 999) {
                                activity.hideLoadingDialog();
                                ToastDialog.show(msg);
                                activity.initTask();
                            } else {
                                // Any code other than 999 only shows the server message and leaves
                                // the list unchanged.
                                activity.hideLoadingDialog();
                                ToastDialog.show(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // A network failure shows a fixed message and does not reload the list.
                        activity.runOnUiThread(() -> {
                            activity.hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }
}
