/*
 * Keeps small app settings in SharedPreferences: a first-launch flag, which side is active
 * (job-seeker true, company false), a job-seeker home tab flag, and one search history per side.
 * Each history is a JSON array of strings under one key, with the newest or most recently reused
 * term at index 0 and at most 10 entries. The per and com history files are the same files
 * SecurityUtil uses for login records. Clearing those files on logout therefore also wipes the
 * history and the tab flag stored there.
 */
package cn.jx.zp.data.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jx.core.util.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App应用工具类
 */
public class MyAppUtil {

    /**
     * Returns true until changeFirstLaunch has written false, because a missing key defaults to
     * true.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref.global.v6", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref.global.launch.v1", true);
    }

    public static void changeFirstLaunch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref.global.v6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref.global.launch.v1", false);
        editor.apply();
    }

    /**
     * A missing key defaults to true, so without a stored choice the job-seeker mode is reported.
     */
    public static boolean isPerApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref.global.v6", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref.global.app", true);
    }

    /**
     * Takes no Context and uses the Application from Utils.getApp instead. It writes the same file
     * and key that isPerApp reads.
     */
    public static void changeApp2Per() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.global.v6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref.global.app", true);
        editor.apply();
    }

    public static void changeApp2Com() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.global.v6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref.global.app", false);
        editor.apply();
    }

    /**
     * Defaults to false. It lives in the per file, which SecurityUtil.removePerUser clears
     * entirely.
     */
    public static boolean isLastJobTab(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref.per.home.last.tab", false);
    }

    public static void changeLastJobTab(Context context, boolean lastJobTab) {
        SharedPreferences preferences = context.getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref.per.home.last.tab", lastJobTab);
        editor.apply();
    }

    /**
     * Parses the stored JSON array in the order addSearchHistory4Com wrote it, with the most
     * recent term at index 0.
     */
    public static List<String> getSearchHistory4Com() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.com.v10", Context.MODE_PRIVATE);
        String searchhistory = preferences.getString("pref.com.searchhistory", "");
        List<String> list = JSON.parseArray(searchhistory, String.class);
        return list;
    }

    public static void clearSearchHistory4Com() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.com.v10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("pref.com.searchhistory");
        editor.apply();
    }

    /**
     * Once a history exists, search must be non-null, because it is compared with search.equals.
     */
    public static void addSearchHistory4Com(String search) {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.com.v10", Context.MODE_PRIVATE);
        String searchhistory = preferences.getString("pref.com.searchhistory", "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(searchhistory)) {
            JSONArray array = JSON.parseArray(searchhistory);
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
            // 重复的与第一项交换位置，置顶
            int p = -1;
            // For ["a","b","c"] plus "c", p is 2 and index 2 swaps with 0, giving ["c","b","a"].
            // The old first entry moves to the found slot rather than everything shifting down. If
            // p is 0 the list is unchanged. A new "d" is inserted at 0, giving ["d","a","b","c"].
            boolean contains = false;
            for (int i = 0; i < list.size(); i++) {
                if (search.equals(list.get(i))) {
                    contains = true;
                    p = i;
                    break;
                }
            }
            if (contains) {
                if (p > 0) {
                    Collections.swap(list, p, 0);
                }
            } else {
                list.add(0, search);// 把最新搜的排在最前面
            }
            // 保留指定数目
            if (list.size() > 10) {
                // A call adds at most one entry, so dropping one tail entry keeps the cap. For
                // example, 10 entries plus a new term make 11, and the oldest is removed.
                list.remove(list.size() - 1);
            }
        } else {
            // An empty or missing history becomes a one-item list.
            list.add(search);
        }
        // The whole list is rewritten as JSON each time. apply updates memory at once and writes
        // to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref.com.searchhistory", JSON.toJSONString(list));
        editor.apply();
    }

    public static List<String> getSearchHistory4Per() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        String searchhistory = preferences.getString("pref.per.searchhistory", "");
        List<String> list = JSON.parseArray(searchhistory, String.class);
        return list;
    }

    public static void clearSearchHistory4Per() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("pref.per.searchhistory");
        editor.apply();
    }

    /**
     * Works like addSearchHistory4Com but uses the per file, so removePerUser's clear of that file
     * erases this history too.
     */
    public static void addSearchHistory4Per(String search) {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        String searchhistory = preferences.getString("pref.per.searchhistory", "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(searchhistory)) {
            JSONArray array = JSON.parseArray(searchhistory);
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
            // 重复的与第一项交换位置，置顶
            int p = -1;
            boolean contains = false;
            for (int i = 0; i < list.size(); i++) {
                if (search.equals(list.get(i))) {
                    contains = true;
                    p = i;
                    break;
                }
            }
            if (contains) {
                if (p > 0) {
                    Collections.swap(list, p, 0);
                }
            } else {
                list.add(0, search);// 把最新搜的排在最前面
            }
            // 保留指定数目
            if (list.size() > 10) {
                list.remove(list.size() - 1);
            }
        } else {
            list.add(search);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref.per.searchhistory", JSON.toJSONString(list));
        editor.apply();
    }

}
