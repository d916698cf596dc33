/*
 * Fills a list with CommonModel rows in two layouts: a row whose flag is 0 gets a company card
 * (logo, verification badge, contacts, memo, address, photos), and any other row gets a job
 * summary. getView reuses a recycled view when it is given one and keeps a per-layout ViewHolder
 * in the view's tag. getViewTypeCount reports both types, so a recycled view always comes from the
 * same layout and the tag cast matches. For company cards, two WeakAsyncTask jobs pass their
 * arguments through an empty background step, so the memo line-count check and the photo-row
 * rebuild run in the later UI step. Taps open the dialer, the map, the license screen or the image
 * preview.
 */
package cn.calvovik.per.view.front;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.androidkit.WeakAsyncTask;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.obsatro.zp.common.util.IntentUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.activity.LicenseActivity;
import cn.calvovik.per.R;
import cn.calvovik.per.model.CommonModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ComAdapter extends BaseAdapter {
    /**
     * The list is held by reference and read afresh by getCount, getItemViewType and getView, so
     * changes to it show up on the next redraw.
     */
    private LayoutInflater inflater;
    private List<CommonModel> dataList;
    private Activity activity;

    /**
     * Row type for the company card; TYPE_1 is the job row, and TYPE_COUNT must equal the number
     * of distinct values getItemViewType can return, or recycled views could reach the wrong
     * layout.
     */
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;
    private final int TYPE_COUNT = 2;

    public ComAdapter(LayoutInflater inflater, List<CommonModel> dataList, Activity activity) {
        this.inflater = inflater;
        this.dataList = dataList;
        this.activity = activity;
    }

    /**
     * Only swaps the reference; it does not notify the list, so a redraw has to be triggered
     * separately.
     */
    public void setDataList(List<CommonModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the model, so callers that need the data must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only flag 0 selects the company card; every other value, such as 1 or -1, selects the
        // job row.
        int flag = dataList.get(position).getFlag();
        if (flag == 0) {
            return TYPE_0;
        } else {
            return TYPE_1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        int type = getItemViewType(position);
        if (type != TYPE_0) {
            ViewHolder1 vh1;

            // A layout is inflated and its child views looked up only when there is no recycled
            // view; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                view = inflater.inflate(R.layout.adapter_com_job, parent, false);
                vh1 = new ViewHolder1();
                vh1._job = (TextView) view.findViewById(R.id._job);
                vh1._part = (ImageView) view.findViewById(R.id.part);
                vh1._salary = (TextView) view.findViewById(R.id._salary);
                vh1._time = (TextView) view.findViewById(R.id._time);
                vh1._edu = (TextView) view.findViewById(R.id._edu);
                vh1._works = (TextView) view.findViewById(R.id._works);
                vh1._sex = (TextView) view.findViewById(R.id._sex);
                vh1._age = (TextView) view.findViewById(R.id._age);
                vh1.line_top = view.findViewById(R.id.line_top);
                vh1.line_bottom = view.findViewById(R.id.line_bottom);

                view.setTag(vh1);
            } else {
                view = convertView;
                vh1 = (ViewHolder1) view.getTag();
            }

            CommonModel model = dataList.get(position);

            // 控制分割线的显示
            if (position == 1) {
                vh1.line_top.setVisibility(View.GONE);
            } else {
                vh1.line_top.setVisibility(View.VISIBLE);
            }
            // The bottom divider shows only on the last row; with 4 items, only position 3 shows
            // it.
            if (position == dataList.size() - 1) {
                vh1.line_bottom.setVisibility(View.VISIBLE);
            } else {
                vh1.line_bottom.setVisibility(View.GONE);
            }

            String job = model.getStr1();
            vh1._job.setText(job);

            String salary = model.getStr6();
            vh1._salary.setText(salary);

            String time = model.getStr2();
            vh1._time.setText(time);

            // XXX 临时工布局特殊 其余布局相同
            if (model.getJobType() == 3) {
                vh1._part.setVisibility(View.VISIBLE);

                vh1._works.setVisibility(View.VISIBLE);
                vh1._works.setText(model.getSettlementStr());

                vh1._edu.setVisibility(View.GONE);
                vh1._sex.setVisibility(View.GONE);
                vh1._age.setVisibility(View.GONE);

            } else {
                vh1._part.setVisibility(View.GONE);

                String works = model.getStr3();
                // int4 of 0 hides the works field, int5 of 0 hides education, and int6 of 2 hides
                // sex; any other value shows the matching text.
                if (model.getInt4() == 0) {
                    vh1._works.setVisibility(View.GONE);
                } else {
                    vh1._works.setVisibility(View.VISIBLE);
                    vh1._works.setText(works);
                }

                String edu = model.getStr4();
                if (model.getInt5() == 0) {
                    vh1._edu.setVisibility(View.GONE);
                } else {
                    vh1._edu.setVisibility(View.VISIBLE);
                    vh1._edu.setText(edu);
                }

                String sex = model.getStr5();
                if (model.getInt6() == 2) {
                    vh1._sex.setVisibility(View.GONE);
                } else {
                    vh1._sex.setText(sex);
                    vh1._sex.setVisibility(View.VISIBLE);
                }

                int minage = model.getInt2();
                int maxage = model.getInt3();
                // Age label by bounds: min 20 and max 35 give "20-35岁", min 18 alone gives
                // "18岁以上", max 40 alone gives "40岁以下", and with neither bound above 0 the field is
                // hidden.
                if (minage > 0 || maxage > 0) {
                    String age;
                    if (minage > 0 && maxage > 0) {
                        age = minage + "-" + maxage + "岁";
                    } else if (minage > 0) {
                        age = minage + "岁以上";
                    } else {
                        age = maxage + "岁以下";
                    }

                    vh1._age.setText(age);
                    vh1._age.setVisibility(View.VISIBLE);
                } else {
                    vh1._age.setVisibility(View.GONE);
                }
            }

        } else {
            ViewHolder0 vh0;

            if (convertView == null) {
                view = inflater.inflate(R.layout.adapter_com_info, parent, false);
                vh0 = new ViewHolder0();
                vh0._logo = (ImageView) view.findViewById(R.id._logo);
                vh0._com = (TextView) view.findViewById(R.id._com);
                vh0._vip = (ImageView) view.findViewById(R.id.vip);
                vh0._property = (TextView) view.findViewById(R.id._property);
                vh0._industry = (TextView) view.findViewById(R.id._industry);
                vh0._workers = (TextView) view.findViewById(R.id._workers);
                vh0._contact = (TextView) view.findViewById(R.id._contact);
                vh0._tel = (TextView) view.findViewById(R.id._tel);
                vh0._mobile = (TextView) view.findViewById(R.id._mobile);
                vh0._email = (TextView) view.findViewById(R.id._email);
                vh0._memo = (TextView) view.findViewById(R.id._memo);
                vh0._address = (TextView) view.findViewById(R.id._address);
                vh0.address_view = view.findViewById(R.id.address_view);
                vh0._map = (TextView) view.findViewById(R.id.map);
                vh0.tel_view = view.findViewById(R.id.tel_view);
                vh0.mobile_view = view.findViewById(R.id.mobile_view);
                vh0.email_view = view.findViewById(R.id.email_view);
                vh0._expand = (TextView) view.findViewById(R.id._expand);
                vh0._pics = (LinearLayout) view.findViewById(R.id._pics);
                vh0.pics_view = (LinearLayout) view.findViewById(R.id.pics_view);

                view.setTag(vh0);
            } else {
                view = convertView;
                vh0 = (ViewHolder0) view.getTag();
            }

            final CommonModel model = dataList.get(position);

            final String logo = model.getStr1();
            // A null or empty logo hides the image. Otherwise the file name is appended to a fixed
            // URL prefix both for loading and for the preview. The click listener is only attached
            // here, but a hidden view receives no taps.
            if (TextUtils.isEmpty(logo)) {
                vh0._logo.setVisibility(View.GONE);
            } else {
                vh0._logo.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load("http://www.jobsite.example/UpLoadFiles/Template/Logo/" + logo)
                        .into(vh0._logo);
                vh0._logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewLogo("http://www.jobsite.example/UpLoadFiles/Template/Logo/" + logo);
                    }
                });
            }

            final String com = model.getStr2();
            vh0._com.setText(com);

            // 是否认证进行 图标的显示与隐藏
            boolean ex = model.isBo1();
            // For verified companies, the name gets a width budget of screen width minus 122 dp.
            // If the measured name is wider, for example 820 px against a 700 px budget, weight 1
            // makes it share the row so the badge keeps its place. Otherwise wrap_content puts the
            // badge right after the name.
            if (ex) {
                vh0._vip.setVisibility(View.VISIBLE);

                // 是否使用辅助空间 weight 占位
                int width = AndroidUtils.getScreenWidth() - AndroidUtils.dp2px(122);
                float length = vh0._com.getPaint().measureText(com);
                if (length > width) {
                    // The cast assumes the name's parent is a LinearLayout; params are reassigned
                    // in both branches so a recycled view does not keep the other case's weight.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh0._com.getLayoutParams();
                    params.weight = 1;
                    vh0._com.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    vh0._com.setLayoutParams(params);
                }

                // Tapping the badge opens LicenseActivity with the company id in the "comId"
                // extra.
                final String comId = model.getComId();
                vh0._vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LicenseActivity.class);
                        intent.putExtra("comId", comId);
                        activity.startActivity(intent);
                    }
                });

            } else {
                vh0._vip.setVisibility(View.GONE);
            }

            final String property = model.getStr3();
            vh0._property.setText(property);

            final String industry = model.getStr4();
            vh0._industry.setText(industry);

            final String workers = model.getStr5();
            vh0._workers.setText(workers);

            String contact = model.getStr6();
            vh0._contact.setText(contact);

            final String tel = model.getStr7();
            // An empty phone number hides its whole row. Otherwise tapping the row passes the
            // number to doCall; the mobile block below follows the same rule.
            if (TextUtils.isEmpty(tel)) {
                vh0.tel_view.setVisibility(View.GONE);
            } else {
                vh0._tel.setText(tel);
                vh0.tel_view.setVisibility(View.VISIBLE);
                vh0.tel_view.setClickable(true);
                vh0.tel_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCall(tel);
                    }
                });
            }

            final String mobile = model.getStr8();
            if (TextUtils.isEmpty(mobile)) {
                vh0.mobile_view.setVisibility(View.GONE);
            } else {
                vh0._mobile.setText(mobile);
                vh0.mobile_view.setVisibility(View.VISIBLE);
                vh0.mobile_view.setClickable(true);
                vh0.mobile_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCall(mobile);
                    }
                });
            }

            // The email row is only shown or hidden; no tap action is attached.
            String email = model.getStr9();
            if (TextUtils.isEmpty(email)) {
                vh0.email_view.setVisibility(View.GONE);
            } else {
                vh0.email_view.setVisibility(View.VISIBLE);
                vh0._email.setText(email);
            }

            final String memo = model.getStr10();
            // The memo is rendered as HTML first, so the memo task can count the lines of the
            // rendered text.
            vh0._memo.setText(Html.fromHtml(memo));
            memoTask task = new memoTask(activity);
            task.execute(vh0);

            final String address = model.getStr11();
            vh0._address.setText(address);

            final String lat = model.getStr12();
            final String lng = model.getStr13();
            // The map link appears only when both coordinates are non-empty; they are parsed as
            // doubles only when it is tapped.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                vh0._map.setVisibility(View.VISIBLE);
                vh0._map.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZpUtils.showMap(activity, com, address, Double.parseDouble(lat), Double.parseDouble(lng));
                    }
                });
            } else {
                vh0._map.setVisibility(View.GONE);
            }

            ArrayList<String> pics = model.getPics();
            // A null or empty photo list hides the strip; otherwise picsTask rebuilds it with the
            // container first and the list second, the order its casts expect.
            if (pics != null && pics.size() > 0) {
                vh0.pics_view.setVisibility(View.VISIBLE);

                picsTask task1 = new picsTask(activity);
                task1.execute(vh0._pics, pics);
            } else {
                vh0.pics_view.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Sends a tel: URI with ACTION_VIEW, which asks the system to show the number to whichever app
     * handles it rather than placing the call directly.
     */
    private void doCall(String number) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    /**
     * Caches the company card's views so a recycled row skips findViewById; the *_view fields are
     * whole rows toggled as a unit, and the underscore fields are their contents.
     */
    private class ViewHolder0 {
        ImageView _logo;
        TextView _com;
        ImageView _vip;
        TextView _property;
        TextView _industry;
        TextView _workers;
        TextView _contact;
        TextView _tel;
        TextView _mobile;
        TextView _email;
        TextView _memo;
        TextView _expand;
        TextView _address;
        TextView _map;
        LinearLayout _pics;
        View tel_view;
        View mobile_view;
        View email_view;
        View address_view;
        LinearLayout pics_view;
    }

    /**
     * Caches the job row's views, including the two divider lines toggled by position.
     */
    private class ViewHolder1 {
        TextView _job;
        ImageView _part;
        TextView _salary;
        TextView _time;
        TextView _edu;
        TextView _works;
        TextView _sex;
        TextView _age;

        View line_top;
        View line_bottom;
    }

    /**
     * Receives one holder. Its background step only stores it, so the uiTask step reads the memo's
     * line count and sets up the expand toggle.
     */
    private class memoTask extends WeakAsyncTask<ViewHolder0, Void, Void, Activity> {

        private ViewHolder0 viewHolder;

        public memoTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Void backgroundTask(Activity activity, ViewHolder0... objects) {
            viewHolder = objects[0];
            return null;
        }

        @Override
        protected void uiTask(final Activity activity, Void aVoid) {
            // 获取行数
            int lines = viewHolder._memo.getLineCount();
            // Above 5 lines the toggle is shown. Its state lives only in the label text: a label
            // of exactly "展开" means collapsed, and a tap then expands to the captured line count;
            // any other label collapses back to 5 lines. With 5 lines or fewer the toggle is
            // hidden.
            if (lines > 5) {
                viewHolder._expand.setVisibility(View.VISIBLE);
                viewHolder._expand.setOnClickListener(v -> {
                    if (viewHolder._expand.getText().toString().equals("展开")) {
                        viewHolder._expand.setText("收起");
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_unexpand); // 没有设置宽高的时候无法显示
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder._expand.setCompoundDrawables(null, null, drawable, null);
                        }
                        viewHolder._memo.setMaxLines(lines);
                    } else {
                        viewHolder._expand.setText("展开");
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_expand);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder._expand.setCompoundDrawables(null, null, drawable, null);
                        }
                        viewHolder._memo.setMaxLines(5);
                    }
                });
            } else {
                viewHolder._expand.setVisibility(View.GONE);
            }
        }
    }

    // ImageView 数据填充
    private class picsTask extends WeakAsyncTask<Object, Void, String, Activity> {

        private LinearLayout _pics;
        private ArrayList<String> pics;

        public picsTask(Activity activity) {
            super(activity);
        }

        @Override
        protected String backgroundTask(Activity activity, Object... objects) {
            _pics = (LinearLayout) objects[0];
            pics = (ArrayList<String>) objects[1];

            return null;
        }

        @Override
        protected void uiTask(final Activity activity, String s) {
            // Clears the container first, because a recycled row may still hold the previous
            // company's photos.
            _pics.removeAllViews();

            // Each URL gets a 70 dp square image with a 10 dp right margin, stretched with FIT_XY.
            // Tapping opens a preview of the whole list starting at that image's index.
            for (int i = 0; i < pics.size(); i++) {
                ImageView imageView = new ImageView(_pics.getContext());

                int length = AndroidUtils.dp2px(70);
                int margin = AndroidUtils.dp2px(10);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                params.setMargins(0, 0, margin, 0);
                imageView.setLayoutParams(params);
                // 缩放设置
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                _pics.addView(imageView);

                String url = pics.get(i);

                Glide.with(activity).load(url).into(imageView);
                // Copies the loop index into a final local so each listener keeps its own
                // position.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.previewImage(activity, index, pics);
                    }
                });
            }
        }
    }

    /**
     * Wraps the single logo URL in a one-item list and previews it at index 0.
     */
    private void viewLogo(String url) {
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        IntentUtils.previewImage(activity, 0, images);
    }
}
