/*
 * Binds a list of Opt_M items to rows inflated from g_adapter_opt and shows each item's name on a
 * white background. Rows are reused through a ViewHolder kept in the view's tag, so findViewById
 * runs only when a new row is inflated.
 */
package cn.calvovik.com.view.opt;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.global.model.Opt_M;
import cn.calvovik.per.R;

import java.util.List;

class Opt1Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Opt_M> dataList;

    Opt1Adapter(LayoutInflater inflater,
                List<Opt_M> dataList) {
        this.inflater = inflater;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the Opt_M. A list using this adapter
        // therefore gets an Integer from getItemAtPosition, and callers read dataList by index
        // instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.g_adapter_opt, parent, false);
            holder._item = (TextView) convertView.findViewById(R.id._item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Opt_M opt_m = dataList.get(i);

        holder._item.setText(opt_m.getName());

        holder._item.setBackgroundColor(Color.parseColor("#ffffff"));
        return convertView;
    }

    private class ViewHolder {
        // 标题
        TextView _item;
    }
}
