/*
 * Builds lists of DictDTO code and label pairs for selection lists. Work-status and education
 * codes are fixed in code. Province and city names are read from Android string-array resources,
 * and each name serves as both code and label. Every call builds a new list, so a caller may
 * change what it gets. listDoorCity picks a province's city array by exact string comparison, and
 * a name it does not recognise yields an empty list.
 */
package cn.obsatro.zp.common.util;

import android.content.Context;

import cn.obsatro.zp.common.model.DictDTO;
import cn.calvovik.per.R;

import java.util.ArrayList;
import java.util.List;

public class DictUtils {


    /**
     * 工作状态
     */
    public static List<DictDTO> listWorkStatus() {
        // The codes are 0, 1 and 4, not list positions, so look an entry up by its code; code 4 is
        // at index 2.
        List<DictDTO> ret = new ArrayList<>();
        ret.add(new DictDTO(0, "离职-急需工作"));
        ret.add(new DictDTO(1, "在职-考虑机会"));
        ret.add(new DictDTO(4, "目前暂无跳槽打算"));

        return ret;
    }

    /**
     * 学历列表
     */
    public static List<DictDTO> listEdus() {
        // Codes rise in steps of 10 in the same order as the list, so 60 sits at index 4; sorting
        // by code keeps the list order.
        List<DictDTO> ret = new ArrayList<>();
        ret.add(new DictDTO(20, "高中以下"));
        ret.add(new DictDTO(30, "高中"));
        ret.add(new DictDTO(40, "中专"));
        ret.add(new DictDTO(50, "大专"));
        ret.add(new DictDTO(60, "本科"));

        ret.add(new DictDTO(70, "硕士"));
        ret.add(new DictDTO(80, "博士"));
        return ret;
    }


    /**
     * 获取省列表
     */
    public static ArrayList<DictDTO> listDoorArea(Context context) {
        // An ArrayList is returned, unlike the List of the two fixed lists, so callers can rely on
        // the concrete type.
        ArrayList<DictDTO> ret = new ArrayList<>();

        // The resource is read again on each call; each entry becomes DictDTO(e, e).
        String[] array = context.getResources().getStringArray(R.array.array_province);
        for (String e : array) {
            ret.add(new DictDTO(e, e));
        }
        return ret;
    }

    /**
     * province must not be null, because the first equals call would throw a NullPointerException.
     */
    public static ArrayList<DictDTO> listDoorCity(Context context, String province) {
        ArrayList<DictDTO> ret = new ArrayList<>();

        // null marks "no province matched" for the check further down.
        String[] array = null;
        // Only exact names match, so "广东" selects array_city_guangdong but "广东省" matches nothing.
        // 陕西 and 山西 map to different arrays (array_city_shan3xi and array_city_shanxi), so keep
        // those two branches apart when editing.
        if (province.equals("北京"))
            array = context.getResources().getStringArray(R.array.array_city_beijing);
        else if (province.equals("天津"))
            array = context.getResources().getStringArray(R.array.array_city_tianjin);
        else if (province.equals("上海"))
            array = context.getResources().getStringArray(R.array.array_city_shanghai);
        else if (province.equals("重庆"))
            array = context.getResources().getStringArray(R.array.array_city_chongqing);
        else if (province.equals("广东"))
            array = context.getResources().getStringArray(R.array.array_city_guangdong);
        else if (province.equals("江苏"))
            array = context.getResources().getStringArray(R.array.array_city_jiangsu);
        else if (province.equals("浙江"))
            array = context.getResources().getStringArray(R.array.array_city_zhejiang);
        else if (province.equals("福建"))
            array = context.getResources().getStringArray(R.array.array_city_fujian);
        else if (province.equals("湖南"))
            array = context.getResources().getStringArray(R.array.array_city_hunan);
        else if (province.equals("湖北"))
            array = context.getResources().getStringArray(R.array.array_city_hubei);
        else if (province.equals("山东"))
            array = context.getResources().getStringArray(R.array.array_city_shandong);
        else if (province.equals("辽宁"))
            array = context.getResources().getStringArray(R.array.array_city_liaoning);
        else if (province.equals("吉林"))
            array = context.getResources().getStringArray(R.array.array_city_jilin);
        else if (province.equals("云南"))
            array = context.getResources().getStringArray(R.array.array_city_yunnan);
        else if (province.equals("四川"))
            array = context.getResources().getStringArray(R.array.array_city_sichuan);
        else if (province.equals("安徽"))
            array = context.getResources().getStringArray(R.array.array_city_anhui);
        else if (province.equals("江西"))
            array = context.getResources().getStringArray(R.array.array_city_jiangxi);
        else if (province.equals("黑龙江"))
            array = context.getResources().getStringArray(R.array.array_city_heilongjiang);
        else if (province.equals("河北"))
            array = context.getResources().getStringArray(R.array.array_city_hebei);
        else if (province.equals("陕西"))
            array = context.getResources().getStringArray(R.array.array_city_shan3xi);
        else if (province.equals("海南"))
            array = context.getResources().getStringArray(R.array.array_city_hainan);
        else if (province.equals("河南"))
            array = context.getResources().getStringArray(R.array.array_city_henan);
        else if (province.equals("山西"))
            array = context.getResources().getStringArray(R.array.array_city_shanxi);
        else if (province.equals("内蒙古"))
            array = context.getResources().getStringArray(R.array.array_city_neimenggu);
        else if (province.equals("广西"))
            array = context.getResources().getStringArray(R.array.array_city_guangxi);
        else if (province.equals("贵州"))
            array = context.getResources().getStringArray(R.array.array_city_guizhou);
        else if (province.equals("宁夏"))
            array = context.getResources().getStringArray(R.array.array_city_ningxia);
        else if (province.equals("青海"))
            array = context.getResources().getStringArray(R.array.array_city_qinghai);
        else if (province.equals("新疆"))
            array = context.getResources().getStringArray(R.array.array_city_xinjiang);
        else if (province.equals("西藏"))
            array = context.getResources().getStringArray(R.array.array_city_xizang);
        else if (province.equals("甘肃"))
            array = context.getResources().getStringArray(R.array.array_city_gansu);
        else if (province.equals("台湾"))
            array = context.getResources().getStringArray(R.array.array_city_taiwan);
        else if (province.equals("香港"))
            array = context.getResources().getStringArray(R.array.array_city_xianggang);
        else if (province.equals("澳门"))
            array = context.getResources().getStringArray(R.array.array_city_aomen);
        else if (province.equals("国外"))
            array = context.getResources().getStringArray(R.array.array_city_guowai);

        // Without this guard, an unmatched province would make the loop throw; instead it falls
        // through to an empty list.
        if (array != null) {
            for (String e : array) {
                ret.add(new DictDTO(e, e));
            }
        }
        // The list is empty when no branch matched, or when the matched resource array has no
        // entries.
        return ret;
    }


}
