/*
 * Supplies one FullResumeFragment per resume id to a ViewPager2, using the id itself as the stable
 * item id.
 */
package cn.calvovik.zp.ui.per.resume.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullResumeSwiperAdapter extends FragmentStateAdapter {
    private List<Integer> dataList = new ArrayList<>();
    public FullResumeSwiperAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new FullResumeFragment();
        Bundle args = new Bundle();
        // The resume id goes to the fragment under the key "object"; the long item id is narrowed
        // back to int.
        args.putInt("object", (int) getItemId(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return dataList.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Integer i : dataList) {
            if (i == itemId){
                return true;
            }
        }
        return false;
    }

    public void setDataList(List<Integer> dataList) {
        // Keeps the caller's list itself, not a copy, so both sides see later additions.
        this.dataList = dataList;
    }

    public void addDataList(List<Integer> newList){
        for (Integer resumeId : newList) {
            dataList.add(resumeId);
            // Notifies once per id at its new last index, so pages already shown keep their
            // positions.
            notifyItemInserted(dataList.size() - 1);
        }
    }
}
