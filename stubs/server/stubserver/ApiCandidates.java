package stubserver;

import static stubserver.Api.c1000;
import static stubserver.Api.e999;
import static stubserver.Api.err;
import static stubserver.Api.me;
import static stubserver.Api.nz;
import static stubserver.Api.obj;
import static stubserver.Api.vipActive;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** The endpoints with which a company finds and handles candidates. */
final class ApiCandidates {
    static final String VOICE_URL = "https://www.jobsite.example/UpLoadFiles/Voice/";

    private ApiCandidates() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- save a résumé, complain about it, mark an application unsuitable
        s.route("/app/collectResume", r -> {
            JSONObject c = me(st, r, Store.COM), p = st.pers.get(r.str("perId"));
            if (c == null) return err(401, "请先登录企业帐号");
            if (p == null) return err(404, "简历不存在");
            synchronized (st) {
                for (JSONObject f : st.resumeCollects.values()) {
                    if (c.getString("comId").equals(f.getString("comId")) && p.getString("perId").equals(f.getString("perId"))) return err(101, "您已收藏过该简历");
                }
                int id = (int) st.ids.incrementAndGet();
                st.resumeCollects.put(id, obj("id", id, "comId", c.getString("comId"), "perId", p.getString("perId"), "addTime", now()));
            }
            return e999(obj("msg", "收藏成功"));
        });
        s.route("/cmo/c/complainResume", r -> {
            JSONObject c = me(st, r, Store.COM), p = st.pers.get(r.str("perId"));
            if (c == null) return err(401, "请先登录企业帐号");
            if (p == null) return err(404, "简历不存在");
            if (r.str("reason").isEmpty() && r.str("memo").isEmpty()) return err(400, "请选择投诉原因或者输入备注说明");
            synchronized (st) {
                int id = (int) st.ids.incrementAndGet();
                st.resumeComplaints.put(id, obj("id", id, "comId", c.getString("comId"), "perId", p.getString("perId"), "reason", r.str("reason"),
                        "memo", r.str("memo"), "createTime", now()));
            }
            return obj("code", 1000, "msg", "投诉已提交，我们会尽快处理");
        });
        s.route("/app/wrongPostResume", r -> {
            JSONObject c = me(st, r, Store.COM), p = st.posts.get(r.num("msgId", 0));
            if (c == null) return err(401, "请先登录企业帐号");
            if (p == null || !c.getString("comId").equals(p.getString("comId"))) return err(404, "应聘记录不存在");
            synchronized (st) {
                p.put("postStatus", 4);
            }
            return e999(obj("msg", "已标记为不合适"));
        });

        // ---- invite to an interview, after /app/checkInvite
        s.route("/app/invite", r -> {
            JSONObject c = me(st, r, Store.COM), x = st.resumes.get(r.num("id", 0)), j = st.jobs.get(r.num("jobId", 0));
            if (c == null) return err(401, "请先登录企业帐号");
            if (!vipActive(c)) return err(113, "您好，邀请面试需要升级VIP会员");
            if (x == null || x.getBooleanValue("resumeKeep")) return err(404, "简历不存在");
            if (j == null || !c.getString("comId").equals(j.getString("comId")) || j.getIntValue("jobStatus") != 1) return err(404, "职位不存在或已下线");
            LocalDateTime time;
            try {
                time = LocalDateTime.parse(r.str("time"), DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
            } catch (DateTimeParseException e) {
                return err(400, "面试日期或时间不正确");
            }
            for (String k : new String[]{"comName", "contact", "phone", "address"}) if (r.str(k).isEmpty()) return err(400, "请填写完整的面试信息");
            synchronized (st) {
                int id = (int) st.ids.incrementAndGet();
                JSONObject i = obj("id", id, "comId", c.getString("comId"), "perId", x.getString("perId"), "resumeId", x.getInteger("id"),
                        "jobId", j.getInteger("jobId"), "jobName", j.getString("jobName"), "title", "邀请面试：" + j.getString("jobName"),
                        "time", time.format(Store.TIME), "comName", r.str("comName"), "contact", r.str("contact"), "phone", r.str("phone"),
                        "email", r.str("email"), "address", r.str("address"), "msgId", r.num("msgId", 0), "chatStatus", 1, "createTime", now());
                st.invites.put(id, i);
                JSONObject post = st.posts.get(r.num("msgId", 0));
                if (post != null && c.getString("comId").equals(post.getString("comId"))) post.put("postStatus", 3);
            }
            return e999(obj("msg", "面试邀请已发送"));
        });

        // ---- notes on a résumé, text and voice; the résumé view lists them (remarkList)
        s.route("/cmo/upload/uploadVoice", r -> {
            if (me(st, r, Store.COM) == null) return err(401, "请先登录企业帐号");
            JSONObject file = r.p.getJSONObject("file");
            byte[] bytes = file == null ? null : file.getBytes("bytes");
            if (bytes == null || bytes.length == 0) return err(400, "录音文件为空");
            String given = nz(file.getString("fileName")), ext = given.contains(".") ? given.substring(given.lastIndexOf('.')) : ".amr";
            String name = "v" + st.ids.incrementAndGet() + ext;
            st.voices.put(name, bytes);
            return c1000(obj("fileName", name, "fileUrl", VOICE_URL + name));
        });
        s.route("/UpLoadFiles/Voice/", r -> {
            byte[] bytes = st.voices.get(r.tail);
            return bytes == null ? err(404, "文件不存在") : bytes;
        });
        s.route("/cmo/c/saveResumeRemark", r -> {
            JSONObject c = me(st, r, Store.COM), x = st.resumes.get(r.num("resumeId", 0));
            if (c == null) return err(401, "请先登录企业帐号");
            if (x == null) return err(404, "简历不存在");
            boolean voice = r.flag("voice");
            String text = r.str("remark"), file = r.str("voiceFile");
            if (voice ? !st.voices.containsKey(file) : text.isEmpty()) return err(400, voice ? "录音文件不存在" : "内容不能为空");
            synchronized (st) {
                JSONObject m = r.num("id", 0) == 0 ? null : st.remarks.get(r.num("id", 0));
                if (r.num("id", 0) != 0 && (m == null || !c.getString("comId").equals(m.getString("comId")))) return err(404, "备注不存在");
                if (m == null) {
                    int id = (int) st.ids.incrementAndGet();
                    m = obj("id", id, "comId", c.getString("comId"), "resumeId", x.getInteger("id"), "createTime", now());
                    st.remarks.put(id, m);
                }
                m.putAll(obj("voice", voice, "remark", voice ? "" : text, "voiceFile", voice ? file : "", "updateTime", now()));
                return c1000(m.getInteger("id"));
            }
        });
        s.route("/cmo/c/removeResumeRemark", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录企业帐号");
            synchronized (st) {
                JSONObject m = st.remarks.get(r.num("id", 0));
                if (m == null || !c.getString("comId").equals(m.getString("comId"))) return err(404, "备注不存在");
                st.remarks.remove(m.getInteger("id"));
            }
            return c1000(null);
        });
    }

    /** RemarkModel list: the company's own notes on the résumé, the latest first. */
    static JSONArray remarkList(Store st, String comId, JSONObject x) {
        List<JSONObject> mine;
        synchronized (st) {
            mine = st.remarks.values().stream().filter(m -> comId.equals(m.getString("comId")) && x.getInteger("id").equals(m.getInteger("resumeId")))
                    .sorted(Comparator.comparing((JSONObject m) -> Store.time(m, "updateTime")).thenComparing(m -> m.getInteger("id")).reversed())
                    .map(m -> {
                        JSONObject v = new JSONObject(true);
                        v.putAll(m);
                        v.put("voiceUrl", m.getBooleanValue("voice") ? VOICE_URL + m.getString("voiceFile") : "");
                        v.put("updateTimeStr", Store.time(m, "updateTime").format(Store.TIME));
                        return v;
                    }).collect(Collectors.toList());
        }
        JSONArray out = new JSONArray();
        out.addAll(mine);
        return out;
    }

    static String now() {
        return LocalDateTime.now().format(Store.TIME);
    }
}
