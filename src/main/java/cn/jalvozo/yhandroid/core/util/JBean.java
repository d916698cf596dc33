/*
 * Converts objects between types by writing them to JSON with Gson and parsing that JSON back, so
 * fields carry over by their JSON names; lists are converted element by element, in order.
 */
package cn.jalvozo.yhandroid.core.util;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class JBean {

    public static <T> T map(Object sObject, Class<T> clazz) {
        return GsonUtils.fromJson(GsonUtils.toJson(sObject), clazz);
    }

    public static <T, S> List<T> mapList(List<S> sList, Class<T> clazz) {
        List<T> tList = new ArrayList<>();
        for (S s : sList) {
            tList.add(JBean.map(s, clazz));
        }
        return tList;
    }
}
