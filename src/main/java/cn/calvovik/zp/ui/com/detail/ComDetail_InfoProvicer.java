/*
 * Draws the header row of the company detail list from ComDTO: logo, name, a VIP or certification
 * tag, and the industry, property and size texts. Tapping the logo opens a full-screen preview.
 * Both tag variants open LicenseActivity for the same company.
 */
package cn.calvovik.zp.ui.com.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.company.activity.LicenseActivity;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.dto.ComDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ComDetail_InfoProvicer extends BaseItemProvider
        <Object> {
    //配置
    private final int cellType;

    public ComDetail_InfoProvicer(int cellType){
        this.cellType = cellType;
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
        return R.layout.zp_com_detail_info;
    }

    /**
     * 对 BaseViewHolder 数据绑定
     * <p>
     * Binding data and View
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, Object data) {
        ComDetail_InfoObj infoObj = (ComDetail_InfoObj) data;

        //公司信息
        ComDTO com = infoObj.getCom();


        //公司logo
        String logoUrl = com.getLogoUrl();
        ImageView logo = helper.getView(R.id.logo);
        // An empty logo URL hides the ImageView. Because row views are recycled, the else branch
        // has to set VISIBLE again.
        if(StrUtil.isEmpty(logoUrl)){
            logo.setVisibility(View.GONE);
        }
        else {
            logo.setVisibility(View.VISIBLE);
            JImage
                    .with(getContext())
                    .load(logoUrl)
                    .into(logo);

            //点击查看大图
            logo.setOnClickListener(v -> viewLogo(logoUrl));
        }

        //公司名
        helper.setText(R.id.comname, com.getComName());

        //标签
        if(com.getVip()){
            // Tags appear only for VIP companies. A certified VIP shows the certification tag; any
            // other VIP shows the VIP tag with its year count, so getVipYears 3 gives 第3年. Non-VIP
            // companies hide the whole tag block.
            helper.setGone(R.id.tag_layout, false);
            if(com.getFlagRenzheng()){
                helper.setGone(R.id.vip, true)
                        .setGone(R.id.renzheng, false);

                //点击显示营业执照
                helper.getView(R.id.renzheng)
                        .setOnClickListener(v -> clickRenzheng(com.getComId()));
            }
            else {
                helper.setGone(R.id.vip, false)
                        .setGone(R.id.renzheng, true);

                //填充会员年限
                helper.setText(R.id.vipYears, "第" + com.getVipYears() + "年");

                //点击vip显示营业执照
                helper.getView(R.id.vip)
                        .setOnClickListener(v -> clickVip(com.getComId()));
            }
        }
        else {
            helper.setGone(R.id.tag_layout, true);
        }


        helper
                //行业
                .setText(R.id.industry, com.getIndustryStr())

                //性质
                .setText(R.id.property, com.getPropertyStr())

                //规模
                .setText(R.id.workers, com.getWorkersStr());
    }

    //查看logo
    private void viewLogo(String logoUrl){
        // JPreview.open takes a list of URLs, so the single logo is wrapped in a one-item list.
        ArrayList<String> list = new ArrayList<>();
        list.add(logoUrl);

        JPreview.open(getContext(), list);
    }

    //显示营业执照
    private void clickRenzheng(String comId){
        Intent intent = new Intent(getContext(), LicenseActivity.class);
        intent.putExtra("comId", comId);
        getContext().startActivity(intent);
    }

    //点击vip年限
    private void clickVip(String comId){
        Intent intent = new Intent(getContext(), LicenseActivity.class);
        intent.putExtra("comId", comId);
        getContext().startActivity(intent);
    }
}
