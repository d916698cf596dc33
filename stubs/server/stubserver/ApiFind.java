/*
 * Registers stub route handlers on a StubServer that read and change the in-memory maps of its
 * shared Store: listing a person's resumes, applying to a job, saving a job, building share cards,
 * uploading complaint pictures and filing complaints, looking up a company licence, and listing
 * famous companies and enabled videos. Each handler writes to the Store's maps only inside a
 * synchronized block on the Store, and takes new record ids from its ids counter. A repeated
 * application returns error 100, and a repeated save returns result 2. The showList and shares
 * helpers build the JSON arrays that handlers return.
 */
package stubserver;

import static stubserver.Api.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The endpoints with which a person finds jobs and companies. */
final class ApiFind {
    static final String SHOW_URL = "https://www.jobsite.example/Uploadfiles/Template/Show/";

    private ApiFind() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- apply to a job and save it
        s.route("/app/listPostableResume", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            JSONArray list = new JSONArray();
            for (JSONObject x : resumesOf(st, per.getString("perId"))) {
                list.add(obj("id", x.getInteger("id"), "resumeName", x.getString("resumeName"), "defaultResume", x.getBooleanValue("defaultResume")));
            }
            return e999(obj("list", list));
        });
        s.route("/app/post", r -> {
            JSONObject per = me(st, r, Store.PER), x = st.resumes.get(r.num("resumeId", 0)), j = st.jobs.get(r.num("jobId", 0));
            if (per == null) return err(401, "请先登录");
            if (x == null || !per.getString("perId").equals(x.getString("perId"))) return err(404, "简历不存在");
            if (j == null || j.getIntValue("jobStatus") != 1) return err(404, "职位不存在或已下线");
            synchronized (st) {
                for (JSONObject p : st.posts.values()) {
                    if (x.getInteger("id").equals(p.getInteger("resumeId")) && j.getInteger("jobId").equals(p.getInteger("jobId"))) {
                        return err(100, "您已投递过该职位");
                    }
                }
                int id = (int) st.ids.incrementAndGet();
                st.posts.put(id, obj("id", id, "perId", per.getString("perId"), "resumeId", x.getInteger("id"), "jobId", j.getInteger("jobId"),
                        "comId", j.getString("comId"), "postStatus", 1, "createTime", LocalDateTime.now().format(Store.TIME)));
                j.put("posts", j.getIntValue("posts") + 1);
            }
            return e999(obj("msg", "投递成功"));
        });
        s.route("/per/collect", r -> {
            String perId = r.str("perId");
            JSONObject j = st.jobs.get(r.num("jobId", 0));
            if (!st.pers.containsKey(perId) || j == null) return obj("result", 0);
            synchronized (st) {
                for (JSONObject f : st.collects.values()) {
                    if (perId.equals(f.getString("perId")) && j.getInteger("jobId").equals(f.getInteger("jobId"))) return obj("result", 2);
                }
                int id = (int) st.ids.incrementAndGet();
                st.collects.put(id, obj("id", id, "perId", perId, "jobId", j.getInteger("jobId"), "comId", j.getString("comId"),
                        "addTime", LocalDateTime.now().format(Store.TIME)));
            }
            return obj("result", 1);
        });

        // ---- share posters of a job and of a company: a link card and the poster images
        s.route("/zp2/app/job/share/", r -> {
            JSONObject j = st.jobs.get(parse(r.tail));
            if (j == null || j.getIntValue("jobStatus") != 1) return err(404, "职位不存在或已下线");
            JSONObject c = st.coms.get(j.getString("comId"));
            String deal = j.getIntValue("jobType") == 3 ? nz(j.getString("deal")) + st.dictName("dealType", j.getInteger("dealType"))
                    : Store.deal(j.getIntValue("dealMin"), j.getIntValue("dealMax"));
            return ok(obj("list", shares(st, c, "job/" + j.getInteger("jobId"), "招聘：" + j.getString("jobName"), c.getString("comName") + " " + deal)));
        });
        s.route("/zp2/app/com/share/", r -> {
            JSONObject c = st.coms.get(r.tail);
            if (c == null) return err(404, "企业不存在");
            List<String> names = new ArrayList<>();
            for (JSONObject j : onlineJobs(st, j -> j.getString("comId").equals(r.tail))) names.add(j.getString("jobName"));
            return ok(obj("list", shares(st, c, "com/" + r.tail, c.getString("comName") + "正在招聘", names.isEmpty() ? nz(c.getString("brief")) : String.join("、", names))));
        });

        // ---- complain about a job with uploaded pictures
        s.route("/cmo/upload/uploadImage", r -> {
            Object f = r.p.get("file");
            if (!(f instanceof JSONObject)) return err(400, "请选择图片");
            String name = "u" + st.ids.incrementAndGet() + ".jpg";
            synchronized (st) {
                st.uploads.put(name, obj("fileName", name, "tp", r.num("tp", 0), "bytes", ((JSONObject) f).get("bytes")));
            }
            return c1000(obj("fileName", name, "fileUrl", "https://www.jobsite.example/UpLoadFiles/Upload/" + name));
        });
        s.route("/cmo/ui/g/com/job/tousu/", r -> {
            JSONObject j = st.jobs.get(parse(r.tail));
            if (j == null) return uiErr("职位不存在");
            if (r.num("reasonId", 0) == 0 && r.str("content").isEmpty()) return uiErr("请选择投诉原因或者输入备注说明");
            List<String> pics = new ArrayList<>();
            for (String p : r.str("pics").split("[,;]")) if (!p.isBlank()) pics.add(p.trim());
            synchronized (st) {
                for (String p : pics) if (!st.uploads.containsKey(p)) return uiErr("图片不存在：" + p);
                int id = (int) st.ids.incrementAndGet();
                Store.Session who = r.session();
                st.tousus.put(id, obj("id", id, "jobId", j.getInteger("jobId"), "comId", j.getString("comId"), "reasonId", r.num("reasonId", 0),
                        "content", r.str("content"), "mobile", r.str("mobile"), "pics", pics, "by", who == null ? "" : who.role() + ":" + who.id(),
                        "time", LocalDateTime.now().format(Store.TIME)));
            }
            return ui(null);
        });

        // ---- a company's business licence: RAW, empty when none is on file
        s.route("/ap/license", r -> {
            JSONObject c = st.coms.get(r.str("comId"));
            JSONObject l = c == null ? null : st.licenses.get(c.getString("comId"));
            if (l == null || passStatus(c) != 3) return new JSONObject();
            JSONObject o = new JSONObject(true);
            o.putAll(l);
            o.remove("comId");
            o.put("pic", nz(c.getString("license")).isEmpty() ? "" : "https://www.jobsite.example/UpLoadFiles/License/" + c.getString("license"));
            return o;
        });

        // ---- famous companies and recruitment videos, from the 便民 page
        s.route("/cmo/ui/g/com/mingqi/list_v1", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object id : st.config.getJSONArray("mingqi")) {
                JSONObject c = st.coms.get(String.valueOf(id));
                if (c != null && passStatus(c) == 3) rows.add(comItem(st, c));
            }
            return ui(obj("page", Store.page(rows, r.num("pageNum", 1), PAGE)));
        });
        s.route("/cmo/ui/g/other/shipin/index", r -> {
            List<JSONObject> rows = st.config.getJSONArray("shipin").toJavaList(JSONObject.class);
            rows.removeIf(a -> !a.getBooleanValue("enabled"));
            rows.sort(Comparator.comparing(a -> a.getIntValue("sortOrder")));
            return ui(obj("list", rows));
        });
    }

    /** The stored photos of a company as PhCompanyShowDTO, in their order (job and company detail). */
    static JSONArray showList(JSONObject c) {
        JSONArray out = new JSONArray();
        if (c == null || c.getJSONArray("shows") == null) return out;
        List<JSONObject> shows = c.getJSONArray("shows").toJavaList(JSONObject.class);
        shows.sort(Comparator.comparing(x -> x.getIntValue("paixu")));
        for (JSONObject x : shows) {
            out.add(obj("ncid", x.getInteger("id"), "comid", c.getString("comId"), "imageurl", x.getString("imageUrl"), "imagename", x.getString("imageUrl"),
                    "paixu", x.getIntValue("paixu"), "video", false, "videoUrl", "", "fullImgUrl", SHOW_URL + x.getString("imageUrl")));
        }
        return out;
    }

    /** A page link of the mobile site and a poster image per template, for the company's share sheet. */
    static JSONArray shares(Store st, JSONObject c, String page, String title, String content) {
        String url = "https://m.jobsite.example/" + page;
        JSONArray list = new JSONArray();
        list.add(obj("type", 1, "demo", "https://www.jobsite.example/zp2/app/poster/" + page + "/link.png", "link_title", title, "link_content", content,
                "link_img", st.logoUrl(c), "link_url", url));
        for (int i = 1; i <= 2; i++) {
            list.add(obj("type", 2, "demo", "https://www.jobsite.example/zp2/app/poster/" + page + "/" + i + ".png", "link_title", title,
                    "link_content", content, "link_img", st.logoUrl(c), "link_url", url));
        }
        return list;
    }
}
