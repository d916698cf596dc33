/*
 * Keeps a static registry from path strings to RouteItem entries and opens the matching page with
 * an Intent. route accepts only strings prefixed with "route:" and passes them to navigate, which
 * splits off the query, turns its pairs into extras, applies optional flags and starts the
 * activity, first handing off to AuthUtil when the item needs per login.
 */
package cn.jx.zp.data.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jx.core.util.ActivityUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.core.util.AuthUtil;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class RouteUtil {

    /**
     * Shared by every call; a path must be registered here with put before navigate can open it,
     * and registering the same path again replaces its item.
     */
    private static final Map<String, RouteItem> routeMap = new HashMap<>();

    public static void put(String path, RouteItem item) {
        routeMap.put(path, item);
    }

    public static void route(Context activity, String path) {
        route(activity, path, -1);
    }

    /**
     * @param activity
     * @param path         例如 route:/per/home 去掉route: 后面的路由到页面
     * @param intentFlgas : 例如 Intent.FLAG_ACTIVITY_NEW_TASK
     */
    public static void route(Context activity, String path, int intentFlgas) {
        // Strings without the prefix are ignored without any signal; "route:/per/home" becomes
        // "/per/home" and is navigated with form 1.
        if (path.startsWith("route:")) {
            navigate(1, activity, path.replaceFirst("route:", ""), intentFlgas);
        }
    }

    public static void navigate(Context activity, String path, int intentFlgas) {
        navigate(0, activity, path, intentFlgas);
    }

    /**
     * @param form         : 1表示route搞的路由 映射关系只有一个
     * @param activity
     * @param path         形如/per/home == 已废弃外/per/position/detail/1888?timestamp=xxx&type=xxx  ==> 去掉问号 + ? 后面部分
     * @param intentFlgas
     */
    public static void navigate(int form, Context activity, String path, int intentFlgas) {
        // Only the text between the first and second '?' is kept, so "/a?x=1?y=2" gives path "/a"
        // and query "x=1".
        String query = ""; // query部分
        if (path.contains("?")) {
            String[] pathArr = path.split("\\?");
            path = pathArr[0];
            query = pathArr.length > 1 ? pathArr[1] : "";
        }

        RouteItem routeItem = routeMap.get(path);
        if (routeItem == null) {
            // Unregistered paths open nothing and report nothing.
            return;
        }
        // Copied into a separate variable because query is reassigned above and a lambda may
        // capture only effectively final locals.
        String finalQuery = query;
        Runnable runnable = () -> {
            Intent intent = new Intent(activity, routeItem.getPageClass());
            if (StrUtil.isNotEmpty(finalQuery)) {
                Map<String, Object> queryMap = parseQuery(finalQuery);
                for (Map.Entry<String, Object> entry : queryMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // parseQuery stores every value as a String, so form 1 and the String branch
                    // both add string extras.
                    if (form == 1) {
                        intent.putExtra(key, String.valueOf(value));
                    } else {
                        if (value instanceof String) {
                            intent.putExtra(key, String.valueOf(value));
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, Boolean.valueOf(String.valueOf(value)));
                        } else if (value instanceof Integer) {
                            intent.putExtra(key, Integer.valueOf(String.valueOf(value)));
                        } else if (value instanceof Long) {
                            intent.putExtra(key, Long.valueOf(String.valueOf(value)));
                        }
                    }
                }
            }
            // -1 means no flags; setFlags replaces any flags already on the intent rather than
            // adding to them.
            if (intentFlgas != -1) {
                intent.setFlags(intentFlgas);
            }
            activity.startActivity(intent);
        };


        // Only the per-login flag is checked here; the runnable goes to AuthUtil with the top
        // activity and is not run here.
        if (routeItem.getRequirePerLogin()) {
            AuthUtil.clickWithPerCheck(ActivityUtil.getTopActivity(), runnable);
            return;
        }


        runnable.run();

    }

    /**
     * Splits on '&' and then at the first '=', so "t=a=b" yields key t with value "a=b"; pairs
     * without '=' are dropped, and a repeated key keeps its last value, as "a=1&a=2" gives a=2.
     */
    private static Map<String, Object> parseQuery(String query) {
        Map<String, Object> map = new HashMap<>();
        String[] parts = query.split("&");
        for (String part : parts) {
            int index = part.indexOf("=");
            if (index != -1) {
                String key = part.substring(0, index);
                String value = part.substring(index + 1);
                map.put(key, value);
            }
        }
        return map;
    }

    public static void jumpToPerApp() {
        // SINGLE_TOP combined with CLEAR_TOP reuses a splash activity already in the task and
        // removes the activities above it.
        route(ActivityUtil.getTopActivity(), "route:/splash?action=switchApp", Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void jumpToComApp() {
        route(ActivityUtil.getTopActivity(), "route:/splash?action=switchApp", Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    // 常用路由

    public static void com_detail(String comId, int flags) {
        // Flags of -1 open the page without setting flags; a null comId is appended as the text
        // "null".
        route(ActivityUtils.getTopActivity(), "route:/com/detail?comId=" + comId, flags);
    }

    public static void com_detail(String comId) {
        com_detail(comId, -1);
    }

    public static void com_share(Activity activity, String comId) {
        route(activity, "route:/com/share?comId=" + comId);
    }

}
