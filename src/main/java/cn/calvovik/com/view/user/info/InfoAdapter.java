/*
 * Adapts a list of Item_M to rows of adapter_list_item, each showing the item's name in a single
 * TextView. getView inflates a row only when no recycled view is given and stores its ViewHolder
 * as the view's tag. Recycled rows then reuse the TextView already found instead of looking it up
 * again.
 */
package cn.calvovik.com.view.user.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.global.model.Item_M;
import cn.calvovik.per.R;

import java.util.List;

public class InfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<Item_M> dataList;
	
	@Override
	public int getCount() {
		// Reads the list passed to the constructor directly, so changes made to that list appear
		// once the list view refreshes.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_list_item, parent, false);
			
			holder._item = ((TextView)convertView.findViewById(R.id._item));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Item_M item = dataList.get(position);
		
		holder._item.setText(item.getName());
		
		return convertView;
	}
	
	private class ViewHolder {
		
		TextView _item;
	}

	public InfoAdapter (LayoutInflater inflater, List<Item_M> dataList) {
		this.inflater = inflater;
		this.dataList = dataList;
	}
}
