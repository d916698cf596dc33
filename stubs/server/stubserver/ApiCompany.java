package stubserver;

import static stubserver.Api.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;

/**
 * The endpoints with which a company publishes jobs and runs its profile.
 * A job's jobStatus: 0 waiting for review, 1 online, 2 offline; its endTime is the deadline (without one: three
 * months after its last update, at 23:59:59, as the app sets it).
 */
final class ApiCompany {
    private ApiCompany() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- my jobs: online and offline lists, refresh, preview, offline, online, delete (job 71)
        s.route("/ac/jobList", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(100, "请先登录");
            int status = r.num("tp", 1) == 1 ? 1 : 2;
            JSONArray list = new JSONArray();
            for (JSONObject j : myJobs(st, c, status)) {
                long end = millisOf(endTime(j));
                list.add(obj("id", j.getInteger("jobId"), "jobType", j.getIntValue("jobType"), "jobName", j.getString("jobName"),
                        "require", require(st, j), "sendClicks", sendClicks(st, j), "viewClicks", j.getIntValue("hits"), "endTime", end,
                        "remainDays", ChronoUnit.DAYS.between(LocalDate.now(), endTime(j).toLocalDate()),
                        "jobSortStr", partClassName(st, j), "settlementStr", st.dictName("settlement", j.getInteger("settlement"))));
            }
            return e999(obj("list", list));
        });
        s.route("/cmo/c/manageJob", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            JSONArray list = new JSONArray();
            for (JSONObject j : myJobs(st, c, 2)) {
                list.add(obj("id", j.getInteger("jobId"), "jobName", j.getString("jobName"), "jobType", j.getIntValue("jobType"),
                        "jobStatus", j.getIntValue("jobStatus"), "sexStr", j.getIntValue("jobType") == 3 ? "" : sexStr(j.getIntValue("sex")),
                        "edusStr", j.getIntValue("jobType") == 3 ? "" : edusStr(st, j), "worksStr", j.getIntValue("jobType") == 3 ? "" : worksStr(st, j.getIntValue("works")),
                        "viewClicks", j.getIntValue("hits"), "receivedCount", sendClicks(st, j), "endTime", endTime(j).format(Store.TIME),
                        "jobSortStr", partClassName(st, j), "settlementStr", st.dictName("settlement", j.getInteger("settlement"))));
            }
            return c1000(list);
        });
        s.route("/ac/refreshJob", r -> {
            JSONObject c = me(st, r, Store.COM), j = c == null ? null : ownJob(st, c, r.num("id", 0));
            if (c == null) return err(100, "请先登录");
            if (j == null) return err(100, "职位不存在");
            if (j.getIntValue("jobStatus") != 1) return err(100, "职位未上线，不能刷新");
            synchronized (st) {
                j.put("updateTime", LocalDateTime.now().format(Store.TIME));
            }
            return obj("code", 999, "msg", "刷新成功");
        });
        s.route("/zp2/api/job/preview/", r -> {
            JSONObject c = me(st, r, Store.COM), j = c == null ? null : ownJob(st, c, parse(r.tail));
            if (c == null) return err(401, "请先登录");
            if (j == null) return err(404, "职位不存在");
            return ok(obj("job", phJob(st, j, c), "com", phCom(st, c)));
        });
        s.route("/com/jobClose", r -> jobState(st, r, 2));
        s.route("/com/jobDel", r -> jobState(st, r, -1));
        s.route("/cmo/ui/g/com/job/online/", r -> {
            JSONObject c = me(st, r, Store.COM), j = c == null ? null : ownJob(st, c, parse(r.tail));
            if (c == null) return uiErr("请先登录");
            if (j == null) return uiErr("职位不存在");
            if (j.getIntValue("jobStatus") == 0) return uiErr("职位审核中");
            LocalDateTime end = r.str("endTime").isEmpty() ? endTime(j) : LocalDateTime.parse(r.str("endTime").replace(' ', 'T'));
            if (!end.isAfter(LocalDateTime.now())) return uiErr("截止日期已过，请重新设置");
            synchronized (st) {
                j.put("endTime", end.format(Store.TIME));
                j.put("jobStatus", 1);
                j.put("updateTime", LocalDateTime.now().format(Store.TIME));
            }
            return obj("success", true, "msg", "职位已上线");
        });

        // ---- publish a full-time job in two steps (job 69)
        s.route("/zp2/api/job/full/add1/init", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            JSONArray names = new JSONArray(), classes = new JSONArray();
            synchronized (st) {
                for (JSONObject j : st.jobs.values()) {
                    if (j.getString("comId").equals(c.getString("comId"))) names.add(obj("jobId", j.getInteger("jobId"), "jobName", j.getString("jobName"), "jobType", j.getIntValue("jobType")));
                }
            }
            for (Object o : Store.tree(st.dict("fullClass"), 0, true)) {
                JSONObject big = (JSONObject) o;
                classes.add(obj("id", big.getInteger("id"), "name", big.getString("name"), "parentId", 0));
                for (Object ch : big.getJSONArray("children")) classes.add(obj("id", ((JSONObject) ch).getInteger("id"), "name", ((JSONObject) ch).getString("name"), "parentId", big.getInteger("id")));
            }
            return ok(obj("jobNameList", names, "fullClassList", classes));
        });
        s.route("/zp2/api/job/jobName/check", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            String name = r.str("jobName");
            int jobId = r.num("jobId", 0);
            JSONObject same = null;
            synchronized (st) {
                for (JSONObject j : st.jobs.values()) {
                    if (j.getString("comId").equals(c.getString("comId")) && j.getString("jobName").equals(name) && j.getIntValue("jobId") != jobId) same = j;
                }
            }
            return ok(obj("count", same == null ? 0 : 1, "existsJob", same == null ? null : obj("jobId", same.getInteger("jobId"), "jobName", same.getString("jobName"), "jobType", same.getIntValue("jobType"))));
        });
        s.route("/zp2/api/job/full/add2/init", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            JSONArray works = options(st.dict("works"), "经验不限"), edus = options(st.dict("edus"), "学历不限"), ages = new JSONArray(), quhua = new JSONArray();
            for (int a = 16; a <= 60; a++) ages.add(obj("id", a, "name", a + "岁"));
            flatten(st.dict("quhua"), 0, quhua);
            return ok(obj("worksList", works, "edusList", edus, "ageList", ages, "contactPerson", c.getString("contact"),
                    "phone", nz(c.getString("phone")), "phoneKeep", c.getBooleanValue("phoneKeep"), "mobile", nz(c.getString("mobile")), "mobileKeep", c.getBooleanValue("mobileKeep"),
                    "wx", nz(c.getString("wx")), "wxKeep", c.getBooleanValue("wxKeep"), "quhuaList", quhua, "wujiang", st.dict.getJSONArray("defaultArea"), "addrList", addrList(st, c)));
        });
        s.route("/zp2/api/com/addr/submit/0", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            if (r.num("areaId1", 0) == 0 || r.num("areaId2", 0) == 0) return err(400, "请选择地区");
            if (r.str("detail").isEmpty()) return err(400, "请填写地址");
            JSONObject a = obj("id", (int) st.ids.incrementAndGet(), "comId", c.getString("comId"), "areaId1", r.num("areaId1", 0), "areaId2", r.num("areaId2", 0),
                    "areaId3", r.p.getInteger("areaId3"), "areaId4", r.p.getInteger("areaId4"), "detail", r.str("detail"));
            synchronized (st) {
                addrList(st, c).add(a);
            }
            JSONObject o = new JSONObject(true);
            o.putAll(a);
            o.putAll(obj("quhua", areaNames(st, a), "checked", false, "def", false));
            return ok(obj("newObj", o));
        });
        s.route("/zp2/api/job/full/add/submit", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            String name = r.str("jobName"), cls = r.str("jobClass");
            if (name.isEmpty()) return err(400, "请填写职位名称");
            if (r.str("require").isEmpty()) return err(400, "请填写具体要求");
            int[] classIds = fullClassIds(st, cls.contains("-") ? cls.substring(0, cls.indexOf('-')) : cls, cls.contains("-") ? cls.substring(cls.indexOf('-') + 1) : "");
            if (classIds == null) return err(400, "请选择职位类别");
            if (r.str("contactPerson").isEmpty()) return err(400, "请填写联系人");
            if (r.str("phone").isEmpty() && r.str("mobile").isEmpty()) return err(400, "固话或手机至少填写一项");
            if (sameName(st, c, name, 0)) return err(400, "职位名称已存在");
            JSONObject j = newJob(st, c, 1);
            j.putAll(obj("jobName", name, "jobClass1", classIds[0], "jobClass2", classIds[1], "dealMin", r.num("dealMin", 0), "dealMax", r.num("dealMax", 0),
                    "works", r.num("works", 0), "edus", r.num("edus", 0), "sex", 2, "minAge", r.num("minAge", 0), "maxAge", r.num("maxAge", 0), "number", 0,
                    "bestFlag", false, "brief", r.str("require"), "areaIds", areaIds(r), "addr", r.str("address")));
            contactsOf(r, j, "contactPerson");
            synchronized (st) {
                st.jobs.put(j.getInteger("jobId"), j);
            }
            return ok(obj("jobId", j.getInteger("jobId")));
        });

        // ---- publish or edit a part-time job (job 70)
        s.route("/cmo/ui/g/com/job/edit/", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return uiErr("请先登录");
            int id = parse(r.tail);
            JSONObject j = id == 0 ? null : ownJob(st, c, id);
            if (id != 0 && j == null) return uiErr("职位不存在");
            JSONObject v;
            if (j == null) {
                v = obj("jobId", 0, "contact", c.getString("contact"), "endTime", LocalDateTime.now().plusMonths(3).with(LocalTime.of(23, 59, 59)).format(Store.TIME), "workAddr", c.getString("addr"));
                for (String k : new String[]{"phone", "mobile", "wx", "email"}) v.putAll(obj(k, nz(c.getString(k)), k + "Keep", c.getBooleanValue(k + "Keep")));
            } else {
                JSONObject ph = phJob(st, j, c);
                v = obj("jobId", j.getInteger("jobId"), "comId", c.getString("comId"), "jobName", j.getString("jobName"), "jobStatus", j.getIntValue("jobStatus"),
                        "jobType", j.getIntValue("jobType"), "endTime", endTime(j).format(Store.TIME), "jobClass", partClassName(st, j), "number", j.getIntValue("number"),
                        "jobSort", j.containsKey("jobSort") ? j.getIntValue("jobSort") : 1, "limitFlag", j.containsKey("limitFlag") ? j.getIntValue("limitFlag") : 1, "work1Start", nz(j.getString("work1Start")), "work1End", nz(j.getString("work1End")),
                        "work2Start", nz(j.getString("work2Start")), "work2End", nz(j.getString("work2End")), "deal", nz(j.getString("deal")), "dealType", j.getIntValue("dealType"),
                        "settlement", j.getIntValue("settlement"), "plainBrief", nz(j.getString("brief")), "brief", nz(j.getString("brief")), "contact", ph.getString("contactPerson"),
                        "workAddr", ph.getString("workAddr"));
                for (String k : new String[]{"phone", "mobile", "wx", "email"}) v.putAll(obj(k, ph.getString(k), k + "Keep", ph.getBooleanValue(k + "Keep")));
            }
            return ui(obj("job", v));
        });
        s.route("/ac/submitTimeJob", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(100, "请先登录");
            int id = r.num("id", 0);
            JSONObject j = id == 0 ? null : ownJob(st, c, id);
            if (id != 0 && j == null) return err(100, "职位不存在");
            JSONObject pc = byName(st.dict("partClass"), r.str("bigClassName"));
            if (pc == null) return err(100, "请选择职位类别");
            if (r.str("jobName").isEmpty()) return err(100, "请填写职位名称");
            if (r.str("contactPerson").isEmpty()) return err(100, "请填写联系人");
            if (r.str("phone").isEmpty() && r.str("mobile").isEmpty()) return err(100, "固话或手机至少填写一项");
            if (sameName(st, c, r.str("jobName"), id)) return err(100, "职位名称已存在");
            LocalDateTime end;
            try {
                end = LocalDate.of(r.num("expireYear", 0), r.num("expireMonth", 0), r.num("expireDay", 0)).atTime(23, 59, 59);
            } catch (Exception e) {
                return err(100, "请选择截止日期");
            }
            if (j == null) j = newJob(st, c, 3);
            synchronized (st) {
                j.putAll(obj("jobName", r.str("jobName"), "partClass", pc.getInteger("id"), "number", r.num("number", 0), "jobSort", r.num("jobSort", 0),
                        "limitFlag", r.num("limitFlag", 0), "work1Start", r.str("startTime1"), "work1End", r.str("endTime1"), "work2Start", r.str("startTime2"),
                        "work2End", r.str("endTime2"), "deal", r.str("deal"), "dealType", r.num("dealType", 0), "settlement", r.num("settlement", 0),
                        "brief", r.str("require"), "addr", r.str("workAddr"), "endTime", end.format(Store.TIME), "updateTime", LocalDateTime.now().format(Store.TIME)));
                contactsOf(r, j, "contactPerson");
                j.put("email", r.str("email"));
                j.put("emailKeep", r.flag("emailKeep"));
                st.jobs.put(j.getInteger("jobId"), j);
            }
            return obj("code", 999, "msg", id == 0 ? "发布成功" : "保存成功");
        });

        // ---- edit a full-time job; the best-job switch only for a VIP company (job 72)
        s.route("/cmo/c/editJob", r -> {
            JSONObject c = me(st, r, Store.COM), j = c == null ? null : ownJob(st, c, r.num("id", 0));
            if (c == null) return err(401, "请先登录");
            if (j == null) return err(404, "职位不存在");
            JSONObject ph = phJob(st, j, c);
            JSONObject v = obj("id", j.getInteger("jobId"), "endTime", endTime(j).format(Store.TIME), "fullClass1", st.dictName("fullClass", j.getInteger("jobClass1")),
                    "fullClass2", j.getIntValue("jobClass2") == 0 ? "不限" : st.dictName("fullClass", j.getInteger("jobClass2")), "jobName", j.getString("jobName"),
                    "number", j.getIntValue("number"), "minAge", j.getIntValue("minAge"), "maxAge", j.getIntValue("maxAge"), "vip", vipActive(c), "bestFlag", j.getBooleanValue("bestFlag"),
                    "dealMin", j.getInteger("dealMin"), "dealMax", j.getInteger("dealMax"), "workAreaStr", areaStr(st, j.getJSONArray("areaIds")), "works", j.getIntValue("works"),
                    "worksStr", worksStr(st, j.getIntValue("works")), "edus", j.getIntValue("edus"), "edusStr", edusStr(st, j), "sex", j.getIntValue("sex"), "sexStr", sexStr(j.getIntValue("sex")),
                    "plainBrief", nz(j.getString("brief")), "contact", ph.getString("contactPerson"), "address", ph.getString("address"), "chatAddr", nz(j.getString("chatAddr")));
            for (int i = 1; i <= 4; i++) v.put("workAreaId" + i, ph.get("workAreaId" + i));
            for (String k : new String[]{"phone", "mobile", "wx", "email"}) v.putAll(obj(k, ph.getString(k), k + "Keep", ph.getBooleanValue(k + "Keep")));
            JSONObject city = Store.find(st.dict("quhua"), st.dict.getJSONArray("defaultArea").get(1));
            return c1000(obj("job", v, "workAreaJson", JSON.toJSONString(Store.tree(city.getJSONArray("children"), city.getInteger("id"), true))));
        });
        s.route("/cmo/c/saveFullJob", r -> {
            JSONObject c = me(st, r, Store.COM), j = c == null ? null : ownJob(st, c, r.num("id", 0));
            if (c == null) return err(401, "请先登录");
            if (j == null) return err(404, "职位不存在");
            int[] cls = fullClassIds(st, r.str("fullClass1"), r.str("fullClass2"));
            if (r.str("jobName").isEmpty()) return err(400, "请填写职位名称");
            if (cls == null) return err(400, "请选择职位类别");
            if (r.str("contact").isEmpty()) return err(400, "请填写联系人");
            if (sameName(st, c, r.str("jobName"), j.getIntValue("jobId"))) return err(400, "职位名称已存在");
            LocalDateTime end;
            try {
                end = LocalDate.of(r.num("endYear", 0), r.num("endMonth", 0), r.num("endDay", 0)).atTime(23, 59, 59);
            } catch (Exception e) {
                return err(400, "请选择有效期");
            }
            synchronized (st) {
                // the edit form (FullJobEditActivity) has no sex or headcount field: the job keeps its own
                j.putAll(obj("jobName", r.str("jobName"), "minAge", r.num("minAge", 0), "maxAge", r.num("maxAge", 0),
                        "jobClass1", cls[0], "jobClass2", cls[1], "dealMin", r.num("dealMin", 0), "dealMax", r.num("dealMax", 0), "works", r.num("works", 0),
                        "edus", r.num("edus", 0), "brief", r.str("require"), "addr", r.str("address"), "chatAddr", r.str("chatAddr"),
                        "endTime", end.format(Store.TIME), "updateTime", LocalDateTime.now().format(Store.TIME)));
                if (vipActive(c)) j.put("bestFlag", r.flag("bestFlag"));
                if (r.num("workAreaId1", 0) != 0) j.put("areaIds", areaIds(r));
                contactsOf(r, j, "contact");
                j.put("email", r.str("email"));
                j.put("emailKeep", r.flag("emailKeep"));
            }
            return c1000(obj("id", j.getInteger("jobId")));
        });

        // ---- the company profile: logo, basic data, name change, property, size, industry, brief, contacts (jobs 73-75)
        s.route("/zp2/api/upload/fb_license", r -> {
            if (me(st, r, Store.COM) == null) return err(401, "请先登录");
            JSONObject f = r.p.getJSONObject("file");
            return f == null ? err(400, "请选择图片") : ok(upload(st, f, 0));
        });
        s.route("/zp2/api/sys/feedback/modifyCompanyName", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            if (r.str("img").isEmpty() || !st.uploads.containsKey(r.str("img"))) return err(400, "请上传营业执照");
            synchronized (st) {
                feedback(c, "modifyCompanyName").add(obj("companyName", r.str("companyName"), "img", r.str("img"), "imgW", r.num("imgW", 0), "imgH", r.num("imgH", 0),
                        "time", LocalDateTime.now().format(Store.TIME)));
            }
            return ok(obj());
        });
        s.route("/zp2/api/sys/feedback/markCompanyLoc", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            synchronized (st) {
                feedback(c, "markCompanyLoc").add(obj("contactPerson", r.str("contactPerson"), "phone", r.str("phone"), "mobile", r.str("mobile"), "wx", r.str("wx"),
                        "time", LocalDateTime.now().format(Store.TIME)));
            }
            return ok(obj());
        });
        s.route("/cmo/ui/g/com/update", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return uiErr("请先登录");
            if (r.p.containsKey("logo") && !r.str("logo").isEmpty() && !st.uploads.containsKey(r.str("logo"))) return uiErr("Logo未上传");
            synchronized (st) {
                for (String k : new String[]{"logo", "wx", "contact", "phone", "mobile", "email", "addr", "brief"}) if (r.p.containsKey(k)) c.put(k, r.str(k));
                for (String k : new String[]{"wxKeep", "phoneKeep", "mobileKeep", "emailKeep"}) if (r.p.containsKey(k)) c.put(k, r.flag(k));
            }
            return obj("success", true, "msg", "保存成功");
        });
        s.route("/zp2/api/com/update", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            if (r.p.containsKey("properity")) {
                if (st.dictName("property", r.p.get("properity")).isEmpty()) return err(400, "请选择企业性质");
                synchronized (st) {
                    c.put("property", r.num("properity", 0));
                }
            }
            return ok(obj());
        });
        s.route("/com/infoEdit", r -> {
            JSONObject c = up2(st, r);
            if (c == null) return obj("resultCode", 100, "resultMsg", "帐号或密码错误");
            String v = r.str("str");
            int tp = r.num("tp", 0);
            String key = tp == 1 ? "industryIds" : tp == 3 ? "workers" : tp == 4 ? "addr" : tp == 5 ? "brief" : tp == 6 ? "contact" : null;
            if (key == null) return obj("resultCode", 100, "resultMsg", "参数错误");
            if (v.isEmpty()) return obj("resultCode", 100, "resultMsg", tp == 5 ? "请填写公司简介" : tp == 4 ? "请填写公司地址" : tp == 6 ? "请填写联系人" : "请选择");
            if (tp == 3 && st.dictName("workers", v).isEmpty() || tp == 1 && st.dictName("industry", v.split(",")[0]).isEmpty()) return obj("resultCode", 100, "resultMsg", "请选择");
            synchronized (st) {
                c.put(key, tp == 3 ? (Object) Integer.valueOf(v) : v);
            }
            return obj("resultCode", 999, "resultMsg", "修改成功");
        });
        s.route("/com/logoEdit", r -> {
            JSONObject c = up2(st, r);
            if (c == null) return obj("resultCode", 100, "resultMsg", "帐号或密码错误");
            JSONObject f = base64File(r.str("str"));
            if (f == null) return obj("resultCode", 100, "resultMsg", "请选择图片");
            String name = upload(st, f, 3).getString("fileName");
            synchronized (st) {
                c.put("logo", name);
            }
            return obj("resultCode", 999, "resultMsg", "修改成功", "logo", name);
        });

        // ---- company photos: list, add, delete, reorder (job 76)
        s.route("/ac/showList", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(100, "请先登录");
            JSONArray list = new JSONArray();
            for (Object o : shows(st, c)) {
                JSONObject sh = (JSONObject) o;
                list.add(obj("id", sh.getInteger("id"), "comId", c.getString("comId"), "imageUrl", sh.getString("imageUrl"), "paixu", sh.getIntValue("paixu")));
            }
            return e999(obj("list", list));
        });
        s.route("/ac/submitShow", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(100, "请先登录");
            List<String> names = new ArrayList<>();
            for (String n : r.str("imageUrl").split(";")) if (!n.isBlank()) names.add(n.trim());
            if (names.isEmpty()) return err(100, "请选择图片");
            for (String n : names) if (!st.uploads.containsKey(n)) return err(100, "图片未上传");
            synchronized (st) {
                JSONArray list = shows(st, c);
                if (r.num("tp", 0) == 1) {
                    JSONObject sh = byId(list, r.num("id", 0));
                    if (sh == null) return err(100, "图片不存在");
                    sh.put("imageUrl", names.get(0));
                    if (r.p.containsKey("paixu")) sh.put("paixu", r.num("paixu", 0));
                } else {
                    for (String n : names) {
                        list.add(obj("id", (int) st.ids.incrementAndGet(), "comId", c.getString("comId"), "imageUrl", n, "paixu", list.size() + 1));
                    }
                }
                list.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("paixu")));
            }
            return obj("code", 999, "msg", "保存成功");
        });
        s.route("/ac/delShow", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(100, "请先登录");
            synchronized (st) {
                JSONArray list = shows(st, c);
                JSONObject sh = byId(list, r.num("id", 0));
                if (sh == null) return err(100, "图片不存在");
                list.remove(sh);
            }
            return obj("code", 999, "msg", "删除成功");
        });
        s.route("/cmo/ui/g/com/show/paixu", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return uiErr("请先登录");
            List<Integer> ids = new ArrayList<>();
            if (r.p.getJSONArray("ids") != null) for (Object id : r.p.getJSONArray("ids")) if (id != null) ids.add(((Number) id).intValue());
            synchronized (st) {
                JSONArray list = shows(st, c);
                if (ids.size() != list.size()) return uiErr("排序数据不完整");
                for (int i = 0; i < ids.size(); i++) {
                    JSONObject sh = byId(list, ids.get(i));
                    if (sh == null) return uiErr("图片不存在");
                    sh.put("paixu", i + 1);
                }
                list.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("paixu")));
            }
            return obj("success", true, "msg", "排序已保存");
        });

        // ---- business licence and its public switch (job 77)
        s.route("/cmo/ui/app/com/license/edit", r -> {
            JSONObject c = me(st, r, Store.COM);
            return c == null ? uiErr("请先登录") : ui(obj("com", v1Com(st, c)));
        });
        s.route("/cmo/ui/app/com/license/update", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return uiErr("请先登录");
            JSONObject d = r.p.getJSONObject("data");
            if (d == null) return uiErr("参数错误");
            String file = d.getString("file");
            if (file != null && !st.uploads.containsKey(file)) return uiErr("营业执照未上传");
            synchronized (st) {
                if (file != null) license(c, file);
                if (d.containsKey("keep")) c.put("licenseKeep", d.getBooleanValue("keep"));
            }
            return obj("success", true, "msg", "保存成功");
        });
        s.route("/ac/submitLicense", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(100, "请先登录");
            JSONObject f = base64File(r.str("image64"));
            if (f == null) return err(100, "请选择图片");
            String name = upload(st, f, 4).getString("fileName");
            synchronized (st) {
                license(c, name);
            }
            return obj("code", 999, "msg", "上传成功，请等待审核", "license", name);
        });

        // ---- VIP payment: the order of /api/pay/wxpay for WeChat Pay; the server never marks it paid by itself (job 79)
        s.route("/cmo/api/pay/wxpay", r -> {
            JSONObject c = me(st, r, Store.COM), d = r.p.getJSONObject("data");
            if (c == null) return uiErr("请先登录");
            if (d == null || d.getIntValue("amount") <= 0) return uiErr("请选择支付金额");
            if (!c.getString("comId").equals(d.getString("comId"))) return uiErr("帐号信息不一致");
            // WeChat Pay issues the prepay id from its own order API; this stub makes one up from
            // the local time and the store's counter and never contacts WeChat Pay.
            String prepay = "wx" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + st.ids.incrementAndGet();
            JSONObject vo = obj("prepayId", prepay, "noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign covers only the prepay id, nonce and timestamp, joined and passed to
            // Store.encode. WeChat Pay's app payment signature also covers the app id and is made
            // with the merchant's key.
            vo.put("sign", Store.encode(prepay + vo.getString("noncestr") + vo.getString("timestamp")));
            synchronized (st) {
                JSONArray orders = c.getJSONArray("payOrders");
                if (orders == null) c.put("payOrders", orders = new JSONArray());
                orders.add(obj("prepayId", prepay, "amount", d.getIntValue("amount"), "paid", false, "createTime", LocalDateTime.now().format(Store.TIME)));
            }
            return ui(obj("vo", vo));
        });

        // ---- the recruiting QR code and the order of a printed one (job 80)
        s.route("/zp2/app/com/zpQr", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            return ok(obj("qr", qrPng("https://m.jobsite.example/Company/Info/View" + c.getString("comId") + ".html"), "logoUrl", st.logoUrl(c),
                    "comName", c.getString("comName"), "username", c.getString("username")));
        });
        s.route("/zp2/app/com/zpQr/apply", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            if (!c.getString("username").equalsIgnoreCase(r.str("username"))) return err(400, "帐号信息不一致");
            synchronized (st) {
                JSONArray a = feedback(c, "zpQrApply");
                if (!a.isEmpty()) return err(400, "您已申请过，请等待客服联系");
                a.add(obj("comName", r.str("comName"), "username", r.str("username"), "time", LocalDateTime.now().format(Store.TIME)));
            }
            return ok(obj());
        });

        // ---- the older company page (ComView): the company by its number, with its photos and online jobs (job 82)
        s.route("/front/com", r -> {
            JSONObject c = st.coms.get("c" + r.num("int1", 0));
            if (c == null) return obj();
            JSONObject d = obj("comId", c.getString("comId"), "logo", nz(c.getString("logo")), "com", c.getString("comName"), "vip", vipActive(c),
                    "vipYears", vipActive(c) ? 1 : 0, "property", st.dictName("property", c.getInteger("property")), "industry", industryStr(st, c),
                    "workers", st.dictName("workers", c.getInteger("workers")), "contact", c.getString("contact"), "tel", nz(c.getString("phone")),
                    "phoneKeep", c.getBooleanValue("phoneKeep"), "mobile", nz(c.getString("mobile")), "mobileKeep", c.getBooleanValue("mobileKeep"),
                    "email", nz(c.getString("email")), "emailKeep", c.getBooleanValue("emailKeep"), "memo", nz(c.getString("brief")), "address", nz(c.getString("addr")),
                    "lat", c.getString("lat"), "lng", c.getString("lng"));
            JSONArray pics = new JSONArray(), jobs = new JSONArray();
            for (Object o : shows(st, c)) pics.add(((JSONObject) o).getString("imageUrl"));
            for (JSONObject j : onlineJobs(st, j -> j.getString("comId").equals(c.getString("comId")))) {
                jobs.add(obj("jobId", j.getInteger("jobId"), "job", j.getString("jobName"), "time", Store.dayStr(Store.time(j, "updateTime")),
                        "works", worksStr(st, j.getIntValue("works")), "edu", edusStr(st, j), "sex", sexStr(j.getIntValue("sex")), "minAge", j.getIntValue("minAge"),
                        "maxAge", j.getIntValue("maxAge"), "salary", Store.deal(j.getIntValue("dealMin"), j.getIntValue("dealMax")), "worksId", j.getIntValue("works"),
                        "eduId", j.getIntValue("edus"), "sexId", j.getIntValue("sex")));
            }
            d.put("showList", pics);
            d.put("jobList", jobs);
            return d;
        });

        // ---- the resume library (ResumeLibView): the résumés the company saved (/app/collectResume), newest first (job 82)
        s.route("/com/resumeLib", r -> {
            JSONObject c = up2(st, r);
            if (c == null) return obj("code", 100, "msg", "帐号或密码错误");
            List<JSONObject> saved;
            synchronized (st) {
                saved = st.resumeCollects.values().stream().filter(f -> c.getString("comId").equals(f.getString("comId")))
                        .sorted(Comparator.comparing((JSONObject f) -> Store.time(f, "addTime")).reversed()).collect(Collectors.toList());
            }
            JSONArray list = new JSONArray();
            for (JSONObject f : saved) {
                JSONObject p = st.pers.get(f.getString("perId")), x = fullResume(st, f.getString("perId"));
                if (p == null || x == null) continue;
                list.add(obj("id", x.getInteger("id"), "face", x.getBooleanValue("faceKeep") ? "" : nz(p.getString("face")), "sex", p.getBooleanValue("sex") ? 1 : 0,
                        "realname", perName(p, false), "updateTime", millis(x, "updateTime"), "edusStr", st.dictName("edus", p.getInteger("edus")),
                        "worksStr", worksStr(st, x.getIntValue("works")), "salaryStr", Store.deal(x.getIntValue("dealMin"), x.getIntValue("dealMax")),
                        "workWill", String.join("、", willNames(st, x, "workWill"))));
            }
            return e999(obj("list", list));
        });
    }

    // ---- helpers

    /** The seeker's open full-time résumé (the default one first), or null. */
    static JSONObject fullResume(Store st, String perId) {
        return resumesOf(st, perId).stream().filter(x -> x.getIntValue("resumeType") == 1 && !x.getBooleanValue("resumeKeep"))
                .min(Comparator.comparing((JSONObject x) -> !x.getBooleanValue("defaultResume"))).orElse(null);
    }

    /** A QR code of the text as PNG bytes. */
    static byte[] qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Keeps an uploaded file ({fileName, bytes}) as /cmo/upload/uploadImage does (tp 3 logo, 4 licence, 0 other); UploadResult. */
    static JSONObject upload(Store st, JSONObject f, int tp) {
        byte[] bytes = f.getObject("bytes", byte[].class);
        String name = "u" + st.ids.incrementAndGet() + ".jpg";
        int w = 0, h = 0;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (Exception ignored) {
            // not an image the JDK reads: no size
        }
        synchronized (st) {
            st.uploads.put(name, obj("fileName", name, "tp", tp, "bytes", bytes));
        }
        return obj("fileName", name, "fileUrl", "https://www.jobsite.example/UpLoadFiles/Upload/" + name, "imgW", w, "imgH", h);
    }

    /** A base64 image of the legacy uploads as a file, or null. */
    static JSONObject base64File(String b64) {
        if (b64.isEmpty()) return null;
        try {
            return obj("fileName", "image.jpg", "bytes", java.util.Base64.getMimeDecoder().decode(b64));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A new licence: kept, and a company that is not verified waits for review again. */
    static void license(JSONObject c, String file) {
        c.put("license", file);
        c.put("licenseUpdate", LocalDateTime.now().format(Store.TIME));
        if (passStatus(c) != 3) c.put("passStatus", 1);
    }

    /** The company's requests to customer service of one kind. */
    static JSONArray feedback(JSONObject c, String kind) {
        JSONObject fb = c.getJSONObject("feedback");
        if (fb == null) c.put("feedback", fb = new JSONObject(true));
        if (fb.getJSONArray(kind) == null) fb.put(kind, new JSONArray());
        return fb.getJSONArray(kind);
    }

    /** The company's photos ({id, comId, imageUrl, paixu}), in their order. */
    static JSONArray shows(Store st, JSONObject c) {
        synchronized (st) {
            if (c.getJSONArray("shows") == null) c.put("shows", new JSONArray());
            return c.getJSONArray("shows");
        }
    }

    static JSONObject byId(JSONArray list, int id) {
        for (Object o : list) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** A new job of the company (type 1 full-time, 3 part-time): online when the company is verified, else waiting for review. */
    static JSONObject newJob(Store st, JSONObject c, int type) {
        LocalDateTime now = LocalDateTime.now();
        return obj("jobId", (int) st.ids.incrementAndGet(), "comId", c.getString("comId"), "jobType", type, "jobStatus", passStatus(c) == 3 ? 1 : 0,
                "hits", 0, "updateTime", now.format(Store.TIME), "endTime", now.plusMonths(3).with(LocalTime.of(23, 59, 59)).format(Store.TIME),
                "areaIds", c.getJSONArray("areaIds"));
    }

    static boolean sameName(Store st, JSONObject c, String name, int jobId) {
        synchronized (st) {
            return st.jobs.values().stream().anyMatch(j -> j.getString("comId").equals(c.getString("comId")) && name.equals(j.getString("jobName")) && j.getIntValue("jobId") != jobId);
        }
    }

    /** The job's own contacts from a form (contact under the given key; the keep flags as sent). */
    static void contactsOf(Req r, JSONObject j, String contactKey) {
        j.put("contact", r.str(contactKey));
        for (String k : new String[]{"phone", "mobile", "wx"}) {
            j.put(k, r.str(k));
            j.put(k + "Keep", r.flag(k + "Keep"));
        }
    }

    static JSONArray areaIds(Req r) {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= 4; i++) if (r.num("workAreaId" + i, 0) != 0) a.add(r.num("workAreaId" + i, 0));
        return a;
    }

    /** The ids of a big class and a small class by name ("不限" or empty: 0); null when the big one is unknown. */
    static int[] fullClassIds(Store st, String big, String small) {
        JSONObject b = byName(st.dict("fullClass"), big);
        if (b == null) return null;
        JSONObject sm = small.isEmpty() || "不限".equals(small) ? null : byName(b.getJSONArray("children"), small);
        return new int[]{b.getIntValue("id"), sm == null ? 0 : sm.getIntValue("id")};
    }

    static JSONObject byName(JSONArray list, String name) {
        if (list != null) for (Object o : list) if (((JSONObject) o).getString("name").equals(name)) return (JSONObject) o;
        return null;
    }

    /** A dictionary as Options, headed by a 0 "no limit" entry. */
    static JSONArray options(JSONArray dict, String any) {
        JSONArray a = new JSONArray();
        a.add(obj("id", 0, "name", any));
        for (Object o : dict) a.add(obj("id", ((JSONObject) o).getInteger("id"), "name", ((JSONObject) o).getString("name")));
        return a;
    }

    /** The area tree as a flat list of {id, pid, name}. */
    static void flatten(JSONArray tree, int pid, JSONArray out) {
        if (tree == null) return;
        for (Object o : tree) {
            JSONObject n = (JSONObject) o;
            out.add(obj("id", n.getInteger("id"), "pid", pid, "name", n.getString("name")));
            flatten(n.getJSONArray("children"), n.getIntValue("id"), out);
        }
    }

    /** The company's work addresses, the first one made from its own address. */
    static JSONArray addrList(Store st, JSONObject c) {
        synchronized (st) {
            JSONArray list = c.getJSONArray("addrList");
            if (list == null) {
                JSONArray ids = c.getJSONArray("areaIds");
                JSONObject a = obj("id", (int) st.ids.incrementAndGet(), "comId", c.getString("comId"), "detail", c.getString("addr"));
                for (int i = 0; i < 4; i++) a.put("areaId" + (i + 1), ids != null && i < ids.size() ? ids.getInteger(i) : null);
                c.put("addrList", list = new JSONArray());
                list.add(a);
            }
            return list;
        }
    }

    static String areaNames(Store st, JSONObject a) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 4; i++) if (a.getInteger("areaId" + i) != null) names.add(st.dictName("quhua", a.getInteger("areaId" + i)));
        return String.join("", names);
    }

    /** The company of the legacy username/password parameters (UP2). */
    static JSONObject up2(Store st, Req r) {
        return st.check(1, r.str("username"), r.str("password"));
    }

    /** Takes a job offline (2) or deletes it (-1): R999. */
    static JSONObject jobState(Store st, Req r, int status) {
        JSONObject c = up2(st, r), j = c == null ? null : ownJob(st, c, r.num("jid", 0));
        if (c == null) return obj("resultCode", 100, "resultMsg", "帐号或密码错误");
        if (j == null) return obj("resultCode", 100, "resultMsg", "职位不存在");
        synchronized (st) {
            if (status < 0) {
                if (j.getIntValue("jobStatus") == 1) return obj("resultCode", 100, "resultMsg", "请先下线职位");
                st.jobs.remove(j.getInteger("jobId"));
            } else {
                j.put("jobStatus", status);
            }
        }
        return obj("resultCode", 999, "resultMsg", status < 0 ? "删除成功" : "职位已下线");
    }

    static JSONObject ownJob(Store st, JSONObject c, int jobId) {
        JSONObject j = st.jobs.get(jobId);
        return j != null && c.getString("comId").equals(j.getString("comId")) ? j : null;
    }

    /** The company's jobs of any type with this status (1 online; 2: all that are not online), newest first. */
    static List<JSONObject> myJobs(Store st, JSONObject c, int status) {
        synchronized (st) {
            return st.jobs.values().stream().filter(j -> j.getString("comId").equals(c.getString("comId"))
                            && (status == 1 ? j.getIntValue("jobStatus") == 1 : j.getIntValue("jobStatus") != 1))
                    .sorted(Comparator.comparing((JSONObject j) -> Store.time(j, "updateTime")).reversed()).collect(Collectors.toList());
        }
    }

    static LocalDateTime endTime(JSONObject j) {
        return j.getString("endTime") != null ? Store.time(j, "endTime") : Store.time(j, "updateTime").plusMonths(3).with(LocalTime.of(23, 59, 59));
    }

    static long millisOf(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long sendClicks(Store st, JSONObject j) {
        synchronized (st) {
            return st.posts.values().stream().filter(p -> j.getInteger("jobId").equals(p.getInteger("jobId"))).count();
        }
    }

    static String edusStr(Store st, JSONObject j) {
        return j.getIntValue("edus") == 0 ? "学历不限" : st.dictName("edus", j.getInteger("edus"));
    }

    /** "学历/经验/性别" of a full-time job. */
    static String require(Store st, JSONObject j) {
        if (j.getIntValue("jobType") == 3) return "";
        return edusStr(st, j) + "/" + worksStr(st, j.getIntValue("works")) + "/" + sexStr(j.getIntValue("sex"));
    }

    static String partClassName(Store st, JSONObject j) {
        return j.getIntValue("jobType") == 3 ? st.dictName("partClass", j.getInteger("partClass")) : "";
    }

    /** PhJobBaseDTO: the owner's view of a job, with its contacts as the job keeps them. */
    static JSONObject phJob(Store st, JSONObject j, JSONObject c) {
        JSONObject d = jobDTO(st, j);
        d.putAll(obj("jobFlag", j.getIntValue("jobStatus"), "endDate", endTime(j).format(Store.TIME), "lastUpdateTime", Store.time(j, "updateTime").format(Store.TIME),
                "viewClicks", j.getIntValue("hits"), "sendClicks", sendClicks(st, j), "ageStr", ageStr(j.getIntValue("minAge"), j.getIntValue("maxAge")),
                "require", nz(j.getString("brief")), "jobSort", j.getInteger("partClass"), "jobSortStr", partClassName(st, j),
                "address", j.containsKey("addr") ? j.getString("addr") : c.getString("addr"), "workAddr", j.containsKey("addr") ? j.getString("addr") : c.getString("addr")));
        JSONArray area = j.getJSONArray("areaIds");
        for (int i = 0; i < 4; i++) d.put("workAreaId" + (i + 1), area != null && i < area.size() ? area.getInteger(i) : null);
        for (String k : new String[]{"phone", "mobile", "wx", "email"}) {
            JSONObject src = j.containsKey(k) ? j : c;
            d.put(k, nz(src.getString(k)));
            d.put(k + "Keep", src.getBooleanValue(k + "Keep"));
        }
        d.put("contactPerson", j.containsKey("contact") ? j.getString("contact") : c.getString("contact"));
        d.remove("deal");
        d.put("deal", nz(j.getString("deal")));
        d.put("dealType", j.getInteger("dealType"));
        d.put("settlement", j.getInteger("settlement"));
        return d;
    }

    /** PhCompanyBaseDTO. */
    static JSONObject phCom(Store st, JSONObject c) {
        JSONObject d = comDTO(st, c);
        d.putAll(obj("companyName", c.getString("comName"), "contactPerson", c.getString("contact"), "address", c.getString("addr"),
                "companyMemo", c.getString("brief"), "properity", c.getInteger("property"), "username", c.getString("username")));
        for (String k : new String[]{"phone", "mobile", "email", "wx"}) d.put(k, nz(c.getString(k)));
        return d;
    }
}
