/*
 * Binds a list of Resume_M rows to a ListView, showing each person's avatar, name with an optional
 * "new" badge, profile fields and the job they viewed. getView inflates a row only when no
 * recycled view is given, and keeps its child views in a ViewHolder stored as the view's tag, so a
 * recycled row skips the findViewById lookups. Each branch sets both the text and the badge
 * drawable, so a recycled row never keeps another person's badge. setDataList only swaps the
 * reference, so the caller must refresh the list view afterwards.
 */
package cn.calvovik.global.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 求职者列表适配器（浏览过职位的求职者）
 */
public class PerListAdapter2 extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it on every call, so it must not be
     * null.
     */
    private List<Resume_M> dataList;
    private LayoutInflater inflater;

    public PerListAdapter2(LayoutInflater inflater, List<Resume_M> dataList) {
        this.inflater = inflater;
        this.dataList = dataList;
    }

    public void setDataList(List<Resume_M> dataList) {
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
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_adapter_people2, parent, false);
            holder = new ViewHolder();
            holder._pic = (ImageView) convertView.findViewById(R.id.pic);
            holder._name = (TextView) convertView.findViewById(R.id.name);
            holder._time = (TextView) convertView.findViewById(R.id.time);
            holder._sex = (TextView) convertView.findViewById(R.id.sex);
            holder._age = (TextView) convertView.findViewById(R.id.age);
            holder._works = (TextView) convertView.findViewById(R.id.works);
            holder._edu = (TextView) convertView.findViewById(R.id.edu);
            holder._jobs = (TextView) convertView.findViewById(R.id.jobs);
            holder._status = (TextView) convertView.findViewById(R.id.status);
            // The holder travels with the recycled view, so the else branch below can read it back
            // instead of searching the layout again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        final Resume_M item = dataList.get(position);
        final String pic = item.getPic();
        // Avatar choice: a non-empty pic name is loaded from the server and cropped to a circle;
        // otherwise sexId 1 picks the male default, and any other value, 0 included, picks the
        // female one.
        if (!TextUtils.isEmpty(pic)) {
            Glide.with(convertView)
                    .load("http://www.jobsite.example/UpLoadFiles/PersonFile/" + pic)
                    .apply(new RequestOptions().circleCrop()).into(holder._pic);
        } else if (item.getSexId() == 1) {
            //男
            Glide.with(convertView)
                    .load(R.drawable.global_head_male2)
                    .apply(new RequestOptions().circleCrop()).into(holder._pic);
        } else {
            //女
            Glide.with(convertView)
                    .load(R.drawable.global_head_female)
                    .apply(new RequestOptions().circleCrop()).into(holder._pic);
        }

        if (item.getIsNew() == 1) {
            //显示新标记
            holder._name.setText(item.getRealname() + " ");
            Drawable drawable = convertView.getResources().getDrawable(R.drawable.ic_new);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the badge takes no space; here they are set to the image's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder._name.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder._name.setText(item.getRealname());
            // Clears a badge left over from the row's previous person.
            holder._name.setCompoundDrawables(null, null, null, null);
        }
        holder._time.setText(item.getTime());
        holder._sex.setText(item.getSex());
        // A null or empty age shows a blank field instead of a lone 岁; for example "25" shows as
        // 25岁.
        holder._age.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge() + "岁");
        holder._works.setText(item.getWorks());
        holder._edu.setText(item.getEdu());
        holder._jobs.setText("浏览职位  " + item.getJobName());
        holder._status.setText(item.getStatus());

        return convertView;
    }

    /**
     * One row's views, created on inflate and reused through the view's tag.
     */
    private class ViewHolder {
        ImageView _pic;
        TextView _name, _time, _sex, _age, _works, _edu, _jobs, _status;
    }
}
