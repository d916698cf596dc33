/*
 * Opens PhotoActivity to page through image URLs, passing a zero-based start index and a copy of
 * the URL list as intent extras.
 */
package cn.jalvozo.yhandroid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jalvozo.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览，由 {@link PhotoActivity} 显示
 */
public class JPreview {

    /**
     * 从第一张开始预览
     */
    public static void open(Context context, List<String> urls) {
        open(context, 1, urls);
    }

    /**
     * @param current 从第几张开始，从 1 数起
     */
    public static void open(Context context, int current, List<String> urls) {
        Intent intent = new Intent(context, PhotoActivity.class);
        // Turns the one-based current into a zero-based index with a floor of 0: 3 becomes 2, and
        // 0 or a negative value becomes 0. No upper bound is applied.
        intent.putExtra("position", Math.max(current - 1, 0));
        intent.putStringArrayListExtra("urlList", new ArrayList<>(urls));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
