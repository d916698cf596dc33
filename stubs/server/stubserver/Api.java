package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;

/**
 * The endpoints (paths as in ../shared/API.md) and the views they answer with. Envelopes: {@link #ok} (zp2, code 200),
 * {@link #ui} (/cmo/ui, success), {@link #c1000} (/cmo code 1000), {@link #e999} (legacy code 999); RAW answers are
 * bare arrays or objects.
 */
final class Api {
    static final int PAGE = 15;

    private Api() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- auth and launch (A1-A5)
        s.route("/zp2/api/auth/login", r -> {
            String name = r.str("accname"), raw = r.str("password"), enc = r.str("encodedPwd");
            if (name.isEmpty()) return err(400, "帐号未填写");
            if (raw.isEmpty() && enc.isEmpty()) return err(400, "密码未填写");
            JSONObject d = login(st, r.num("roleId", 2), name, enc.isEmpty() ? Store.encode(raw) : enc);
            return d == null ? err(401, "帐号或密码错误") : ok(d);
        });
        s.route("/zp2/api/auth/wxbind", r -> {
            String unionid = r.str("unionid");
            if (unionid.isEmpty()) return err(400, "微信信息缺失");
            JSONObject a = st.check(1, r.str("accname"), Store.encode(r.str("password")));
            if (a == null) return err(401, "帐号或密码错误");
            synchronized (st) {
                a.put("wxUnionid", unionid);
                a.put("wxNickname", r.str("nickname"));
            }
            return ok(st.login(Store.COM, a));
        });
        s.route("/zp2/api/auth/fetchUserByWx", r -> {
            String unionid = r.str("unionid");
            if (unionid.isEmpty()) return err(400, "微信信息缺失");
            boolean com = r.num("roleId", 2) == 1;
            JSONArray list = new JSONArray();
            synchronized (st) {
                for (JSONObject a : (com ? st.coms : st.pers).values()) {
                    if (unionid.equals(a.getString("wxUnionid"))) list.add(st.userView(com ? Store.COM : Store.PER, a));
                }
            }
            return ok(obj(com ? "comList" : "perList", list));
        });
        s.route("/zp2/api/auth/accessToken/refresh", r -> {
            JSONObject tr = st.refresh(r.str("token"));
            return tr == null ? err(401, "登录已失效，请重新登录") : ok(obj("tokenResult", tr));
        });
        s.route("/zp2/api/main/launch", r -> {
            int roleId = r.num("roleId", 0);
            JSONObject login, d = roleId == 0 ? null : login(st, roleId, r.str("username"), r.str("password"));
            if (d != null) login = obj("code", 200, "msg", "成功", "data", d);
            else login = obj("code", 401, "msg", roleId == 0 ? "未登录" : "登录已失效，请重新登录");
            return ok(obj("login", login, "kfChat", st.config.getBooleanValue("kfChat"), "sysParam", st.config.getJSONObject("sysParam")));
        });

        // ---- home feed (MainDao)
        s.route("/zp2/api/main/index", r -> {
            Store.Session who = r.session();
            JSONObject me = st.account(who), d = new JSONObject(true);
            if (r.flag("fetchBanner")) d.put("sliderList", st.config.getJSONArray("sliders"));
            if (r.flag("fetchNews")) {
                List<JSONObject> news = st.config.getJSONArray("news").toJavaList(JSONObject.class);
                news.sort(Comparator.comparing((JSONObject n) -> Store.time(n, "time")).reversed());
                d.put("news", obj("title", news.isEmpty() ? "" : news.get(0).getString("title")));
            }
            if (r.flag("fetchLastJob")) d.put("lastJobPage", jobPage(st, j -> true, r.num("lastJob_pageNum", 1)));
            if (r.flag("fetchRecommendJob")) {
                Set<Integer> will = who != null && Store.PER.equals(who.role()) ? willClasses(st, me) : Set.of();
                d.put("recommendJobPage", jobPage(st, j -> matches(will, j), r.num("recommendJob_pageNum", 1)));
            }
            if (r.flag("fetchLastResume")) d.put("lastResumePage", resumePage(st, x -> true, r.num("lastResume_pageNum", 1)));
            if (r.flag("fetchRecommendResume")) {
                Set<Integer> wanted = who != null && Store.COM.equals(who.role()) ? jobClasses(st, who.id()) : Set.of();
                d.put("recommendResumePage", resumePage(st, x -> resumeMatches(wanted, x), r.num("recommendResume_pageNum", 1)));
            }
            return ok(d);
        });

        // ---- the company profile the application refreshes at start (E59)
        s.route("/com/someInfo", r -> {
            JSONObject c = st.check(1, r.str("un"), r.str("pa"));
            if (c == null) return obj("code", 100, "msg", "帐号或密码错误");
            return e999(obj("info", obj("com", c.getString("comName"), "logo", c.getString("logo"),
                    "contact", c.getString("contact"), "vip", c.getBooleanValue("vip") ? 1 : 0)));
        });

        // ---- dictionaries
        s.route("/zp2/api/sys/dict/com_property", r -> {
            JSONObject me = st.account(r.session());
            JSONArray list = Store.tree(st.dict("property"), null, false);
            for (Object o : list) ((JSONObject) o).put("checked", me != null && ((JSONObject) o).getInteger("id").equals(me.getInteger("property")));
            return ok(obj("list", list));
        });
        s.route("/cmo/dict/listWorks", r -> c1000(st.dict("works")));
        s.route("/cmo/dict/listPerType", r -> c1000(st.dict("perType")));
        s.route("/com/area1List", r -> Store.tree(st.dict("quhua"), null, false));
        s.route("/com/area2List", r -> children(st, "quhua", r.str("area1Id")));
        s.route("/com/industryList", r -> st.dict("industry"));
        s.route("/com/propertyList", r -> st.dict("property"));
        s.route("/com/workersList", r -> st.dict("workers"));
        s.route("/cm/fullClassList", r -> r.num("parentId", 0) == 0 ? Store.tree(st.dict("fullClass"), null, false) : children(st, "fullClass", r.str("parentId")));
        s.route("/cm/partClassList", r -> st.dict("partClass"));
        s.route("/cm/partAreaWillList", r -> children(st, "quhua", defaultArea(st).getString("id")));
        s.route("/sys/listJobClass", r -> {
            JSONArray top = Store.tree(st.dict("fullClass"), null, false);
            return obj("jobClass1List", top, "jobClass2List", children(st, "fullClass", idByName(top, r.str("jobClass1"))));
        });
        s.route("/sys/listSmallArea", r -> {
            JSONArray top = new JSONArray();
            top.add(obj("id", defaultArea(st).getInteger("id"), "name", defaultArea(st).getString("name")));
            for (Object p : st.dict("quhua")) top.addAll(Store.tree(((JSONObject) p).getJSONArray("children"), null, false));
            return obj("smallArea1List", top, "smallArea2List", children(st, "quhua", idByName(top, r.str("areaClass1"))));
        });

        // ---- what the home feed leads to: job list and detail (A11, A9, B2), company list and detail (C13, A6, B1)
        s.route("/zp2/api/job/full/list", r -> {
            Store.Session who = r.session();
            Set<Integer> will = r.flag("recommend") && who != null && Store.PER.equals(who.role()) ? willClasses(st, st.account(who)) : null;
            String key = r.str("key");
            int big = r.num("bigClassId", 0), small = r.num("smallClassId", 0), town = r.num("townId", 0);
            Predicate<JSONObject> f = j -> (key.isEmpty() || j.getString("jobName").contains(key) || st.coms.get(j.getString("comId")).getString("comName").contains(key))
                    && (!r.flag("jizhao") || j.getBooleanValue("bestFlag"))
                    && (!r.flag("recommend") || will != null && matches(will, j))
                    && (big == 0 || j.getIntValue("jobClass1") == big) && (small == 0 || j.getIntValue("jobClass2") == small)
                    && (town == 0 || j.getJSONArray("areaIds").contains(town));
            JSONObject d = obj("page", jobPage(st, f, r.num("pageNum", 1)));
            if (r.flag("fetchFullClass")) d.put("fullClassList", Store.tree(st.dict("fullClass"), 0, true));
            return ok(d);
        });
        s.route("/zp2/api/job/detail/", r -> {
            JSONObject j = st.jobs.get(parse(r.tail));
            if (j == null || j.getIntValue("jobStatus") != 1) return err(404, "职位不存在或已下线");
            JSONObject c = st.coms.get(j.getString("comId"));
            synchronized (st) {
                j.put("hits", j.getIntValue("hits") + 1);
            }
            JSONObject d = obj("job", jobDTO(st, j), "com", comDTO(st, c), "showList", new JSONArray());
            if (revealed(st, r.session(), "job" + j.getInteger("jobId"))) d.put("contacts", contacts(j, c));
            return ok(d);
        });
        s.route("/zp2/app/job/contacts/click/", r -> {
            JSONObject j = st.jobs.get(parse(r.tail));
            if (j == null) return err(404, "职位不存在或已下线");
            if (!reveal(st, r.session(), "job" + j.getInteger("jobId"))) return err(401, "请先登录");
            return ok(obj("contacts", contacts(j, st.coms.get(j.getString("comId")))));
        });
        s.route("/zp2/api/com/detail/", r -> {
            JSONObject c = st.coms.get(r.tail);
            if (c == null) return err(404, "企业不存在");
            JSONArray jobs = new JSONArray();
            for (JSONObject j : onlineJobs(st, j -> j.getString("comId").equals(r.tail))) jobs.add(jobDTO(st, j));
            JSONObject d = obj("com", comDTO(st, c), "showList", new JSONArray(), "jobList", jobs);
            if (revealed(st, r.session(), "com" + r.tail)) d.put("contacts", contacts(null, c));
            return ok(d);
        });
        s.route("/zp2/app/com/contacts/click/", r -> {
            JSONObject c = st.coms.get(r.tail);
            if (c == null) return err(404, "企业不存在");
            if (!reveal(st, r.session(), "com" + r.tail)) return err(401, "请先登录");
            return ok(obj("contacts", contacts(null, c)));
        });
        s.route("/cmo/ui/g/com/list", r -> {
            String key = r.str("key"), big = r.str("bigIndustryId"), small = r.str("smallIndustryId");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (st) {
                for (JSONObject c : st.coms.values()) {
                    List<String> ind = List.of(String.valueOf(c.getString("industryIds")).split(","));
                    if ((key.isEmpty() || c.getString("comName").contains(key)) && (big.isEmpty() || "0".equals(big) || ind.contains(big))
                            && (small.isEmpty() || "0".equals(small) || ind.contains(small))) rows.add(comItem(st, c));
                }
            }
            JSONObject d = obj("page", Store.page(rows, r.num("pageNum", 1), PAGE));
            if (r.flag("fetchIndustryClass")) d.put("industryList", Store.tree(st.dict("industry"), 0, true));
            return ui(d);
        });
    }

    // ---- logins

    /** The login answer for a role's account and encoded password (a seeker name may be a life account), or null. */
    static JSONObject login(Store st, int roleId, String name, String encodedPwd) {
        JSONObject a = st.check(roleId, name, encodedPwd);
        if (a == null && roleId == 2) return login(st, 3, name, encodedPwd);
        return a == null ? null : st.login(Store.role(roleId), a);
    }

    // ---- jobs

    static List<JSONObject> onlineJobs(Store st, Predicate<JSONObject> f) {
        synchronized (st) {
            return st.jobs.values().stream().filter(j -> j.getIntValue("jobStatus") == 1 && j.getIntValue("jobType") != 3 && f.test(j))
                    .sorted(Comparator.comparing((JSONObject j) -> Store.time(j, "updateTime")).reversed()).collect(Collectors.toList());
        }
    }

    static JSONObject jobPage(Store st, Predicate<JSONObject> f, int pageNum) {
        JSONObject p = Store.page(onlineJobs(st, f), pageNum, PAGE);
        p.put("list", p.getJSONArray("list").stream().map(j -> jobItem(st, (JSONObject) j)).collect(Collectors.toList()));
        return p;
    }

    /** JobItemVO. */
    static JSONObject jobItem(Store st, JSONObject j) {
        JSONObject c = st.coms.get(j.getString("comId"));
        return obj("id", j.getInteger("jobId"), "comId", c.getString("comId"), "logoUrl", st.logoUrl(c), "jobName", j.getString("jobName"),
                "utimeStr", Store.dayStr(Store.time(j, "updateTime")), "comName", c.getString("comName"),
                "dealStr", Store.deal(j.getIntValue("dealMin"), j.getIntValue("dealMax")), "dealUnitStr", "",
                "worksStr", worksStr(st, j.getIntValue("works")), "ageStr", ageStr(j.getIntValue("minAge"), j.getIntValue("maxAge")));
    }

    /** JobDTO (seeker view, without the contact numbers). */
    static JSONObject jobDTO(Store st, JSONObject j) {
        JSONObject c = st.coms.get(j.getString("comId")), d = jobItem(st, j);
        LocalDateTime t = Store.time(j, "updateTime");
        d.remove("id");
        d.putAll(obj("jobId", j.getInteger("jobId"), "jobType", j.getIntValue("jobType"), "jobStatus", j.getIntValue("jobStatus"),
                "jobClass", j.getInteger("jobClass1") + "-" + j.getInteger("jobClass2"), "dealMin", j.getIntValue("dealMin"), "dealMax", j.getIntValue("dealMax"),
                "edus", j.getIntValue("edus"), "works", j.getIntValue("works"), "sex", j.getIntValue("sex"), "minAge", j.getIntValue("minAge"), "maxAge", j.getIntValue("maxAge"),
                "edusStr", j.getIntValue("edus") == 0 ? "学历不限" : st.dictName("edus", j.getInteger("edus")), "sexStr", sexStr(j.getIntValue("sex")),
                "number", j.getIntValue("number"), "hits", j.getIntValue("hits"), "posts", j.getIntValue("posts"), "bestFlag", j.getBooleanValue("bestFlag"),
                "plainBrief", j.getString("brief"), "htmlBrief", j.getString("brief"), "updateTimeStr", t.format(Store.TIME),
                "flagNew", t.isAfter(LocalDateTime.now().minusDays(3)), "newUpdate", t.isAfter(LocalDateTime.now().minusDays(3)),
                "contact", j.containsKey("contact") ? j.getString("contact") : c.getString("contact"),
                "addr", j.containsKey("addr") ? j.getString("addr") : c.getString("addr"), "chatAddr", j.getString("chatAddr"),
                "workAreaStr", areaStr(st, j.getJSONArray("areaIds")), "dealTypeStr", "", "settlementStr", "", "jobSortStr", ""));
        return d;
    }

    static boolean matches(Set<Integer> classes, JSONObject j) {
        return classes.contains(j.getIntValue("jobClass2")) || classes.contains(j.getIntValue("jobClass1"));
    }

    /** The job classes a seeker's résumés ask for: each "big-small" of workWill1..3 gives small (or big when small is 0). */
    static Set<Integer> willClasses(Store st, JSONObject per) {
        Set<Integer> out = new HashSet<>();
        if (per == null) return out;
        synchronized (st) {
            for (JSONObject x : st.resumes.values()) {
                if (!per.getString("perId").equals(x.getString("perId"))) continue;
                for (int i = 1; i <= 3; i++) {
                    String[] w = x.getString("workWill" + i) == null ? new String[0] : x.getString("workWill" + i).split("-");
                    if (w.length == 2 && !"0".equals(w[1])) out.add(parse(w[1]));
                    else if (w.length >= 1 && !w[0].isEmpty()) out.add(parse(w[0]));
                }
            }
        }
        return out;
    }

    /** The big and small classes of a company's online jobs. */
    static Set<Integer> jobClasses(Store st, String comId) {
        Set<Integer> out = new HashSet<>();
        for (JSONObject j : onlineJobs(st, j -> j.getString("comId").equals(comId))) {
            out.add(j.getInteger("jobClass1"));
            out.add(j.getInteger("jobClass2"));
        }
        return out;
    }

    // ---- résumés

    /** A page of open full-time résumés; its pageNum is the NEXT page to ask for (API.md 0.1). */
    static JSONObject resumePage(Store st, Predicate<JSONObject> f, int pageNum) {
        List<JSONObject> rows;
        synchronized (st) {
            rows = st.resumes.values().stream().filter(x -> x.getIntValue("resumeType") == 1 && !x.getBooleanValue("resumeKeep") && f.test(x))
                    .sorted(Comparator.comparing((JSONObject x) -> Store.time(x, "updateTime")).reversed()).collect(Collectors.toList());
        }
        JSONObject p = Store.page(rows, pageNum, PAGE);
        p.put("list", p.getJSONArray("list").stream().map(x -> resumeItem(st, (JSONObject) x)).collect(Collectors.toList()));
        p.put("pageNum", p.getIntValue("pageNum") + 1);
        return p;
    }

    static boolean resumeMatches(Set<Integer> classes, JSONObject x) {
        for (int i = 1; i <= 3; i++) {
            for (String c : String.valueOf(x.getString("workWill" + i)).split("-")) {
                if (c.matches("\\d+") && !"0".equals(c) && classes.contains(parse(c))) return true;
            }
        }
        return false;
    }

    /** ResumeItemVO. */
    static JSONObject resumeItem(Store st, JSONObject x) {
        JSONObject p = st.pers.get(x.getString("perId"));
        LocalDateTime t = Store.time(x, "updateTime");
        List<String> will = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String[] w = String.valueOf(x.getString("workWill" + i)).split("-");
            String n = w.length == 2 ? st.dictName("fullClass", w[1]) : "";
            if (!n.isEmpty()) will.add(n);
        }
        return obj("id", x.getInteger("id"), "flagNew", t.isAfter(LocalDateTime.now().minusDays(3)), "sex", p.getBooleanValue("sex"),
                "faceUrl", p.getString("face") == null ? "" : "https://www.jobsite.example/UpLoadFiles/PersonFile/" + p.getString("face"),
                "name", p.getString("name"), "utimeStr", Store.dayStr(t), "workWillStr", String.join("、", will),
                "age", p.getIntValue("birthYear") == 0 ? 0 : LocalDate.now().getYear() - p.getIntValue("birthYear"),
                "worksStr", worksStr(st, x.getIntValue("works")), "edusStr", st.dictName("edus", p.getInteger("edus")),
                "dealStr", Store.deal(x.getIntValue("dealMin"), x.getIntValue("dealMax")), "plainBrief", x.getString("appraise"));
    }

    // ---- companies

    /** ComDTO (without the contact numbers). */
    static JSONObject comDTO(Store st, JSONObject c) {
        JSONObject pt = obj("lng", Double.valueOf(c.getString("lng")), "lat", Double.valueOf(c.getString("lat")));
        return obj("comId", c.getString("comId"), "comName", c.getString("comName"), "logo", c.getString("logo"), "logoUrl", st.logoUrl(c),
                "industryIds", c.getString("industryIds"), "industryStr", industryStr(st, c), "property", c.getInteger("property"),
                "propertyStr", st.dictName("property", c.getInteger("property")), "workers", c.getInteger("workers"),
                "workersStr", st.dictName("workers", c.getInteger("workers")), "plainBrief", c.getString("brief"), "htmlBrief", c.getString("brief"),
                "brief", c.getString("brief"), "contact", c.getString("contact"), "addr", c.getString("addr"), "lng", c.getString("lng"), "lat", c.getString("lat"),
                "bd09", pt, "gcj02", pt, "vip", c.getBooleanValue("vip"), "vipYears", c.getBooleanValue("vip") ? 1 : 0, "flagRenzheng", c.getBooleanValue("flagRenzheng"));
    }

    /** ComList_VO. */
    static JSONObject comItem(Store st, JSONObject c) {
        JSONArray jobs = new JSONArray();
        for (JSONObject j : onlineJobs(st, j -> j.getString("comId").equals(c.getString("comId")))) {
            jobs.add(obj("jobId", j.getInteger("jobId"), "jobType", j.getIntValue("jobType"), "jobName", j.getString("jobName")));
        }
        return obj("comId", c.getString("comId"), "logoUrl", st.logoUrl(c), "comName", c.getString("comName"), "industryStr", industryStr(st, c),
                "propertyStr", st.dictName("property", c.getInteger("property")), "distanceStr", "", "jobList", jobs);
    }

    /** The contact numbers of a job (its own, else its company's), each left out when kept private. */
    static JSONObject contacts(JSONObject j, JSONObject c) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"contact", "phone", "mobile", "wx", "email"}) {
            JSONObject src = j != null && j.containsKey(k) ? j : c;
            o.put(k, src.getBooleanValue(k + "Keep") ? "" : src.getString(k) == null ? "" : src.getString(k));
        }
        return o;
    }

    /** Records that the caller saw the contacts of a job or company; false when nobody is logged in. */
    static boolean reveal(Store st, Store.Session who, String what) {
        JSONObject a = st.account(who);
        if (a == null) return false;
        synchronized (st) {
            JSONArray seen = a.getJSONArray("_revealed");
            if (seen == null) a.put("_revealed", seen = new JSONArray());
            if (!seen.contains(what)) seen.add(what);
        }
        return true;
    }

    static boolean revealed(Store st, Store.Session who, String what) {
        JSONObject a = st.account(who);
        return a != null && a.getJSONArray("_revealed") != null && a.getJSONArray("_revealed").contains(what);
    }

    // ---- dictionary strings

    static String worksStr(Store st, int works) {
        return works == 0 ? "经验不限" : st.dictName("works", works);
    }

    static String sexStr(int sex) {
        return sex == 1 ? "男" : sex == 0 ? "女" : "性别不限";
    }

    /** As the app writes an age range (JobAdd1View). */
    static String ageStr(int min, int max) {
        return min == 0 && max == 0 ? "年龄不限" : min == 0 ? max + "岁以下" : max == 0 ? min + "岁以上" : min + "-" + max + "岁";
    }

    static String industryStr(Store st, JSONObject c) {
        List<String> names = new ArrayList<>();
        for (String id : String.valueOf(c.getString("industryIds")).split(",")) if (!st.dictName("industry", id).isEmpty()) names.add(st.dictName("industry", id));
        return String.join("、", names);
    }

    static String areaStr(Store st, JSONArray ids) {
        List<String> names = new ArrayList<>();
        if (ids != null) for (Object id : ids) names.add(st.dictName("quhua", id));
        return String.join("", names);
    }

    static JSONObject defaultArea(Store st) {
        JSONArray path = st.dict.getJSONArray("defaultArea");
        return Store.find(st.dict("quhua"), path.get(path.size() - 1));
    }

    static JSONArray children(Store st, String dict, String id) {
        JSONObject n = Store.find(st.dict(dict), id);
        return n == null || n.getJSONArray("children") == null ? new JSONArray() : Store.tree(n.getJSONArray("children"), n.getInteger("id"), false);
    }

    /** The id of the entry with this name, else of the first entry. */
    static String idByName(JSONArray list, String name) {
        for (Object o : list) if (((JSONObject) o).getString("name").equals(name)) return ((JSONObject) o).getString("id");
        return list.isEmpty() ? "" : list.getJSONObject(0).getString("id");
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- envelopes

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject ok(Object data) {
        return obj("code", 200, "msg", "成功", "data", data);
    }

    static JSONObject err(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JSONObject ui(Object data) {
        return obj("success", true, "msg", "", "data", data);
    }

    static JSONObject c1000(Object data) {
        return obj("code", 1000, "msg", "成功", "data", data);
    }

    static JSONObject e999(JSONObject fields) {
        JSONObject o = obj("code", 999, "msg", "成功");
        o.putAll(fields);
        return o;
    }
}
