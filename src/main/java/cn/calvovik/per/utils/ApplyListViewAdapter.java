/*
 * Binds Post_M items into apply_list_items rows that show an HTML-rendered title, the company
 * name, a prefixed application time and a status badge. The status id picks the badge's
 * background, text colour and label: ids 1, 2 and 3 each have their own style, and any other value
 * falls into a fourth. post.isShowStatus() decides whether the badge shows at all. A tap on the
 * badge opens InterviewListActivity through the activity given to the constructor, but only for
 * status 3.
 */
package cn.calvovik.per.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.global.model.Post_M;
import cn.calvovik.per.R;
import cn.calvovik.per.vipcenter.InterviewListActivity;

import com.blankj.utilcode.util.ColorUtils;

import java.util.List;

public class ApplyListViewAdapter extends BaseAdapter {
    private List<Post_M> dataList;
    private LayoutInflater inflator;

    private Activity activity;

    /**
     * Only the list reference is swapped and the ListView is not notified, so the caller must call
     * notifyDataSetChanged for the rows to redraw.
     */
    public void setDataList(List<Post_M> dataList) {
        this.dataList = dataList;
    }

    public ApplyListViewAdapter(LayoutInflater inflator, List<Post_M> dataList, Activity activity) {
        this.inflator = inflator;
        this.dataList = dataList;
        this.activity = activity;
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
        // The row id is the position, not an identifier from the post.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = null;
        // A view is inflated only when the ListView has none to recycle, and its holder is kept in
        // the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.apply_list_items, parent, false);
            vH = new ViewHolder();
            vH._title = (TextView) convertView.findViewById(R.id.title);
            vH._comName = (TextView) convertView.findViewById(R.id.comName);
            vH._time = (TextView) convertView.findViewById(R.id.time);
            vH._status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }
        final Post_M post = dataList.get(position);
        // The title goes through Html.fromHtml, so any markup in it renders styled instead of
        // showing as raw tags.
        vH._title.setText(Html.fromHtml(post.getTitle()));
        vH._comName.setText(post.getComName());
        String time = "申请时间：" + post.getTime();
        vH._time.setText(time);

        final int statusId = post.getStatusId();
        // Every branch sets the background, colour and text, so a recycled row never keeps the
        // badge of the post it showed before; for example, statusId 0 or 5 lands in the last
        // branch.
        if (statusId == 1) {
            vH._status.setBackgroundResource(R.drawable.abc_per_poststatus_bg_unread);
            vH._status.setTextColor(ColorUtils.getColor(R.color.v1_orange));
            vH._status.setText("未查看");
        } else if (statusId == 2) {
            vH._status.setBackgroundResource(R.drawable.abc_per_poststatus_bg_read);
            vH._status.setTextColor(ColorUtils.getColor(R.color.v1_blue));
            vH._status.setText("已查看");
        } else if (statusId == 3) {
            vH._status.setBackgroundResource(R.drawable.abc_per_poststatus_bg_invite);
            vH._status.setTextColor(ColorUtils.getColor(R.color.v1_green));
            vH._status.setText("已邀请");
        } else {
            vH._status.setBackgroundResource(R.drawable.abc_per_poststatus_bg_unmeet);
            vH._status.setTextColor(Color.parseColor("#333333"));
            vH._status.setText("不合适");
        }
        vH._status.setVisibility(post.isShowStatus() ? View.VISIBLE : View.GONE);
        // A new listener replaces the recycled one on each bind, and the captured final statusId
        // makes each row test its own post's status.
        vH._status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusId == 3) {
                    Intent intent = new Intent(activity, InterviewListActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView _title;
        private TextView _comName;
        private TextView _time;
        private TextView _status;
    }
}
