/*
 * Shows a list of provinces, read in resource order from a string-array resource, under a title
 * passed in by the caller. It forwards the tapped name to CityActivity. The caller's INTENT_BACK
 * tag goes on to CityActivity unchanged and sets the mode. For BasicEditView and fullResume_edit,
 * the city screen is started for a result, and any RESULT_OK that comes back is passed up to this
 * screen's own caller before this screen closes. For any other tag, the city screen is started
 * plainly and this screen stays open.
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

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity {

    /**
     * Title from the caller's PARAM extra, shown in the header and passed on to CityActivity as
     * its PARAM.
     */
    private String optionTitle;
    /**
     * Caller tag from INTENT_BACK; it picks the branch in the click listener and is forwarded so
     * CityActivity gets the same tag.
     */
    private String backActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option_list);
        JStatusBar.setStatusBar(this);

        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        TextView titleView = findViewById(R.id.option_title);
        titleView.setText(optionTitle);

        ListView listView = findViewById(R.id.listView);
        OptionListViewAdapter optionListViewAdapter = new OptionListViewAdapter(getLayoutInflater(), initDataList());
        listView.setAdapter(optionListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The two named cases do the same work and wait for a result under request code
                // 1002. The default differs only in starting CityActivity without a result, so
                // nothing comes back through onActivityResult.
                switch (backActivity) {
                    case "BasicEditView": {
                        Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                        // The name is read from the tapped row's view, not from the list by
                        // position, so it is whatever text the adapter put in option_list_name.
                        String cityName = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                        intent.putExtra(JXConstant.PARAM, optionTitle);
                        intent.putExtra(JXConstant.PARAM1, cityName);
                        intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                        ProvinceActivity.this.startActivityForResult(intent, 1002);
                    }

                    break;
                    case "fullResume_edit": {
                        Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                        String cityName = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                        intent.putExtra(JXConstant.PARAM, optionTitle);
                        intent.putExtra(JXConstant.PARAM1, cityName);
                        intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                        ProvinceActivity.this.startActivityForResult(intent, 1002);
                    }
                    break;
                    default: {
                        Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                        String cityName = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                        intent.putExtra(JXConstant.PARAM, optionTitle);
                        intent.putExtra(JXConstant.PARAM1, cityName);
                        intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds one Option per entry of the province array, keeping resource order; only the name is
     * set here.
     */
    private List<Option> initDataList() {
        List<Option> datas = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.array_province);
        for (int i = 0; i < names.length; i++) {
            Option option = new Option();
            option.setName(names[i]);
            datas.add(option);
        }
        return datas;
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, and the request code is not checked. A cancel from
        // CityActivity leaves this list open so the user can pick another province.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
