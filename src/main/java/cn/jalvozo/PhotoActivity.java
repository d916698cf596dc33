/*
 * Shows a swipeable pager of photos whose URLs come from the "urlList" string extra, opening at
 * the "position" extra (default 0). Each URL gets its own inflated page, and its PhotoView is
 * loaded through JImage up front. PhotoAdapter hands those prebuilt views to the ViewPager. The
 * title shows the 1-based page over the total and is refreshed on each page change. The left nav
 * button calls back().
 */
package cn.jalvozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.calvovik.per.R;

import com.github.chrisbanes.photoview.PhotoView;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity {
    private int position;
    private List<String> urlList;
    private TextView nav_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_common_activity_photo);

        nav_title = findViewById(R.id.nav_title);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // The caller must supply this list, because setNavTitle and the loop below call size() on
        // it.
        urlList = getIntent().getStringArrayListExtra("urlList");
        setNavTitle(position);

        ViewPager viewPager = findViewById(R.id.viewPager);
        List<View> viewList = new ArrayList<>();
        // Every page is inflated and its image requested here, once, rather than when the pager
        // asks for it.
        for (int i = 0; i < urlList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.zp_layout_photo, null);
            viewList.add(view);
            PhotoView mPhotoView = (PhotoView) view.findViewById(R.id.pic);
            JImage.with(this).load(urlList.get(i)).into(mPhotoView);
        }
        viewPager.setAdapter(new PhotoAdapter(viewList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setNavTitle(position);
            }
        });
        // Opens on the requested photo; the title was already set for this position above.
        viewPager.setCurrentItem(position);
    }

    private void setNavTitle(int position) {
        // Shows the 1-based index before the total, e.g. 5 photos at position 2 gives "3 / 5".
        nav_title.setText((position + 1) + " / " + urlList.size());
    }

    /**
     * Serves the prebuilt views. instantiateItem attaches the stored view for a position and
     * returns that view as the page key, so isViewFromObject can match by identity. destroyItem
     * only detaches it, so views are reused rather than recreated.
     */
    private class PhotoAdapter extends PagerAdapter {
        private List<View> viewList;

        public PhotoAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
