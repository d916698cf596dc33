package cn.calvovik.global.util;

import cn.calvovik.global.model.Opt_M;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.util.DictUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed option lists of the company job pickers. An "All" list starts with 不限.
 */
public class DataTool {

    /**
     * 学历：不限 (0), then the education levels of DictUtils.
     */
    public static List<Opt_M> listEduAll() {
        List<Opt_M> list = new ArrayList<>();
        list.add(opt(0, "不限"));
        for (DictDTO d : DictUtils.listEdus()) {
            list.add(opt(d.getId(), d.getName()));
        }
        return list;
    }

    /**
     * 招聘类型：全职 1, 兼职 3 (JobTypeEnum).
     */
    public static List<Opt_M> listJobtype4Job() {
        List<Opt_M> list = new ArrayList<>();
        list.add(opt(1, "全职"));
        list.add(opt(3, "兼职"));
        return list;
    }

    /**
     * 薪资：the label is sent as the id, 面议 as "0".
     */
    public static List<Opt_M> listSalary() {
        String[] names = {"面议", "1000-2000", "2000-3000", "3000-4000", "4000-5000", "5000-6000",
                "6000-8000", "8000-10000", "10000以上"};
        List<Opt_M> list = new ArrayList<>();
        for (String name : names) {
            Opt_M m = new Opt_M();
            m.setStrId(name.equals("面议") ? "0" : name);
            m.setName(name);
            list.add(m);
        }
        return list;
    }

    /**
     * 性别：不限 2, 男 1, 女 0.
     */
    public static List<Opt_M> listSexAll() {
        List<Opt_M> list = new ArrayList<>();
        list.add(opt(2, "不限"));
        list.add(opt(1, "男"));
        list.add(opt(0, "女"));
        return list;
    }

    private static Opt_M opt(int id, String name) {
        Opt_M m = new Opt_M();
        m.setId(id);
        m.setName(name);
        return m;
    }
}
