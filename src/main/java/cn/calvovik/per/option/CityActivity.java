/*
 * Lists the cities of one province and passes the tapped city back to the screen that opened this
 * one. onCreate reads three extras from the launching Intent: the return-target key, the title and
 * the province. It fills the shared list layout through OptionListViewAdapter with the Options
 * that initDataList builds for that province, then installs a click listener. Depending on the
 * return-target key, the listener either returns province and city as an activity result and
 * finishes, or starts RegInfoView with province, city and title. The fields are set in onCreate
 * before the listener exists, so every tap sees them filled.
 */
package cn.calvovik.per.option;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;
import cn.calvovik.per.view.manage.reg.RegInfoView;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择Activity
 */
public class CityActivity extends BaseActivity {
    /**
     * Passed in under JXConstant.PARAM and shown in option_title. In the RegInfoView case it is
     * forwarded unchanged under the same key.
     */
    private String optionTitle;         // 父页面Title
    /**
     * Passed in under JXConstant.INTENT_BACK and used as the switch key in the click listener. It
     * must be non-null when a row is tapped, because a switch on a null String throws
     * NullPointerException. A value that matches no case makes taps do nothing.
     */
    private String backActivity;        // 返回页面
    /**
     * Read from PARAM1. It picks the city array in initDataList and is sent back as PARAM1
     * together with the chosen city.
     */
    private String province;            // 所在省份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same layout is used by EdusActivity and GzzkActivity; it must contain the
        // option_title, listView and row views looked up below.
        setContentView(R.layout.activity_option_list);
        // 设置沉侵式状态栏
        JStatusBar.setStatusBar(this);
        // 初始化传递参数
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        // The extras are read before the adapter is built, because initDataList needs province and
        // the title view needs optionTitle.
        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        // A null province here makes initDataList throw, since it calls equals on this value.
        province = getIntent().getStringExtra(JXConstant.PARAM1);
        // 设置父页面Title
        ((TextView) findViewById(R.id.option_title)).setText(optionTitle);
        // 初始化数据
        ListView listView = (ListView)findViewById(R.id.listView);
        // The list is built once per onCreate. A province that matches no branch gives an empty
        // list, so the screen shows only the title.
        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), initDataList(province)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Created separately in each case: the result path uses an Intent with no target,
                // and the RegInfoView path names an explicit component.
                Intent intent;
                // 取出点击对象
                String name = ((TextView)view.findViewById(R.id.option_list_name)).getText().toString();
                // 根据不同的返回页面进行处理
                switch (backActivity) {
                    // Both keys share one path. The province goes back under PARAM1 and the tapped
                    // city under PARAM2 with RESULT_OK, then finish delivers the result to the
                    // activity that started this one for a result.
                    case "BasicEditView":
                    case "fullResume_edit":
                        intent = new Intent();
                        intent.putExtra(JXConstant.PARAM1, province);
                        intent.putExtra(JXConstant.PARAM2, name);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    // This case opens a new RegInfoView carrying province, city and the original
                    // title. finish is not called here, so this picker stays beneath it on the
                    // back stack.
                    case "RegInfoView":
                        intent = new Intent(CityActivity.this, RegInfoView.class);
                        intent.putExtra(JXConstant.PARAM1, province);
                        intent.putExtra(JXConstant.PARAM2, name);
                        intent.putExtra(JXConstant.PARAM, optionTitle);
                        startActivity(intent);
                        break;
                    // Any other key ignores the tap and leaves the picker open.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * onClick 返回
     * @param view 返回按钮
     */
    public void goBack(View view) {
        // Closes the picker without calling setResult, so a caller waiting for a result receives
        // RESULT_CANCELED and no extras.
        finish();
    }
    /**
     * 初始化下拉列表数据
     * @return 下拉列表数据列表
     */
    private List<Option> initDataList(String province) {
        // Maps a province name to one string-array resource and wraps each entry in an Option that
        // has only its name set; no id is assigned. The order of the resource entries is kept, so
        // list row i shows array entry i.
        List<Option> data = new ArrayList<>();
        // province must be non-null, because equals is called on it. Matching is exact: "北京"
        // selects array_city_beijing, but a name with a trailing space matches no branch and gives
        // an empty list.
        if (province.equals("北京")) {
            String[] citys = getResources().getStringArray(R.array.array_city_beijing);
            // Every branch repeats this same loop and differs only in the resource id. Adding a
            // province means adding both a branch and a matching array resource.
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("天津")) {
            String[] citys = getResources().getStringArray(R.array.array_city_tianjin);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("上海")) {
            String[] citys = getResources().getStringArray(R.array.array_city_shanghai);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("重庆")) {
            String[] citys = getResources().getStringArray(R.array.array_city_chongqing);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("广东")) {
            // The names tested in the branches are all different, so at most one branch runs.
            // Their order only changes how many comparisons happen before a match.
            String[] citys = getResources().getStringArray(R.array.array_city_guangdong);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("江苏")) {
            String[] citys = getResources().getStringArray(R.array.array_city_jiangsu);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("浙江")) {
            String[] citys = getResources().getStringArray(R.array.array_city_zhejiang);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("福建")) {
            String[] citys = getResources().getStringArray(R.array.array_city_fujian);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("湖南")) {
            String[] citys = getResources().getStringArray(R.array.array_city_hunan);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("湖北")) {
            // 湖北 and 湖南 differ by one character and load array_city_hubei and array_city_hunan.
            // Each name must stay paired with its own array.
            String[] citys = getResources().getStringArray(R.array.array_city_hubei);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("山东")) {
            String[] citys = getResources().getStringArray(R.array.array_city_shandong);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("辽宁")) {
            String[] citys = getResources().getStringArray(R.array.array_city_liaoning);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("吉林")) {
            String[] citys = getResources().getStringArray(R.array.array_city_jilin);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("云南")) {
            String[] citys = getResources().getStringArray(R.array.array_city_yunnan);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("四川")) {
            String[] citys = getResources().getStringArray(R.array.array_city_sichuan);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("安徽")) {
            String[] citys = getResources().getStringArray(R.array.array_city_anhui);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("江西")) {
            String[] citys = getResources().getStringArray(R.array.array_city_jiangxi);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("黑龙江")) {
            // A three-character name matches the same way as the two-character ones, because
            // equals compares whole strings.
            String[] citys = getResources().getStringArray(R.array.array_city_heilongjiang);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("河北")) {
            String[] citys = getResources().getStringArray(R.array.array_city_hebei);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("陕西")) {
            // 陕西 loads array_city_shan3xi, while 山西 below loads array_city_shanxi. These two
            // branches must keep their distinct resources paired with the right names.
            String[] citys = getResources().getStringArray(R.array.array_city_shan3xi);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("海南")) {
            String[] citys = getResources().getStringArray(R.array.array_city_hainan);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("河南")) {
            String[] citys = getResources().getStringArray(R.array.array_city_henan);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("山西")) {
            // This is the 山西 branch, which uses array_city_shanxi and must not be swapped with the
            // 陕西 branch above.
            String[] citys = getResources().getStringArray(R.array.array_city_shanxi);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("内蒙古")) {
            // Like 黑龙江, this three-character name matches on the whole string.
            String[] citys = getResources().getStringArray(R.array.array_city_neimenggu);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("广西")) {
            String[] citys = getResources().getStringArray(R.array.array_city_guangxi);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("贵州")) {
            String[] citys = getResources().getStringArray(R.array.array_city_guizhou);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("宁夏")) {
            String[] citys = getResources().getStringArray(R.array.array_city_ningxia);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("青海")) {
            String[] citys = getResources().getStringArray(R.array.array_city_qinghai);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("新疆")) {
            String[] citys = getResources().getStringArray(R.array.array_city_xinjiang);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("西藏")) {
            String[] citys = getResources().getStringArray(R.array.array_city_xizang);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("甘肃")) {
            String[] citys = getResources().getStringArray(R.array.array_city_gansu);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("台湾")) {
            // 台湾, 香港 and 澳门 are handled exactly like the provinces, each with its own array, and
            // their names are echoed back as PARAM1 in the same way.
            String[] citys = getResources().getStringArray(R.array.array_city_taiwan);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("香港")) {
            String[] citys = getResources().getStringArray(R.array.array_city_xianggang);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("澳门")) {
            String[] citys = getResources().getStringArray(R.array.array_city_aomen);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        } else if (province.equals("国外")) {
            // 国外 is matched like any province name and loads array_city_guowai. The caller
            // therefore gets this literal string back as PARAM1.
            String[] citys = getResources().getStringArray(R.array.array_city_guowai);
            for (int i = 0; i < citys.length; i++) {
                Option option = new Option();
                option.setName(citys[i]);
                data.add(option);
            }
        }
        // When no branch matched, data is still an empty, non-null list, so the adapter is never
        // given null.
        return data;
    }
}
