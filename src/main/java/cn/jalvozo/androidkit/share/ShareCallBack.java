/*
 * Receives the platform name, action code and result map when a share completes.
 */
package cn.jalvozo.androidkit.share;

import java.util.HashMap;

public interface ShareCallBack {
    void onComplete(String platformName, int action, HashMap<String, Object> hashMap);
}
