/*
 * Collects static helpers: password format checking, MD5-based key hashing, six-digit SMS codes,
 * timestamped image file names, screen width and dp-to-pixel conversion. It also keeps search
 * history in the GLOBAL.KEYWORDS preference file, where each key is a millisecond timestamp and
 * each value a keyword; addHistoryKeywords writes it, getHistoryKeywords reads it newest first,
 * and clearHistoryKeywords empties it. Splash image entries go to the GLOBAL.FLASH file through
 * cacheFlash and are wiped by clearFlash.
 */
package cn.calvovik.per.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.calvovik.global.model.Pic_M;
import cn.calvovik.per.ZpApplication;
import cn.calvovik.per.model.KeywordsModel;
import cn.calvovik.per.utils.compare.HistoryKeywordsCompare;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTool {

    public static boolean checkPasswd(String pwd) {
        // Requires a letter or digit first, then 5 to 15 letters, digits or underscores, so 6 to
        // 16 characters in all: "a_bcde" passes, "_abcde" fails.
        String reg = "^[a-zA-Z0-9][a-zA-Z0-9_]{5,15}$";
        try {
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(pwd);
            return m.matches();
        } catch (Exception e) {
        }
        // A null password makes matcher throw; the empty catch turns that into false.
        return false;
    }

    /**
     * md5
     *
     * @return
     */
    private static String getMd5(String inStr) {
        // Returns the digest as 32 uppercase hex characters, or null when no MD5 provider exists.
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // getBytes uses the platform default charset, so the same text must be encoded the same
        // way wherever the hash is compared.
        md5.update(inStr.getBytes());
        byte[] digest = md5.digest();
        StringBuffer hexstr = new StringBuffer("");
        String shastr = "";
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff" rather than "ffffffff".
            shastr = Integer.toHexString(digest[i] & 0xFF);
            if (shastr.length() == 1) {
                // Pads one-digit values, so byte 0x0A becomes "0a" and every byte contributes two
                // characters.
                hexstr.append(0).append(shastr);
            } else {
                hexstr.append(shastr);
            }
        }
        return String.valueOf(hexstr).toUpperCase();
    }

    /**
     * 生成6位验证码
     *
     * @return
     */
    public static String generateSMSCode() {
        // nextInt gives 0 to 899999, and adding 100000 yields 100000 to 999999, so the code always
        // has six digits with no leading zero.
        int v = new SecureRandom().nextInt(900000) + 100000;
        return String.valueOf(v);
    }

    /**
     * generate key
     *
     * @param key
     * @return
     */
    public static String generateKey(String userId, String key) {
        // String concatenation writes a null userId or key as the text "null" rather than failing.
        String rawKey = "YOUR_KEY_SALT" + "ucode" + userId + "un" + key
                + "YOUR_KEY_SALT";
        return getMd5(rawKey);
    }

    /**
     * get parameters key
     *
     * @return
     */
    public static String getIdKey(String... param) {
        String key = "YOUR_KEY_SALT" + "ucode";
        // With no arguments the hash covers only the fixed prefix and suffix.
        int len = param.length;
        for (int i = 0; i < len; i++) {
            key = key + param[i];
        }
        key = key + "YOUR_KEY_SALT";
        return getMd5(key);
    }

    /**
     * 生成文件名,精确到秒,后接随机数
     *
     * @return
     */
    public static String generateFileName() {
        // Fourteen timestamp digits are followed by a random 0 to 9999 that is not zero-padded, so
        // names run from 15 to 18 digits before ".jpg".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String date = dateFormat.format(new Date());
        int rand = new Random().nextInt(10000);
        String fileName = date + rand + ".jpg";
        return fileName;
    }

    /**
     * 获取手机设备的宽度
     *
     * @param context
     * @return
     */
    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The width is in pixels as reported by Display.getSize for the default display.
        return size.x;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取历史搜索关键词
     *
     * @return
     */
    public static List<String> getHistoryKeywords() {
        SharedPreferences mKeywordsPref = ZpApplication
                .getContext().getSharedPreferences("GLOBAL.KEYWORDS", Context.MODE_PRIVATE);
        // getAll returns every stored entry; with none stored the loops below do nothing and an
        // empty list is returned.
        Map<String, ?> array = mKeywordsPref.getAll();

        // 键为时间戳，值为关键词
        List<KeywordsModel> mList = new ArrayList<KeywordsModel>();
        for (String key : array.keySet()) {
            KeywordsModel keywords = new KeywordsModel();
            keywords.setTime(key);
            keywords.setKeywords(String.valueOf(array.get(key)));
            mList.add(keywords);
        }
        // 按时间降序排列
        Collections.sort(mList, new HistoryKeywordsCompare());
        // 最多取10个关键词
        List<String> mHisKeywords = new ArrayList<String>();
        // At most the ten newest keywords are returned.
        for (int i = 0; i < mList.size(); i++) {
            if (i >= 10) {
                break;
            }
            mHisKeywords.add(mList.get(i).getKeywords());
        }
        return mHisKeywords;
    }

    /**
     * 添加历史搜索关键词
     *
     * @param keywords
     */
    public static void addHistoryKeywords(String keywords) {
        String key = String.valueOf(System.currentTimeMillis()); // 获取时间戳
        SharedPreferences mKeywordsPref = ZpApplication
                .getContext().getSharedPreferences("GLOBAL.KEYWORDS", Context.MODE_PRIVATE);
        // This snapshot is taken before the edit, so the size check and oldest-entry search below
        // do not see the keyword being added now.
        Map<String, ?> array = mKeywordsPref.getAll();
        // 检查关键字不重复
        boolean insert = true;
        String flag = null;
        for (String mKey : array.keySet()) {
            // If the keyword is stored more than once, flag ends up holding the last matching key
            // found in iteration order.
            if (array.get(mKey).equals(keywords)) {
                insert = false;
                flag = mKey;
            }
        }
        // 插入关键字
        SharedPreferences.Editor mKeywordsPrefEditor = mKeywordsPref.edit();
        if (insert) {
            mKeywordsPrefEditor.putString(key, keywords);
            mKeywordsPrefEditor.apply();
        } else {
            // Writing under a new timestamp and removing the old key in one edit moves a repeated
            // keyword to the newest position instead of storing it twice.
            mKeywordsPrefEditor.putString(key, keywords);// 加入最新搜索词
            mKeywordsPrefEditor.remove(flag);// 删除非最新的重复词
            mKeywordsPrefEditor.apply();
        }
        // Trimming happens only when the snapshot already held more than ten entries and removes
        // one entry per call; with 11 stored and a new keyword added, 12 remain after the insert
        // and 11 after the trim.
        if (array.size() > 10) {
            // 键为时间戳，值为关键词
            List<KeywordsModel> mList = new ArrayList<KeywordsModel>();
            for (String mKey : array.keySet()) {
                KeywordsModel keywordsModel = new KeywordsModel();
                keywordsModel.setTime(mKey);
                keywordsModel.setKeywords(String.valueOf(array.get(mKey)));
                mList.add(keywordsModel);
            }
            // 按时间降序排列
            Collections.sort(mList, new HistoryKeywordsCompare());
            // 删除最旧的关键词
            mKeywordsPrefEditor.remove(mList.get(mList.size() - 1).getTime());
            mKeywordsPrefEditor.apply();
        }
    }

    /**
     * 清空历史搜索关键词
     */
    public static void clearHistoryKeywords() {
        SharedPreferences mKeywordsPref = ZpApplication
                .getContext().getSharedPreferences("GLOBAL.KEYWORDS", Context.MODE_PRIVATE);
        SharedPreferences.Editor mKeywordsPrefEditor = mKeywordsPref.edit();
        // clear followed by apply removes every stored keyword.
        mKeywordsPrefEditor.clear();
        mKeywordsPrefEditor.apply();
    }

    /**
     * 缓存闪屏图片
     *
     * @param list
     */
    public static void cacheFlash(List<Pic_M> list) {
        SharedPreferences prefs = AndroidUtils.getApp()
                .getSharedPreferences("GLOBAL.FLASH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Each picture gets targetUrl_i and picUri_i keys by index; keys from an earlier, longer
        // list stay in the file, and count records how many indexes this call wrote.
        for (int i = 0; i < list.size(); i++) {
            Uri uri = list.get(i).getPicUri();
            String link = list.get(i).getTargetUrl();
            editor.putString("targetUrl_" + i, link);
            // Only the URI path is stored, so the scheme and any query are dropped; a null URI
            // throws here.
            editor.putString("picUri_" + i, uri.getPath());
        }
        editor.putInt("count", list.size());
        editor.apply();
    }

    /**
     * 清除闪屏图片缓存
     */
    public static void clearFlash() {
        SharedPreferences prefs = ZpApplication
                .getContext().getSharedPreferences("GLOBAL.FLASH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clearing also removes count along with all indexed entries.
        editor.clear();
        editor.apply();
    }
}
