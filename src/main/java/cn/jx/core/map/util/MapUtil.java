/*
 * Offers a choice of two map apps in a sheet dialog, to show a place or plan a route to it. Each
 * choice builds a URI for that app's scheme and starts it from the given activity. If starting
 * fails, for instance when no installed app handles the URI, a toast is shown instead.
 */
package cn.jx.core.map.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.jx.core.dialog.SheetDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.model.DialogItem;
import cn.jx.core.map.model.Coord;
import cn.jx.core.map.model.LngLat;
import cn.jx.core.util.AppUtil;

public class MapUtil {

    /**
     * The first choice marks position with coordinate type bd09ll, and the second plans a route to
     * destination, so each point is used by only one of the two choices.
     */
    public static void toNavi(Activity activity, String name, LngLat position, LngLat destination) {
        SheetDialog.show(activity, new DialogItem("百度导航", () -> {
            try {
                Intent intent = new Intent();
                // Latitude comes first: lat 39.9 and lng 116.4 give location=39.9,116.4, and name
                // is inserted as is.
                intent.setData(Uri.parse("baidumap://map/marker?location=" + position.getLat() + ',' + position.getLng()
                        + "&title=" + name + "&coord_type=bd09ll&src=" + AppUtil.getAppName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastDialog.show("地图app未安装");
            }
        }), new DialogItem("高德导航", () -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("amapuri://route/plan?sourceApplication=" + AppUtil.getAppName() + "&dlat="
                        + destination.getLat() + "&dlon=" + destination.getLng() + "&dname=" + name + "&dev=0&t=0"));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastDialog.show("地图app未安装");
            }
        }));
    }

    /**
     * Offers the same two choices for a single point, declared as gcj02 to the first app and sent
     * with t=1 to the second app's route scheme.
     */
    public static void toNavi(Activity activity, String name, Coord coord) {
        SheetDialog.show(activity, new DialogItem("百度导航", () -> {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/marker?location=" + coord.getLat() + ',' + coord.getLng()
                        + "&title=" + name + "&coord_type=gcj02&src=andr.examplecorp." + AppUtil.getAppName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastDialog.show("地图app未安装");
            }
        }), new DialogItem("高德导航", () -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("androidamap://route?sourceApplication=" + AppUtil.getAppName() + "&dlat="
                        + coord.getLat() + "&dlon=" + coord.getLng() + "&dname=" + name + "&t=1"));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastDialog.show("地图app未安装");
            }
        }));
    }
}
