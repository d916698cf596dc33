/*
 * Registers route handlers on the StubServer that answer a job seeker's résumé, privacy, blocking,
 * invitation, viewer and account requests from the in-memory Store's JSON maps, building replies
 * with the err, e999, ui and c1000 helpers. Most handlers first resolve the caller through own, me
 * or check and return an error object when that gives null. Writes to shared Store objects are
 * made inside synchronized (st) blocks. The helpers at the end convert dictionary ids to picker
 * names and back, and lazily create a seeker's shields array.
 */
package stubserver;

import static stubserver.Api.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Req;

/** The endpoints of a person's resumes, applications, messages and account. */
final class ApiResume {
    private ApiResume() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- my résumés
        s.route("/app/refreshResume", r -> {
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null) return err(401, "简历不存在或未登录");
            touch(st, x);
            return e999(obj("msg", "简历刷新成功"));
        });
        s.route("/ap/saveStatus", r -> {
            JSONObject per = st.check(2, r.str("un"), r.str("pa"));
            if (per == null) return err(100, "帐号或密码错误");
            int gzzk = r.num("statusId", -1);
            if (st.dictName("gzzk", gzzk).isEmpty()) return err(100, "请选择求职状态");
            for (JSONObject x : resumesOf(st, per.getString("perId"))) {
                if (x.getIntValue("resumeType") == 1) synchronized (st) {
                    x.put("gzzk", gzzk);
                }
            }
            return e999(obj("msg", "求职状态修改成功"));
        });
        s.route("/app/submitDefaultAndName", r -> {
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null) return err(401, "简历不存在或未登录");
            String name = r.str("resumeName");
            if (name.isEmpty()) return err(100, "简历名称不能为空");
            boolean def = r.flag("defaultResume");
            synchronized (st) {
                if (def) for (JSONObject o : resumesOf(st, x.getString("perId"))) o.put("defaultResume", false);
                x.put("resumeName", name);
                x.put("defaultResume", def || x.getBooleanValue("defaultResume"));
            }
            return e999(obj("msg", "保存成功"));
        });
        s.route("/app/delPartResume", r -> {
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null || x.getIntValue("resumeType") != 2) return err(100, "兼职简历不存在");
            synchronized (st) {
                st.resumes.remove(x.getInteger("id"));
                List<JSONObject> rest = resumesOf(st, x.getString("perId"));
                if (rest.stream().noneMatch(o -> o.getBooleanValue("defaultResume")) && !rest.isEmpty()) rest.get(0).put("defaultResume", true);
            }
            return e999(obj("msg", "删除成功"));
        });
        s.route("/app/submitFace", r -> {
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null) return err(401, "简历不存在或未登录");
            if (r.str("face").isEmpty()) return err(100, "请上传头像");
            synchronized (st) {
                st.pers.get(x.getString("perId")).put("face", r.str("face"));
            }
            touch(st, x);
            return e999(obj("msg", "头像修改成功"));
        });

        // ---- a new mobile number: free or not, then saved with the SMS code sms4JX sent to it
        s.route("/manage/checkMobileAvailable", r -> st.findAccount(2, r.str("mobile")) == null && !mobileTaken(st, r.str("mobile"), null) ? "102" : "101");
        s.route("/manage/saveMobile", r -> {
            JSONObject per = st.check(2, r.str("username"), r.str("password"));
            String mobile = r.str("mobile");
            if (per == null) return err(100, "帐号或密码错误");
            if (!mobile.matches("1\\d{10}")) return err(100, "手机号码格式不正确");
            if (st.findAccount(2, mobile) != null || mobileTaken(st, mobile, per)) return err(131, "该手机号已存在");
            JSONObject sms = null;
            synchronized (st) {
                for (JSONObject m : st.sms) if (mobile.equals(m.getString("mobile")) && m.getIntValue("type") == 3) sms = m;
                if (sms == null || Store.time(sms, "time").isBefore(LocalDateTime.now().minusMinutes(30)) || !sms.getString("code").equals(r.str("xcode"))) {
                    return err(102, "短信验证码不正确");
                }
                per.put("mobile", mobile);
                per.put("username", mobile);
            }
            return e999(obj("msg", "手机号修改成功，请重新登录"));
        });

        // ---- uploads of the legacy sys host, kept like those of /cmo/upload/uploadImage
        s.route("/cm/uploadImage", r -> {
            String name = keep(st, r);
            return name == null ? err(100, "请选择图片") : e999(obj("fileName", name));
        });

        // ---- the full résumé's editors: basic info, intention
        s.route("/cmo/ui/g/per/fullResume/basic/edit/", r -> {
            JSONObject x = ownResume(st, r);
            if (x == null) return uiErr("简历不存在");
            JSONObject p = st.pers.get(x.getString("perId"));
            JSONArray years = new JSONArray();
            for (int y = LocalDate.now().getYear() - 16; y >= 1950; y--) years.add(obj("id", y, "name", y + "年"));
            JSONObject vo = obj("face", nz(p.getString("face")), "faceUrl", faceUrl(p, x, true), "name", p.getString("name"), "sex", p.getBoolean("sex"),
                    "birthYear", p.getInteger("birthYear"), "birthMonth", p.getInteger("birthMonth"), "customJob", x.getString("customJob"),
                    "gzzk", x.getInteger("gzzk"), "works", x.getInteger("works"), "edus", p.getInteger("edus"), "dealMin", x.getInteger("dealMin"),
                    "dealMax", x.getInteger("dealMax"), "mobile", p.getString("mobile"), "wx", p.getString("wx"), "email", p.getString("email"), "addr", x.getString("addr"));
            for (int i = 1; i <= 3; i++) vo.put("workWill" + i, jobNames(st, x.getString("workWill" + i)));
            return ui(obj("birthYearList", years, "worksList", st.dict("works"), "gzzkList", st.dict("gzzk"), "edusList", st.dict("edus"),
                    "fullClassList", JSON.toJSONString(Store.tree(st.dict("fullClass"), 0, true)), "vo", vo));
        });
        s.route("/cmo/ui/g/per/fullResume/basic/update_v1/", r -> {
            JSONObject x = ownResume(st, r), f = r.p.getJSONObject("data");
            if (x == null) return uiErr("简历不存在");
            if (f == null || nz(f.getString("name")).trim().isEmpty()) return uiErr("姓名不能为空");
            if (nz(f.getString("workWill1")).isEmpty()) return uiErr("请选择期望职位");
            JSONObject p = st.pers.get(x.getString("perId"));
            synchronized (st) {
                for (String k : new String[]{"name", "sex", "birthYear", "birthMonth", "edus", "wx", "email", "face"}) if (f.get(k) != null) p.put(k, f.get(k));
                for (String k : new String[]{"customJob", "gzzk", "works", "dealMin", "dealMax", "addr"}) if (f.get(k) != null) x.put(k, f.get(k));
                for (int i = 1; i <= 3; i++) x.put("workWill" + i, jobIds(st, f.getString("workWill" + i)));
            }
            touch(st, x);
            return obj("success", true, "msg", "保存成功");
        });
        s.route("/cmo/ui/g/per/fullResume/intent/edit/", r -> {
            JSONObject x = ownResume(st, r);
            if (x == null) return uiErr("简历不存在");
            JSONObject p = st.pers.get(x.getString("perId")), vo = obj("perType", x.getInteger("perType"), "customJob", x.getString("customJob"),
                    "doorArea", p.getString("doorArea"), "doorCity", p.getString("doorCity"));
            for (int i = 1; i <= 3; i++) {
                vo.put("workWill" + i, jobNames(st, x.getString("workWill" + i)));
                vo.put("areaWill" + i, areaNames(st, x.getString("areaWill" + i)));
            }
            JSONArray towns = new JSONArray();
            for (Object t : defaultArea(st).getJSONArray("children")) towns.add(obj("id", ((JSONObject) t).getInteger("id"), "name", ((JSONObject) t).getString("name")));
            return ui(obj("perTypeList", st.dict("perType"), "workWillList", JSON.toJSONString(Store.tree(st.dict("fullClass"), 0, true)),
                    "areaWillList", JSON.toJSONString(towns), "hujiList", JSON.toJSONString(Store.tree(st.dict("quhua"), 0, true)), "vo", vo));
        });
        s.route("/cmo/ui/g/per/fullResume/intent/update_v1/", r -> {
            JSONObject x = ownResume(st, r), f = r.p.getJSONObject("data");
            if (x == null) return uiErr("简历不存在");
            if (f == null || f.getInteger("perType") == null) return uiErr("请选择职位类型");
            if (nz(f.getString("workWill1")).isEmpty()) return uiErr("请选择期望职位");
            if (nz(f.getString("areaWill1")).isEmpty()) return uiErr("请选择期望地区");
            JSONObject p = st.pers.get(x.getString("perId"));
            synchronized (st) {
                x.put("perType", f.getInteger("perType"));
                x.put("customJob", nz(f.getString("customJob")));
                for (int i = 1; i <= 3; i++) {
                    x.put("workWill" + i, jobIds(st, f.getString("workWill" + i)));
                    x.put("areaWill" + i, areaIds(st, f.getString("areaWill" + i)));
                }
                if (f.getString("doorArea") != null) p.put("doorArea", f.getString("doorArea"));
                if (f.getString("doorCity") != null) p.put("doorCity", f.getString("doorCity"));
            }
            touch(st, x);
            return obj("success", true, "msg", "保存成功");
        });

        // ---- education, skills, self-appraisal
        s.route("/manage/resumeEdit190122", r -> {
            JSONObject x = st.resumes.get(r.num("int1", 0));
            if (x == null) return obj("code", 100, "msg", "简历不存在");
            JSONObject p = st.pers.get(x.getString("perId"));
            return obj("school", nz(x.getString("school")), "edu", st.dictName("edus", p.getInteger("edus")), "eduId", p.getIntValue("edus"),
                    "byear", x.getIntValue("byear") == 0 ? "" : x.getString("byear"), "major", nz(x.getString("major")), "skill", nz(x.getString("skill")),
                    "appraise", nz(x.getString("appraise")), "name", nz(p.getString("name")));
        });
        s.route("/manage/eduEdit190122", r -> {
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null) return err(401, "简历不存在或未登录");
            if (r.str("str1").isEmpty()) return err(100, "毕业院校不能为空");
            if (st.dictName("edus", r.num("int3", 0)).isEmpty()) return err(100, "最高学历不能为空");
            synchronized (st) {
                x.put("school", r.str("str1"));
                x.put("byear", r.num("str2", 0));
                x.put("major", r.str("str3"));
                st.pers.get(x.getString("perId")).put("edus", r.num("int3", 0));
            }
            touch(st, x);
            return e999(obj("msg", "保存成功"));
        });
        s.route("/manage/skillEdit220826", r -> text(st, r, "skill", "str2", false));
        s.route("/manage/appraiseEdit190122", r -> text(st, r, "appraise", "str1", true));

        // ---- work experience
        s.route("/cmo/p/editResume", r -> {
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null) return obj("code", 100, "msg", "简历不存在");
            JSONObject vo = resumeVO(st, x, true, true);
            JSONArray exps = new JSONArray();
            for (Object o : workExpList(x)) {
                JSONObject e = (JSONObject) ((JSONObject) o).clone();
                e.putAll(obj("plainWorkContent", nz(e.getString("workContent")), "plainWorkExp", e.getString("plainString"), "htmlWorkExp", e.getString("htmlString")));
                exps.add(e);
            }
            vo.put("workExpList", exps);
            return c1000(obj("fullClassList", JSON.toJSONString(Store.tree(st.dict("fullClass"), 0, true)), "resume", vo));
        });
        s.route("/cmo/p/saveFullWorkExp", r -> {
            JSONObject x = own(st, r, r.num("resumeId", 0));
            if (x == null) return obj("code", 100, "msg", "简历不存在");
            String com = r.str("comName"), job = r.str("jobName"), begin = r.str("workBegin"), end = r.str("workEnd");
            if (!begin.matches("\\d{4}-\\d{2}")) return obj("code", 100, "msg", "请填写开始时间");
            if (com.isEmpty()) return obj("code", 100, "msg", "请填写公司名称");
            if (job.isEmpty()) return obj("code", 100, "msg", "请填写职位名称");
            if (r.str("workContent").isEmpty()) return obj("code", 100, "msg", "请填写工作内容");
            if (!end.isEmpty() && end.compareTo(begin) < 0) return obj("code", 100, "msg", "结束时间不能早于开始时间");
            synchronized (st) {
                JSONArray list = workExpList(x);
                JSONObject e = null;
                for (Object o : list) if (((JSONObject) o).getIntValue("id") == r.num("expId", 0)) e = (JSONObject) o;
                boolean added = e == null;
                if (added) e = obj("id", (int) st.ids.incrementAndGet(), "resumeId", x.getInteger("id"), "createTime", LocalDateTime.now().format(Store.TIME));
                String span = begin.replace('-', '.') + "-" + (end.isEmpty() ? "至今" : end.replace('-', '.'));
                e.putAll(obj("comName", com, "jobName", job, "workBegin", begin + "-01 00:00:00", "workEnd", end.isEmpty() ? null : end + "-01 00:00:00",
                        "workContent", r.p.getString("workContent"), "plainContent", r.p.getString("workContent"), "htmlContent", html(r.p.getString("workContent")),
                        "plainString", span + " " + com + " " + job, "htmlString", span + " " + html(com) + " " + html(job), "updateTime", LocalDateTime.now().format(Store.TIME)));
                if (added) list.add(e);
                list.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("workBegin")).reversed());
                x.put("workExpList", list); // a new entry is seen only once it is filled in
                if (r.flag("removeOld")) x.remove("workExp");
            }
            touch(st, x);
            return c1000(null);
        });
        s.route("/cmo/p/removeFullWorkExp", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return obj("code", 401, "msg", "请先登录");
            for (JSONObject x : resumesOf(st, per.getString("perId"))) {
                synchronized (st) {
                    if (workExpList(x).removeIf(o -> ((JSONObject) o).getIntValue("id") == r.num("expId", 0))) return c1000(null);
                }
            }
            return obj("code", 100, "msg", "工作经历不存在");
        });

        // ---- the part-time résumé
        s.route("/app/editPartResume", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            JSONObject x = own(st, r, r.num("id", 0)), v = obj("realname", nz(per.getString("name")), "sex", per.getBooleanValue("sex"),
                    "birthYear", per.getIntValue("birthYear"), "doorArea", nz(per.getString("doorArea")), "doorCity", nz(per.getString("doorCity")),
                    "edus", per.getIntValue("edus"), "edusStr", st.dictName("edus", per.getInteger("edus")), "mobile", nz(per.getString("mobile")),
                    "wx", nz(per.getString("wx")), "face", nz(per.getString("face")));
            if (x != null) {
                for (String k : new String[]{"workWill1", "workWill2", "workWill3", "areaWill1", "areaWill2", "areaWill3", "deal", "freeTime", "appraise", "skill"}) {
                    v.put(k, nz(x.getString(k)));
                }
                v.put("dealType", x.getIntValue("dealType"));
                v.put("picArray", pics(x));
            }
            return e999(obj("resume", v));
        });
        s.route("/app/submitPartResume", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null && r.num("id", 0) != 0) return err(100, "简历不存在");
            if (r.str("realname").length() < 2) return err(100, "请填写姓名");
            if (r.str("workWill1").isEmpty()) return err(100, "请选择期望职位");
            if (r.str("areaWill1").isEmpty()) return err(100, "请选择期望地区");
            if (r.str("appraise").isEmpty()) return err(100, "请填写自我介绍");
            synchronized (st) {
                if (x == null) {
                    for (JSONObject o : resumesOf(st, per.getString("perId"))) if (o.getIntValue("resumeType") == 2) return err(100, "最多创建一封兼职简历");
                    int id = (int) st.ids.incrementAndGet();
                    x = obj("id", id, "perId", per.getString("perId"), "resumeType", 2, "resumeName", "兼职简历", "defaultResume", resumesOf(st, per.getString("perId")).isEmpty());
                    st.resumes.put(id, x);
                }
                per.putAll(obj("name", r.str("realname"), "sex", r.flag("sex"), "birthYear", r.num("birthYear", 0), "doorArea", r.str("doorArea"),
                        "doorCity", r.str("doorCity"), "edus", r.num("edus", 0), "wx", r.str("wx")));
                if (!r.str("face").isEmpty()) per.put("face", r.str("face"));
                for (String k : new String[]{"workWill1", "workWill2", "workWill3", "areaWill1", "areaWill2", "areaWill3", "deal", "freeTime", "appraise", "skill"}) {
                    x.put(k, r.str(k));
                }
                x.put("dealType", r.num("dealType", 1));
                x.put("pics", r.str("pics"));
            }
            touch(st, x);
            return e999(obj("msg", "保存成功"));
        });
        s.route("/app/previewPartResume", r -> {
            JSONObject x = own(st, r, r.num("id", 0));
            if (x == null || x.getIntValue("resumeType") != 2) return err(100, "简历不存在");
            JSONObject p = st.pers.get(x.getString("perId"));
            return e999(obj("resume", obj("face", nz(p.getString("face")), "sex", p.getBooleanValue("sex"), "realname", nz(p.getString("name")),
                    "sexStr", p.getBooleanValue("sex") ? "男" : "女", "age", age(p), "edusStr", st.dictName("edus", p.getInteger("edus")),
                    "workWill", String.join("、", willNames(st, x, "workWill")), "appraise", nz(x.getString("appraise")), "updateTime", millis(x, "updateTime"),
                    "mobile", nz(p.getString("mobile")), "wx", nz(p.getString("wx")), "doorArea", nz(p.getString("doorArea")), "doorCity", nz(p.getString("doorCity")),
                    "areaWill", String.join("、", willNames(st, x, "areaWill")), "dealStr", nz(x.getString("deal")), "dealTypeStr", st.dictName("dealType", x.getInteger("dealType")),
                    "freeTime", nz(x.getString("freeTime")), "skill", nz(x.getString("skill")), "picArray", pics(x))));
        });

        // ---- the older part-time talent list (PartResumeListActivity): open part-time résumés, RAW, 15 a page, by wished class name
        s.route("/app/partResumeList", r -> {
            String cls = r.str("jobClass"), comId = r.str("comId");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (st) {
                for (JSONObject x : st.resumes.values()) {
                    if (x.getIntValue("resumeType") != 2 || x.getBooleanValue("resumeKeep") || !comId.isEmpty() && blocks(st, x, comId)) continue;
                    if (!cls.isEmpty() && !willNames(st, x, "workWill").contains(cls)) continue;
                    JSONObject p = st.pers.get(x.getString("perId"));
                    rows.add(obj("id", x.getInteger("id"), "face", x.getBooleanValue("faceKeep") ? "" : nz(p.getString("face")), "realname", perName(p, false),
                            "sex", p.getBooleanValue("sex"), "newFlag", Store.time(x, "updateTime").isAfter(LocalDateTime.now().minusDays(3)),
                            "updateTime", millis(x, "updateTime"), "workWill", String.join("、", willNames(st, x, "workWill")), "age", age(p),
                            "edusStr", st.dictName("edus", p.getInteger("edus")), "appraise", nz(x.getString("appraise"))));
                }
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("updateTime")).reversed());
            return Store.page(rows, r.num("pn", 1), PAGE).getJSONArray("list");
        });

        // ---- privacy and blocked companies
        s.route("/cmo/ui/g/per/resume/privacy/update/", r -> {
            JSONObject x = ownResume(st, r), f = r.p.getJSONObject("data");
            if (x == null) return uiErr("简历不存在");
            if (f == null) return uiErr("参数错误");
            synchronized (st) {
                for (String k : new String[]{"resumeKeep", "faceKeep", "phoneKeep"}) if (f.get(k) != null) x.put(k, f.getBooleanValue(k));
                if (f.get("nameKeep") != null) st.pers.get(x.getString("perId")).put("nameKeep", f.getBooleanValue("nameKeep"));
            }
            return obj("success", true, "msg", "设置成功");
        });
        s.route("/cmo/ui/g/per/shieldCom/manage", r -> {
            JSONObject per = me(st, r, Store.PER);
            return per == null ? uiErr("请先登录") : ui(obj("list", shields(per)));
        });
        s.route("/cmo/ui/g/per/shieldCom/remove/", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return uiErr("请先登录");
            synchronized (st) {
                if (!shields(per).removeIf(o -> ((JSONObject) o).getIntValue("id") == parse(r.tail))) return uiErr("该企业未屏蔽");
            }
            return obj("success", true, "msg", "已取消屏蔽");
        });
        s.route("/cmo/ui/g/per/shieldCom/search", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return uiErr("请先登录");
            String key = r.str("key");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (st) {
                for (JSONObject c : st.coms.values()) {
                    if (key.isEmpty() || !c.getString("comName").contains(key)) continue;
                    JSONObject o = obj("comId", c.getString("comId"), "comName", c.getString("comName"), "perId", per.getString("perId"));
                    for (Object b : shields(per)) if (c.getString("comId").equals(((JSONObject) b).getString("comId"))) o.put("id", ((JSONObject) b).getInteger("id"));
                    rows.add(o);
                }
            }
            return ui(obj("page", Store.page(rows, r.num("pageNum", 1), PAGE)));
        });
        s.route("/cmo/ui/g/per/shieldCom/add", r -> {
            JSONObject per = me(st, r, Store.PER), c = st.coms.get(r.str("comId"));
            if (per == null) return uiErr("请先登录");
            if (c == null) return uiErr("企业不存在");
            synchronized (st) {
                for (Object b : shields(per)) if (c.getString("comId").equals(((JSONObject) b).getString("comId"))) return uiErr("该企业已屏蔽");
                String now = LocalDateTime.now().format(Store.TIME);
                shields(per).add(obj("id", (int) st.ids.incrementAndGet(), "perId", per.getString("perId"), "comId", c.getString("comId"),
                        "comName", c.getString("comName"), "ctime", now, "utime", now, "deleted", false));
            }
            return obj("success", true, "msg", "屏蔽成功");
        });

        // ---- favourites, invitations, who saw my résumé
        s.route("/ap/cancelCollect", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            synchronized (st) {
                JSONObject f = st.collects.get(r.num("id", 0));
                if (f == null || !per.getString("perId").equals(f.getString("perId"))) return err(100, "收藏不存在");
                st.collects.remove(f.getInteger("id"));
            }
            return e999(obj("msg", "已取消收藏"));
        });
        s.route("/app/listInterview", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject i : invitations(st, per)) {
                JSONObject j = st.jobs.get(i.getInteger("jobId"));
                rows.add(obj("id", i.getInteger("id"), "comName", nz(i.getString("comName")), "jobName", nz(i.getString("jobName")),
                        "createTime", millis(i, "createTime"), "readFlag", i.getBooleanValue("readFlag"), "dealStr", j == null ? "" : dealOf(st, j)));
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("createTime")).reversed());
            return e999(obj("list", rows));
        });
        s.route("/app/viewInterview", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            for (JSONObject i : invitations(st, per)) {
                if (i.getIntValue("id") != r.num("id", 0)) continue;
                JSONObject j = st.jobs.get(i.getInteger("jobId"));
                synchronized (st) {
                    i.put("readFlag", true);
                }
                LocalDateTime t = Store.time(i, "time");
                return e999(obj("interview", obj("jobName", nz(i.getString("jobName")), "interviewDate", t.toLocalDate().toString(),
                        "interviewTime", t.toLocalTime().toString(), "contact", nz(i.getString("contact")), "phone", nz(i.getString("phone")),
                        "address", nz(i.getString("address")), "jobId", i.getIntValue("jobId"), "currentJobName", j == null ? "" : j.getString("jobName"),
                        "comName", nz(i.getString("comName")), "dealStr", j == null ? "" : dealOf(st, j), "jobType", j == null ? 1 : j.getIntValue("jobType"))));
            }
            return err(100, "面试邀请不存在");
        });
        s.route("/ap/resumeBySeeList", r -> {
            JSONObject per = st.check(2, r.str("un"), r.str("pa"));
            if (per == null) return err(100, "帐号或密码错误");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (st) {
                for (JSONObject v : st.views) {
                    JSONObject x = st.resumes.get(v.getInteger("resumeId")), c = st.coms.get(v.getString("comId"));
                    if (x == null || c == null || !per.getString("perId").equals(x.getString("perId"))) continue;
                    rows.removeIf(o -> o.getString("comId").equals(c.getString("comId")) && o.getString("lastUpdateTime").compareTo(v.getString("time")) <= 0);
                    if (rows.stream().noneMatch(o -> o.getString("comId").equals(c.getString("comId")))) {
                        rows.add(obj("cid", 0, "comId", c.getString("comId"), "comName", c.getString("comName"), "industry", industryStr(st, c),
                                "property", st.dictName("property", c.getInteger("property")), "workers", st.dictName("workers", c.getInteger("workers")),
                                "lastUpdateTime", v.getString("time")));
                    }
                }
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("lastUpdateTime")).reversed());
            return e999(obj("list", Store.page(rows, r.num("pn", 1), PAGE).get("list")));
        });

        // ---- account and security: the official-account binding of either role (D: /cmo/user/*; WeChat binding is ApiSession's)
        s.route("/cmo/user/account", r -> {
            JSONObject a = st.account(r.session());
            if (a == null) return obj("code", 401, "msg", "请先登录");
            return c1000(obj("mpUserId", nz(a.getString("mpUserId")), "wxNickname", nz(a.getString("wxNickname")), "wxBound", !nz(a.getString("wxUnionid")).isEmpty()));
        });
        s.route("/cmo/user/updateMp", r -> {
            JSONObject a = st.account(r.session());
            if (a == null) return obj("code", 401, "msg", "请先登录");
            synchronized (st) {
                a.remove("mpUserId");
            }
            return c1000(null);
        });
    }

    /** The calling seeker's résumé of this id (by the legacy token parameter or a bearer token), else null. */
    static JSONObject own(Store st, Req r, int id) {
        JSONObject per = me(st, r, Store.PER), x = st.resumes.get(id);
        return per != null && x != null && per.getString("perId").equals(x.getString("perId")) ? x : null;
    }

    static void touch(Store st, JSONObject x) {
        synchronized (st) {
            x.put("updateTime", LocalDateTime.now().format(Store.TIME));
        }
    }

    /** A text section of the résumé (str param → key); required ones may not be empty. */
    static JSONObject text(Store st, Req r, String key, String param, boolean required) {
        JSONObject x = own(st, r, r.num("id", 0));
        if (x == null) return err(401, "简历不存在或未登录");
        if (required && r.str(param).isEmpty()) return err(100, "内容不能为空");
        synchronized (st) {
            x.put(key, r.p.getString(param) == null ? "" : r.p.getString(param).trim());
        }
        touch(st, x);
        return e999(obj("msg", "保存成功"));
    }

    /** Keeps an uploaded file part "file" and gives it a new name, or null when none came. */
    static String keep(Store st, Req r) {
        JSONObject f = r.p.getJSONObject("file");
        if (f == null || f.getBytes("bytes") == null || f.getBytes("bytes").length == 0) return null;
        String ext = nz(f.getString("fileName")).replaceFirst("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
        String name = LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "_" + st.ids.incrementAndGet() + (ext.isEmpty() ? ".jpg" : ext);
        synchronized (st) {
            st.uploads.put(name, obj("fileName", name, "tp", r.num("tp", 0), "bytes", f.getBytes("bytes")));
        }
        return name;
    }

    /** Whether another seeker has this mobile number. */
    static boolean mobileTaken(Store st, String mobile, JSONObject me) {
        synchronized (st) {
            return st.pers.values().stream().anyMatch(p -> p != me && mobile.equals(p.getString("mobile")));
        }
    }

    static JSONArray pics(JSONObject x) {
        JSONArray a = new JSONArray();
        for (String p : nz(x.getString("pics")).split(";")) if (!p.isEmpty()) a.add(p);
        return a;
    }

    /** "big-small" job ids as the pickers show them: "销售类-销售经理"; names stay names. */
    static String jobNames(Store st, String will) {
        List<String> out = new ArrayList<>();
        for (String w : nz(will).split("-")) {
            if (w.isEmpty() || "0".equals(w)) continue;
            out.add(w.matches("\\d+") ? st.dictName("fullClass", w) : w);
        }
        return String.join("-", out);
    }

    /** The pickers' "类-职位" names back to ids "1-102" (unknown names are kept). */
    static String jobIds(Store st, String will) {
        String[] w = nz(will).split("-");
        if (w[0].isEmpty()) return "";
        JSONObject big = byName(st.dict("fullClass"), w[0]);
        if (big == null) return nz(will);
        JSONObject small = w.length > 1 ? byName(big.getJSONArray("children"), w[1]) : null;
        return big.getString("id") + "-" + (small == null ? "0" : small.getString("id"));
    }

    /** Area wills as the intention editor shows them: "吴江区-松陵" (a town of the default district). */
    static String areaNames(Store st, String will) {
        String[] w = nz(will).split("-");
        String last = w[w.length - 1];
        if (last.isEmpty()) return "";
        String town = last.matches("\\d+") ? st.dictName("quhua", last) : last;
        return defaultArea(st).getString("name") + "-" + town;
    }

    static String areaIds(Store st, String will) {
        String[] w = nz(will).split("-");
        JSONObject area = defaultArea(st), town = byName(area.getJSONArray("children"), w[w.length - 1]);
        if (nz(will).isEmpty()) return "";
        return town == null ? nz(will) : area.getString("id") + "-" + town.getString("id");
    }

    static JSONObject byName(JSONArray list, String name) {
        if (list != null) for (Object o : list) if (((JSONObject) o).getString("name").equals(name)) return (JSONObject) o;
        return null;
    }

    /** Whether the seeker of the résumé blocked this company (it then neither finds nor opens the résumé). */
    static boolean blocks(Store st, JSONObject x, String comId) {
        JSONObject per = st.pers.get(x.getString("perId"));
        synchronized (st) {
            return per != null && shields(per).stream().anyMatch(b -> comId.equals(((JSONObject) b).getString("comId")));
        }
    }

    static JSONArray shields(JSONObject per) {
        JSONArray a = per.getJSONArray("shields");
        if (a == null) per.put("shields", a = new JSONArray());
        return a;
    }

    /** The interview invitations companies sent to the seeker (Store.invites, as /app/invite keeps them). */
    static List<JSONObject> invitations(Store st, JSONObject per) {
        synchronized (st) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject i : st.invites.values()) if (per.getString("perId").equals(i.getString("perId"))) out.add(i);
            return out;
        }
    }

    static String dealOf(Store st, JSONObject j) {
        return j.getIntValue("jobType") == 3 ? nz(j.getString("deal")) + st.dictName("dealType", j.getInteger("dealType")) : Store.deal(j.getIntValue("dealMin"), j.getIntValue("dealMax"));
    }
}
