/*
 * Supplies one FullJobFragment per job id to a ViewPager2 and uses the id itself as the stable
 * item id, so fragment state follows the job rather than its position. The list given to
 * setDataList is kept by reference and addDataList appends to it, so the caller shares it.
 */
package cn.calvovik.zp.ui.com.job.detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullJobSwiperAdapter extends FragmentStateAdapter {

    private List<Integer> dataList = new ArrayList<>();

    public FullJobSwiperAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new FullJobFragment();
        Bundle args = new Bundle();
        // The long item id is cast back to the int job id and passed to the fragment under
        // "object".
        args.putInt("object", (int) getItemId(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Ids double as stable item ids, so each job id should appear only once in the list.
     */
    @Override
    public long getItemId(int position) {
        return dataList.get(position);
    }

    /**
     * Overridden together with getItemId so the adapter can tell which saved fragments still
     * belong to a listed id; the Integer is unboxed and widened for the comparison.
     */
    @Override
    public boolean containsItem(long itemId) {
        for (Integer item : dataList) {
            if (item == itemId) {
                return true;
            }
        }
        return false;
    }

    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
    }

    public void addDataList(List<Integer> newList) {
        for (Integer item : newList) {
            dataList.add(item);
            // Each id is announced at its own new index: with 20 items, adding two notifies 20 and
            // then 21.
            notifyItemInserted(dataList.size() - 1);
        }
    }

}
