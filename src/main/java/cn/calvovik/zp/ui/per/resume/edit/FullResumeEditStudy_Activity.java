/*
 * Shows the education section of a resume. onLoad parses the ResumeVO passed as JSON in the
 * "resume" extra, prefills the school, graduation year and major inputs through getCellInput, then
 * calls IntentUtils.developing. The remaining helpers turn raw values into display text.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

/**
 * 简历编辑-教育培训
 */
public class FullResumeEditStudy_Activity extends BaseActivity {

    private EditText _school;
    private EditText _byear;
    private EditText _major;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_per_resume_fulledit_study);
        findViewById(R.id.nav_left).setOnClickListener(v -> back()); // 返回
        getTextViewById(R.id.nav_title).setText("教育培训"); // 标题
        findViewById(R.id.save).setOnClickListener(v -> clickSave()); // 保存

        Intent intent = getIntent();
        String json = intent.getStringExtra("resume");
        // The "resume" extra must hold ResumeVO JSON, and setupCells reads its fields straight
        // from the parsed object.
        ResumeVO vo = JSON.parseObject(json, ResumeVO.class);

        setupCells(vo);
        IntentUtils.developing(this);
    }

    private void clickSave() {
        Log.e("devtag", "");


    }

    private void setupCells(ResumeVO vo) {
        _school = getCellInput(R.id.school_cell, "毕业院校", "请填写毕业院校", vo.getSchool());
        _byear = getCellInput(R.id.byear_cell, "毕业时间", "请填写毕业时间", formatByear(vo.getByear()));
        _major = getCellInput(R.id.major_cell, "所学专业", "请填写所学专业", vo.getMajor());
    }

    /**
     * Sets the title, the prefilled text and the hint of the input inside the given cell, and
     * returns that input.
     */
    private EditText getCellInput(int cellId, String title, String hint, String value) {
        View cell = findViewById(cellId);
        getTextViewById(cell, R.id.title).setText(title);
        EditText input = getEditTextById(cell, R.id.input);
        input.setText(value);
        input.setHint(hint);
        return input;
    }

    private TextView getCellValue(int cellId, String title, String hint, String value) {
        View cell = findViewById(cellId);
        getTextViewById(cell, R.id.title).setText(title);
        TextView valueView = cell.findViewById(R.id.value);
        valueView.setText(value);
        valueView.setHint(hint);
        return valueView;
    }

    /**
     * Year then month with 年 and 月 suffixes, so 2000 and 5 give "2000年5月"; a month without a year
     * gives an empty string.
     */
    private String formatBirth(Integer birthYear, Integer birthMonth) {
        StringBuilder result = new StringBuilder();
        if (birthYear != null) {
            result.append(birthYear).append("年");
            if (birthMonth != null) {
                result.append(birthMonth).append("月");
            }
        }
        return result.toString();
    }

    private String formatMobile(String mobile) {
        if (JString.isBlank(mobile)) return "";
        // Only 11-character numbers go through JString.formatMobile; other lengths are returned
        // unchanged, and blank input yields an empty string.
        return mobile.length() == 11 ? JString.formatMobile(mobile) : mobile;
    }

    private String formatDoor(String doorArea, String doorCity) {
        if (JString.isEmpty(doorArea) || JString.isEmpty(doorCity)) return "";
        return doorArea + doorCity;
    }

    /**
     * A null or zero year displays as empty, so the input's hint shows instead; 2018 becomes
     * "2018".
     */
    private String formatByear(Integer byear) {
        if (byear == null || byear == 0) return "";
        return String.valueOf(byear);
    }
}
