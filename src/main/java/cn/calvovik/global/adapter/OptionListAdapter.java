/*
 * Adapts a list of Opt_M options to a list view, one row per option showing its name. The list
 * passed to the constructor is kept as is, so a caller that changes it must notify the adapter
 * itself.
 */
package cn.calvovik.global.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.global.model.Opt_M;
import cn.calvovik.per.R;

import java.util.List;

/**
 * 选项列表适配器：每行显示选项名称，getItem 返回 Opt_M。
 */
public class OptionListAdapter extends BaseAdapter {

    private List<Opt_M> dataList;
    private LayoutInflater inflater;

    public OptionListAdapter(LayoutInflater inflater, List<Opt_M> dataList) {
        this.inflater = inflater;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated without attaching, since the list view
        // adds it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_adapter_option, parent, false);
        }
        TextView _item = (TextView) convertView.findViewById(R.id._item);
        _item.setText(dataList.get(position).getName());
        return convertView;
    }
}
