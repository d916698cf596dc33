/*
 * Screen for choosing a birth year and month. The years arrive as a JSON array in the list extra,
 * and the months are fixed at 1 to 12; each entry is followed by a divider row. Tapping a year
 * only rebuilds the year list with that year checked. Tapping a month ends the screen and returns
 * the checked year and the month as extras with result code -1.
 */
package cn.calvovik.zp.ui.base.picker;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.Option;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BirthPicker_Activity extends BaseActivity {

    private BirthPicker_Adapter year_adapter;
    private BirthPicker_Adapter month_adapter;

    private List<Option> birthYearList;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_picker_birth);
        // Missing extras default to -1. That matches no month and, unless some option has id -1,
        // no year, so nothing starts checked.
        final int year = getIntent().getIntExtra("year", -1);
        final int month = getIntent().getIntExtra("month", -1);
        final String data = getIntent().getStringExtra("list");
        this.birthYearList = JSON.parseArray(data, Option.class);

        getTextViewById(R.id.nav_title).setText("出生年月");
        findViewById(R.id.nav_left).setOnClickListener(v -> clickCancel());

        // 建一个Yearly选择项
        RecyclerView yearly_ry = findViewById(R.id.year_recyclerView);
        // 布局管理器
        setupLinearLayoutManager(yearly_ry);
        // 设置数据
        this.year_adapter = new BirthPicker_Adapter(1, this);
        yearly_ry.setAdapter(this.year_adapter);

        // 建一个Month选择项
        RecyclerView month_ry = findViewById(R.id.month_recyclerView);
        // 布局管理器
        setupLinearLayoutManager(month_ry);
        // 设置数据
        this.month_adapter = new BirthPicker_Adapter(2, this);
        month_ry.setAdapter(this.month_adapter);
        // 加载数据
        setupYear(year);
        setupMonth(month);
    }

    private void setupLinearLayoutManager(RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    // 计算出年数据
    private void setupYear(int year) {
        List<Picker_Model> list = new ArrayList<>();
        for (Option option : this.birthYearList) {
            boolean checked = (year == option.getId());
            // For example, an option with id 1995 and name 1995 shows as 1995年, and it is checked
            // when the year passed in is 1995.
            list.add(Picker_Model.createItem(option.getId(), option.getName() + "年", checked));
            list.add(Picker_Model.createDivider());
        }
        // The list is rebuilt from scratch on every change, so the checked row follows the last
        // year passed in.
        this.year_adapter.setNewInstance(list);
    }

    // 计算出月数据
    private void setupMonth(int month) {
        List<Picker_Model> list = new ArrayList<>();
        // Each month's id equals its number, so the month returned is always between 1 and 12.
        for (int i = 1; i <= 12; i++) {
            boolean checked = (i == month);
            list.add(Picker_Model.createItem(i, i + "月", checked));
            list.add(Picker_Model.createDivider());
        }
        this.month_adapter.setNewInstance(list);
    }

    private void clickCancel() {
        // Leaves without setting a result.
        back();
    }

    void changeYear(int year) {
        setupYear(year);
    }

    void clickMonth(int month) {
        int year = -1;
        // Scans the year rows for the checked one with cell type 2; if no year was ever tapped or
        // preset, the result carries a year of -1.
        for (Picker_Model model : this.year_adapter.getData()) {
            if (model.getCellType().equals(2)) {
                if (model.getItem_checked()) {
                    year = model.getItem_id();
                    break;
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, intent);
        back();
    }
}
