/*
 * Shows a full-width popup grid of job categories anchored under a category bar of JobsView. With
 * cate1Id 0 it lists the top-level categories; otherwise it lists the subcategories of that
 * top-level id, found through resource array names built from the id. Tapping a cell dismisses the
 * popup and reports the chosen CateModel to JobsView.cateTask, in the first argument for a
 * top-level pick and in the second for a subcategory pick. showPopupWindow toggles the popup each
 * time it is called.
 */
package cn.calvovik.per.view.front.jobs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvovik.per.R;
import cn.calvovik.per.model.CateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 找工作-分类
 */

public class CatePop extends PopupWindow {
    /**
     * cate1Id selects the list: 0 loads the fixed top-level arrays, and any other value loads the
     * subcategory arrays named after it.
     */
    public CatePop(JobsView activity, int cate1Id) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop = inflater.inflate(R.layout.pop_cate1, null);

        int popHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        int popWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(pop);
        // Width fills the screen while height wraps to the grid's rows, so short lists give a
        // short popup.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key focus while shown, and outside touches are allowed so
        // a tap beyond the grid can close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
        this.setBackgroundDrawable(dw);

        GridView gridView = pop.findViewById(R.id._grid);
        final List<CateModel> dataList = new ArrayList<>();
        Resources res = activity.getResources();
        if (cate1Id == 0) {
            String[] cate1Names = res.getStringArray(R.array.job_cate1_names);
            int[] cate1Ids = res.getIntArray(R.array.job_cate1_ids);
            // Ids and names are paired by index, so the names array needs at least as many entries
            // as the ids array.
            for (int i = 0; i < cate1Ids.length; i++) {
                CateModel item = new CateModel();
                item.setCateId(cate1Ids[i]);
                item.setCate(cate1Names[i]);
                dataList.add(item);
            }
            final CateAdapter adapter = new CateAdapter(dataList, activity.getLayoutInflater());
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Dismisses first, then passes the pick as cate1 with a null cate2, which makes
            // cateTask treat it as a new top-level choice.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CatePop.this.dismiss();
                    CateModel info = dataList.get(position);
                    activity.cateTask(info, null);
                }
            });
        } else {
            // For cate1Id 5 the names looked up are job_cate2_ids_5 and job_cate2_names_5; each
            // top-level id offered needs both arrays, or getIdentifier yields 0 and the array
            // lookup throws.
            String cate2s = "job_cate2_ids_" + cate1Id;
            int cate2Id = res.getIdentifier(cate2s, "array", activity.getPackageName());

            String cate3s = "job_cate2_names_" + cate1Id;
            int cate3Id = res.getIdentifier(cate3s, "array", activity.getPackageName());

            int[] cate1Ids = res.getIntArray(cate2Id);
            String[] cate1Names = res.getStringArray(cate3Id);

            for (int i = 0; i < cate1Ids.length; i++) {
                CateModel item = new CateModel();
                item.setCateId(cate1Ids[i]);
                item.setCate(cate1Names[i]);
                dataList.add(item);
            }

            final CateAdapter adapter = new CateAdapter(dataList, activity.getLayoutInflater());
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The pick goes in as cate2 with a null cate1, so cateTask keeps the current top-level
            // id and changes only the subcategory.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CatePop.this.dismiss();
                    CateModel info = dataList.get(position);
                    activity.cateTask(null, info);
                }
            });
        }
    }

    /**
     * Holds the same list instance that the click handler reads, so a tapped position maps to the
     * model drawn in that cell.
     */
    private class CateAdapter extends BaseAdapter {
        private List<CateModel> dataList;
        private LayoutInflater inflater;

        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged for the grid to
         * redraw.
         */
        public void setDataList(List<CateModel> dataList) {
            this.dataList = dataList;
        }

        public CateAdapter(List<CateModel> dataList, LayoutInflater inflater) {
            this.dataList = dataList;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position; the click handlers read the model
            // from dataList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when there is no view to recycle; a recycled cell reuses
            // the TextView cached in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.adapter_cate, parent, false);
                holder._cate = convertView.findViewById(R.id._cate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CateModel info = dataList.get(position);
            holder._cate.setText(info.getCate());
            return convertView;
        }

        private class ViewHolder {
            TextView _cate;
        }
    }

    /**
     * Each call flips the state: a hidden popup opens 10 pixels below the anchor, and a shown one
     * is dismissed.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 10);
        } else {
            this.dismiss();
        }
    }
}
