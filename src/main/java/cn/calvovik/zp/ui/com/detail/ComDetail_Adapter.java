/*
 * Maps each row object of the company detail list to its row provider. The constructor registers
 * one provider per type constant, and getItemType picks the constant from the row object's class.
 * Only the contacts provider is given the activity, which it uses to start screens and to refresh
 * the contacts row.
 */
package cn.calvovik.zp.ui.com.detail;

import androidx.annotation.NonNull;

import cn.jx.core.ui.provider.DevelopProvider;
import cn.jx.core.ui.provider.DividerObj;
import cn.jx.core.ui.provider.DividerProvider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class ComDetail_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {
    //类型
    private final static int TYPE_DEVELOP = 0;
    private final static int TYPE_INFO = 1;
    private final static int TYPE_BRIEF = 2;
    private final static int TYPE_DIVIDER = 3;
    private final static int TYPE_SHOW = 4;
    private final static int TYPE_JOB = 5;
    private final static int TYPE_CONTACTS = 6;


    public ComDetail_Adapter(ComDetailActivity activity) {
        super();

        //开发中
        addItemProvider(new DevelopProvider(TYPE_DEVELOP));

        //公司基本信息
        addItemProvider(new ComDetail_InfoProvicer(TYPE_INFO));

        //公司简介
        addItemProvider(new ComDetail_BriefProvicer(TYPE_BRIEF));

        //分割条
        addItemProvider(new DividerProvider(TYPE_DIVIDER));

        //环境展示
        addItemProvider(new ComDetail_ShowProvicer(TYPE_SHOW));

        //职位
        addItemProvider(new ComDetail_JobProvicer(TYPE_JOB));

        //联系方式
        addItemProvider(new ComDetail_ContactsProvicer(TYPE_CONTACTS, activity));
    }


    //重写类型选择
    @Override
    protected int getItemType(@NonNull List<?extends Object> data, int position) {
        // The checks are separate instanceof tests, so their order matters only if one row class
        // extended another. Any object that matches none of them falls back to TYPE_DEVELOP and is
        // drawn by the DevelopProvider.
        Object obj = data.get(position);

        if (obj instanceof ComDetail_InfoObj) {
            return TYPE_INFO;
        }

        if (obj instanceof ComDetail_BriefObj) {
            return TYPE_BRIEF;
        }

        if (obj instanceof DividerObj) {
            return TYPE_DIVIDER;
        }

        if (obj instanceof ComDetail_ShowObj) {
            return TYPE_SHOW;
        }

        if(obj instanceof ComDetail_JobObj){
            return TYPE_JOB;
        }

        if(obj instanceof ComDetail_ContactsObj){
            return TYPE_CONTACTS;
        }

        return TYPE_DEVELOP;
    }
}
