/*
 * Shows a list of search keywords in a ListView, one TextView per row from the searchhistory
 * layout. Rows are reused through convertView, but the keyword view is looked up again on each
 * bind instead of being cached.
 */
package cn.calvovik.global.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.per.R;

import java.util.List;

/**
 * 搜索历史适配器：每行一个关键字。
 */
public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference; the list must not be null, since getCount reads its size directly.
     */
    private List<String> dataList;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(LayoutInflater inflater, List<String> dataList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_adapter_searchhistory, parent, false);
        }
        TextView _keywords = (TextView) convertView.findViewById(R.id._keywords);
        _keywords.setText(dataList.get(position));
        return convertView;
    }
}
