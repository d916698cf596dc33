/*
 * Activity that lets the user pick up to three DictDTO entries from a list and returns them as
 * JSON. onCreate parses the incoming "list" extra into selectedItemList and records its
 * fingerprint. It then wires three fixed slot rows with delete buttons and sets up the
 * RecyclerView adapter; subclasses supply the title, the tip label and an initTask that loads
 * options and hands them to setData. Taps on list items append to selectedItemList, delete buttons
 * remove by slot index, and each change redraws the slots through updateSelectedLayout. Saving
 * writes the list back as the "callBack" extra, and leaving compares fingerprints to decide
 * whether to ask before discarding changes.
 */
package cn.obsatro.zp.common.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.adapter.OptionListAdapter;
import cn.obsatro.zp.common.model.DictDTO;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

import java.util.List;

public abstract class BaseMultiPicker extends BaseActivity {

    private TextView _tip;
    private View job0_view;
    private View job1_view;
    private View job2_view;
    private TextView _job0;
    private TextView _job1;
    private TextView _job2;
    private OptionListAdapter adapter;
    /**
     * Current selection in pick order; the slot rows, the counter text and the saved result are
     * all derived from it.
     */
    private List<DictDTO> selectedItemList;
    private String oldDataHash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_picker_partjobclass);

        // The starting selection arrives as a JSON array string in the "list" extra, and the add
        // and remove calls below change this list in place.
        selectedItemList = JSON.parseArray(getIntent().getStringExtra("list"), DictDTO.class);
        // Fingerprint of the starting selection, compared in cancel() to detect unsaved edits; for
        // example string ids "a","b" give "2a,b,".
        oldDataHash = getDataHash(selectedItemList);

        findViewById(R.id.nav_left)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back navigation goes through cancel() so that unsaved edits trigger the
                        // confirmation dialog.
                        cancel();
                    }
                });
        ((TextView) findViewById(R.id.nav_title)).setText(setTitle());


        // 右侧按钮
        Button navRight = (Button) findViewById(R.id.nav_right);
        navRight.setText("保存");
        navRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseMultiPicker.this.doSave();
            }
        });

        _tip = findViewById(R.id._tip);

        job0_view = findViewById(R.id.job0_view);
        job1_view = findViewById(R.id.job1_view);
        job2_view = findViewById(R.id.job2_view);
        _job0 = (TextView) findViewById(R.id._job0);
        _job1 = (TextView) findViewById(R.id._job1);
        _job2 = (TextView) findViewById(R.id._job2);
        ImageButton _del0 = (ImageButton) findViewById(R.id._del0);
        ImageButton _del1 = (ImageButton) findViewById(R.id._del1);
        ImageButton _del2 = (ImageButton) findViewById(R.id._del2);

        ((TextView) findViewById(R.id.tip_lable)).setText(setTip());

        // The counter starts at 0 here; setData later redraws it with the real selection size
        // through updateSelectedLayout.
        String selects = String.format(this.getResources().getString(R.string.option_job_selects), 0);
        _tip.setText(selects);

        _del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each delete button removes the entry at its own slot index; slot k is only
                // visible when at least k+1 items are selected, so the index is in range while the
                // row is shown.
                selectedItemList.remove(0);
                BaseMultiPicker.this.updateSelectedLayout();
            }
        });
        _del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItemList.remove(1);
                BaseMultiPicker.this.updateSelectedLayout();
            }
        });
        _del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItemList.remove(2);
                BaseMultiPicker.this.updateSelectedLayout();
            }
        });


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseMultiPicker.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OptionListAdapter();
        // A tapped option is added only when no selected item shares its string id and fewer than
        // three are already selected; a duplicate or a fourth pick is ignored without feedback.
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            DictDTO selectedItem = (DictDTO) adapter1.getItem(i);
            boolean existSelected = false;
            for (DictDTO item : selectedItemList) {
                if (item.getStrId().equals(selectedItem.getStrId())) {
                    existSelected = true;
                }
            }
            if (!existSelected && selectedItemList.size() < 3) {
                selectedItemList.add(selectedItem);
                updateSelectedLayout();
            }
        });

        recyclerView.setAdapter(adapter);

        // The subclass loads options here and must call setData once they arrive, which also draws
        // the selection passed in through the intent.
        initTask();
    }


    public abstract String setTitle();

    public abstract String setTip();

    public abstract void initTask();

    /**
     * Redraws the slots first so the pre-selected items appear, then replaces the adapter rows
     * with dataList.
     */
    public void setData(List<DictDTO> dataList) {
        updateSelectedLayout();
        adapter.setNewData(dataList);
    }

    /**
     * Asks for confirmation only when the current fingerprint differs from the one taken in
     * onCreate; otherwise it finishes at once.
     */
    private void cancel() {
        String newDataHash = getDataHash(selectedItemList);
        if (oldDataHash != null && !oldDataHash.equals(newDataHash)) {
            JDialog.confirm(this)
                    .msg("你还没有保存，确定退出吗？")
                    .onPositive(() -> finish())
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Serialises the whole selection, in pick order, as JSON into the "callBack" result extra with
     * RESULT_OK before leaving.
     */
    private void doSave() {
        String callBack = JSON.toJSONString(selectedItemList);
        Intent retData = new Intent();
        retData.putExtra("callBack", callBack);
        setResult(RESULT_OK, retData);
        back();
    }


    /**
     * Hides all three slot rows and then shows the first selectSize of them with their names, so a
     * size of 0 leaves every row hidden; the counter text is formatted with the same size.
     */
    private void updateSelectedLayout() {
        int selectSize = selectedItemList.size();
        String selects = String.format(this.getResources().getString(R.string.option_job_selects), selectSize);
        _tip.setText(selects);

        job0_view.setVisibility(View.GONE);
        job1_view.setVisibility(View.GONE);
        job2_view.setVisibility(View.GONE);

        if (selectSize == 1) {
            job0_view.setVisibility(View.VISIBLE);
            _job0.setText(selectedItemList.get(0).getName());
        } else if (selectSize == 2) {
            job0_view.setVisibility(View.VISIBLE);
            job1_view.setVisibility(View.VISIBLE);
            _job0.setText(selectedItemList.get(0).getName());
            _job1.setText(selectedItemList.get(1).getName());
        } else if (selectSize == 3) {
            job0_view.setVisibility(View.VISIBLE);
            job1_view.setVisibility(View.VISIBLE);
            job2_view.setVisibility(View.VISIBLE);
            _job0.setText(selectedItemList.get(0).getName());
            _job1.setText(selectedItemList.get(1).getName());
            _job2.setText(selectedItemList.get(2).getName());
        }
    }


    /**
     * Builds a comparison key from the count followed by each string id and a comma, so both order
     * and count matter; for example ["x","y"] gives "2x,y,". A null or empty list maps to the
     * empty string.
     */
    private String getDataHash(List<DictDTO> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return "";
        }
        StringBuilder hashStr = new StringBuilder();
        hashStr.append(dataList.size());
        for (DictDTO dict : dataList) {
            hashStr.append(dict.getStrId()).append(",");
        }
        return hashStr.toString();
    }


}
