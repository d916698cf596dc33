/*
 * Binds a list of resume records to list rows, inflating the row layout only when no recycled view
 * is offered and caching its child views in a holder stored as the view's tag. For each row,
 * getView picks the avatar source, adds a trailing icon to the name of new items, fills the text
 * fields and hides the appraisal block when it is empty. The adapter reads the list it holds on
 * every call, and setDataList can swap that list at any time.
 */
package cn.calvovik.global.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 求职者列表适配器
 */
public class PerListAdapter extends BaseAdapter {
    
    /**
     * Kept as the caller's reference, not a copy, so changes to that list appear the next time
     * rows are drawn.
     */
    private List<Resume_M> dataList;
    private LayoutInflater inflater;
    
    public PerListAdapter(LayoutInflater inflater, List<Resume_M> dataList) {
        this.inflater = inflater;
        this.dataList = dataList;
    }
    
    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so visible rows change
     * only when the list widget next asks for views.
     */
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
    
    /**
     * The row position doubles as the id, so ids are not stable when the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated with
        // attachToRoot false and its children are looked up once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.global_adapter_people, parent, false);
            holder = new ViewHolder();
            holder._pic = (ImageView) convertView.findViewById(R.id.pic);
            holder._name = (TextView) convertView.findViewById(R.id.name);
            holder._works = (TextView) convertView.findViewById(R.id.works);
            holder._edu = (TextView) convertView.findViewById(R.id.edu);
            holder._salary = (TextView) convertView.findViewById(R.id.salary);
            holder._ase = (TextView) convertView.findViewById(R.id.ase);
            holder._jobs = (TextView) convertView.findViewById(R.id.jobs);
            holder._time = (TextView) convertView.findViewById(R.id.time);
            holder.appraise_view = (LinearLayout) convertView.findViewById(R.id.appraise_view);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        //设置数据
        final Resume_M item = dataList.get(position);
        final String pic = item.getPic();
        final int sex = item.getSexId();
        // A non-empty file name is appended to the upload folder URL. Otherwise a bundled head is
        // used: male for sex id 1, female for any other value including 0. All three sources are
        // circle-cropped.
        if (!TextUtils.isEmpty(pic)) {
            Glide.with(convertView)
                    .load("http://www.jobsite.example/UpLoadFiles/PersonFile/" + pic)
                    .apply(new RequestOptions().circleCrop()).into(holder._pic);
        } else {
            //没有设置头像
            if (sex == 1){
                //男
                Glide.with(convertView)
                        .load(R.drawable.global_head_male2)
                        .apply(new RequestOptions().circleCrop()).into(holder._pic);
            }else{
                //女
                Glide.with(convertView)
                        .load(R.drawable.global_head_female)
                        .apply(new RequestOptions().circleCrop()).into(holder._pic);
            }
        }
        
        // Both branches set the text and the drawable because recycled rows keep their old state;
        // without the reset, a row that is not new could show a stale icon.
        if (item.getIsNew() == 1) {
            //显示新标记
            holder._name.setText(item.getRealname() + " ");
            // setCompoundDrawables draws using the drawable's own bounds, so they are first set to
            // its minimum size.
            Drawable drawable = convertView.getResources().getDrawable(R.drawable.ic_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder._name.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder._name.setText(item.getRealname());
            holder._name.setCompoundDrawables(null, null, null, null);
        }
        holder._works.setText(item.getWorks());
        holder._edu.setText(item.getEdu());
        holder._salary.setText(item.getSalary());
        holder._jobs.setText("期望职位  " + item.getJobs());
        holder._time.setText(item.getTime());
        
        // Null or empty appraisal text hides the whole block; otherwise the text is parsed as
        // HTML.
        if (TextUtils.isEmpty(item.getAppraise())) {
            holder.appraise_view.setVisibility(View.GONE);
        } else {
            holder.appraise_view.setVisibility(View.VISIBLE);
            holder._ase.setText(Html.fromHtml(item.getAppraise()));
        }
        
        return convertView;
    }
    
    /**
     * Holds the child views found once per inflated row.
     */
    private class ViewHolder {
        ImageView _pic;
        TextView _name, _works, _edu, _salary, _ase, _jobs, _time;
        LinearLayout appraise_view;
    }
}
