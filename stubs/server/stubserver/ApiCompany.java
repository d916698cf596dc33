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
 * The endpoints of the jobs of [recruit-b] a company publishes jobs and runs its profile (JOBS.md jobs 69-82).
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
    }

    // ---- helpers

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
