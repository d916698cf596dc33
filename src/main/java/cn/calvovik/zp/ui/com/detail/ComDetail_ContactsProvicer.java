/*
 * Draws the company address and contact row and handles the actions it triggers. convert shows a
 * map entry when the company has a gcj02 coordinate, and shows either a button to reveal contacts
 * or the contact fields themselves. The button goes through a login check, then asks ComDao for
 * the contacts and hands the result to ComDetailActivity.setupContactInfo. That call stores the
 * contacts in the row and rebinds it, so convert runs again with contacts set. Tapping a phone or
 * mobile entry dials a number at once or, when both numbers exist, after a choice in a dialog.
 */
package cn.calvovik.zp.ui.com.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.map.model.LngLat;
import cn.jx.core.map.util.MapUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.dao.ComDao;
import cn.jx.zp.data.com.dto.ComDTO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.calvovik.per.R;
import cn.calvovik.zp.util.MyUtils;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ComDetail_ContactsProvicer extends BaseItemProvider
        <Object> {
    //配置
    private final int cellType;
    /**
     * Needed to start the dialer and map screens, to show dialogs and to push fetched contacts
     * back into the list.
     */
    private final ComDetailActivity activity;

    public ComDetail_ContactsProvicer(int cellType, ComDetailActivity activity){
        this.cellType = cellType;
        this.activity = activity;
    }

    /**
     * 注册的类型，必须唯一
     * <p>
     * Return type value of this provider binding
     *
     * @return Type value。value 不能为 能为 BaseQuickAdapter.HEADER_VIEW(1365) 和 BaseQuickAdapter.FOOTER_VIEW(273)
     * and {@link Integer#MAX_VALUE}.
     */
    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    /**
     * 设置 布局ID
     * <p>
     * Returns the layout id of this provider holder
     *
     * @return Layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.zp_com_detail_contacts;
    }

    /**
     * 对 BaseViewHolder 数据绑定
     * <p>
     * Binding data and View
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, Object data) {
        ComDetail_ContactsObj contactsObj = (ComDetail_ContactsObj) data;


        //公司信息
        ComDTO com = contactsObj.getCom();

        //联系人和公司地址
        helper.setText(R.id.contact, com.getContact())
                .setText(R.id.addr, com.getAddr());

        //坐标
        LngLat gcj02 = com.getGcj02();
        // The navigation target is rebuilt from the company's lng and lat strings, so both must
        // parse as doubles whenever gcj02 is present, or parseDouble throws. Both points are then
        // passed to MapUtil.toNavi.
        if(gcj02 != null){
            LngLat lngLat = new LngLat(
                    Double.valueOf(Double.parseDouble(com.getLng())),
                    Double.valueOf(Double.parseDouble(com.getLat()))
            );

            // setGone with false shows the location block; true hides it.
            helper.setGone(R.id.loc_layout, false);

            //地图
            View view_map = helper.getView(R.id.map);
            view_map.setOnClickListener(v -> MapUtil.toNavi(activity, com.getComName(), lngLat, gcj02));
        }
        else {
            helper.setGone(R.id.loc_layout, true);
        }



        //联系方式
        ComDTO contacts = contactsObj.getContacts();
        // A null contacts means they have not been fetched for this row. Only the reveal button is
        // shown, and every contact field, plus the bottom spacer, is hidden.
        if(contacts == null){
            //显示查看联系方式按钮，隐藏所有联系方式
            helper.setGone(R.id.contactsBtn_layout, false)
                    .setGone(R.id.tel_view, true)
                    .setGone(R.id.mobile_view, true)
                    .setGone(R.id.wx_view, true)
                    .setGone(R.id.email_view, true)
                    .setGone(R.id.bottom_blank, true);

            //查看联系方式
            View contactsBtn = helper.getView(R.id.contactsBtn);
            contactsBtn.setOnClickListener(v -> clickContactsBtn(contactsObj));
        }
        else {
            // Each field's view is hidden when its string is empty, so a company with only a
            // mobile number shows just that line. The reveal button is hidden and the bottom
            // spacer is shown.
            String phone = contacts.getPhone();
            String mobile = contacts.getMobile();
            String wx = contacts.getWx();
            String email = contacts.getEmail();

            //隐藏查看联系方式按钮，显示有数据的联系方式
            helper.setGone(R.id.contactsBtn_layout, true)
                    .setGone(R.id.tel_view, StrUtil.isEmpty(phone))
                    .setGone(R.id.mobile_view, StrUtil.isEmpty(mobile))
                    .setGone(R.id.wx_view, StrUtil.isEmpty(wx))
                    .setGone(R.id.email_view, StrUtil.isEmpty(email))
                    .setGone(R.id.bottom_blank, false);

            //填充数据
            helper.setText(R.id.tel, phone)
                    .setText(R.id.mobile, mobile)
                    .setText(R.id.wx, wx)
                    .setText(R.id.email, email);

            //点击电话
            View tel_view = helper.getView(R.id.tel_view);
            // Taps on phone and on mobile both run callContacts, which offers every non-empty
            // number, not only the one tapped.
            tel_view.setOnClickListener(v -> callContacts(contacts));

            //点击手机
            View mobile_view = helper.getView(R.id.mobile_view);
            mobile_view.setOnClickListener(v -> callContacts(contacts));
        }
    }


    //点击联系方式按钮
    private void clickContactsBtn(ComDetail_ContactsObj contactsObj){
        // clickWithLoginCheck calls one of three callbacks depending on the kind of logged-in
        // user. All three fetch the contacts the same way, with an empty follow-up action.
        MyUtils.clickWithLoginCheck(activity, new MyUtils.ClickWithLoginCheckCallback() {
            @Override
            public void per(Login_PerUser perUser) {
                loadContacts(contactsObj, () -> {
                });
            }

            @Override
            public void com(Login_ComUser comUser) {
                loadContacts(contactsObj, () -> {
                });
            }

            @Override
            public void local(Login_LifeUser lifeUser) {
                loadContacts(contactsObj, () -> {
                });
            }
        });
    }

    //加载联系方式
    private void loadContacts(ComDetail_ContactsObj contactsObj, Runnable runnable){
        // Every callback dismisses the loading dialog. In success it is dismissed only after
        // setupContactInfo has refreshed the row.
        LoadingDialog.show(activity);

        ComDao.getInstance().contacts_click(
                contactsObj.getCom().getComId(),
                new ComDao.ContactsClickResult() {
                    @Override
                    public void success(ComDTO contacts) {
                        //设置联系方式
                        activity.setupContactInfo(contacts);

                        LoadingDialog.dismiss();

                        runnable.run();
                    }

                    @Override
                    public void error(String msg) {
                        LoadingDialog.dismiss();

                        // Error shows the server's message, and fail shows a fixed retry prompt.
                        // Neither changes the row, so the reveal button stays and can be tapped
                        // again.
                        ToastDialog.show(msg);
                    }

                    @Override
                    public void fail() {
                        LoadingDialog.dismiss();

                        ToastDialog.show("请求失败，请重试");
                    }
                }
        );
    }

    //拨打联系方式
    private void callContacts(ComDTO contacts){
        // Collects the non-empty numbers, phone first, then mobile. Their count picks the action:
        // 0 shows a toast and stops, 1 dials at once, 2 asks which one to dial.
        String phone = contacts.getPhone();
        String mobile = contacts.getMobile();

        //判空
        List<String> list = new ArrayList<>();
        if(StrUtil.isNotEmpty(phone)){
            list.add(phone);
        }
        if(StrUtil.isNotEmpty(mobile)){
            list.add(mobile);
        }
        if(list.isEmpty()){
            ToastDialog.show("符合企业招聘要求则邀请");
            return;
        }

        if(list.size() == 1){
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, rather than
            // placing the call.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + list.get(0)));//传入一个号码字符串
            activity.startActivity(intent);
        }
        else {
            // The dialog uses a light system theme wrapper. The list holds at most two entries at
            // this point, so items copies exactly indexes 0 and 1.
            ContextThemeWrapper ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light);

            String[] items = {
                    list.get(0),
                    list.get(1)
            };
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ctw,
                    android.R.layout.simple_list_item_1, items);

            final AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            // Checked item -1 starts with nothing selected. A tap closes the dialog and dials
            // items[which]; for example, which 1 dials the mobile number, since phone always comes
            // first.
            builder.setSingleChoiceItems(adapter, -1, (dialog, which) -> {
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + items[which]));//传入一个号码字符串
                activity.startActivity(intent);
            });
            builder.create().show();
        }
    }
}
