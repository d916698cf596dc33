/*
 * Shows Opt_M names in reused g_adapter_opt rows, as Opt1Adapter does, but picks each row's
 * background from the styleId given at construction. Style 1 greys only the row whose name equals
 * selectedName, style 2 greys every row, and any other value leaves every row white.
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

class Opt2Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Opt_M> dataList;
    private int styleId;
    private String selectedName;

    Opt2Adapter(LayoutInflater inflater,
                List<Opt_M> dataList,
                int styleId) {
        this.inflater = inflater;
        this.dataList = dataList;
        this.styleId = styleId;
    }

    /**
     * Only stores the name. Rows pick it up on their next getView, so the caller must call
     * notifyDataSetChanged before visible rows change.
     */
    void setSelectedName(String name) {
        this.selectedName = name;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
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

        if (styleId == 1) {
            // Matching is by name, not id. While selectedName is null or unset no row matches and
            // every row stays white. For example, a selectedName of "IT" greys only the row named
            // "IT".
            if (opt_m.getName().equals(selectedName)) {
                holder._item.setBackgroundColor(Color.parseColor("#eeeeee"));
            } else {
                holder._item.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (styleId == 2) {
            holder._item.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            holder._item.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    private class ViewHolder {
        // 标题
        TextView _item;
    }
}
