/*
 * Answers the app's HTTP routes from the in-memory Store: register binds each path to a handler,
 * which reads parameters and the session from Req, filters and sorts Store's maps and shapes the
 * result with the DTO helpers. Each answer is wrapped in one of four envelopes, or returned bare.
 * Lists are sorted newest updateTime first and cut into pages of PAGE (15) rows; resumePage
 * reports the next page number to ask for. The handlers' own writes to the shared Store (hit
 * counts, résumé views, VIP clicks, WeChat binding, the per-account "_revealed" list that later
 * detail requests check) happen inside synchronized (st).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;

/**
 * The endpoints and the views they answer with. Envelopes: {@link #ok} (zp2, code 200),
 * {@link #ui} (/cmo/ui, success), {@link #c1000} (/cmo code 1000), {@link #e999} (legacy code 999); RAW answers are
 * bare arrays or objects.
 */
final class Api {
    static final int PAGE = 15;

    private Api() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- auth and launch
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
            if (r.flag("fetchLastResume")) d.put("lastResumePage", resumePage(st, 1, x -> true, r.num("lastResume_pageNum", 1)));
            if (r.flag("fetchRecommendResume")) {
                Set<Integer> wanted = who != null && Store.COM.equals(who.role()) ? jobClasses(st, who.id()) : Set.of();
                d.put("recommendResumePage", resumePage(st, 1, x -> resumeMatches(wanted, x), r.num("recommendResume_pageNum", 1)));
            }
            return ok(d);
        });

        // ---- the company profile the application refreshes at start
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

        // ---- what the home feed leads to: job list and detail, company list and detail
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
            JSONObject d = obj("job", jobDTO(st, j), "com", comDTO(st, c), "showList", ApiFind.showList(c));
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
            JSONObject d = obj("com", comDTO(st, c), "showList", ApiFind.showList(c), "jobList", jobs);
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

        // ---- the other lists of the home tab: résumés, part-time jobs
        s.route("/zp2/api/resume/full/list", r -> {
            Store.Session who = r.session();
            String comId = who != null && Store.COM.equals(who.role()) ? who.id() : null, key = r.str("key");
            int big = r.num("bigClassId", 0), small = r.num("smallClassId", 0), jobId = r.num("jobId", 0);
            JSONObject job = st.jobs.get(jobId);
            Set<Integer> wanted = !r.flag("recommend") ? null : comId == null ? Set.of()
                    : job != null && comId.equals(job.getString("comId")) ? new HashSet<>(Arrays.asList(job.getInteger("jobClass1"), job.getInteger("jobClass2"))) : jobClasses(st, comId);
            Predicate<JSONObject> f = x -> (comId == null || !ApiResume.blocks(st, x, comId)) && (wanted == null || resumeMatches(wanted, x)) && (big == 0 || resumeMatches(Set.of(big), x))
                    && (small == 0 || resumeMatches(Set.of(small), x)) && (key.isEmpty() || key.equals(x.getString("id")) || resumeText(st, x).contains(key));
            JSONObject d = obj("page", resumePage(st, 1, f, r.num("pageNum", 1)));
            if (r.flag("fetchFullClass")) d.put("fullClassList", Store.tree(st.dict("fullClass"), 0, true));
            if (r.flag("fetchJobs")) {
                JSONArray jobs = new JSONArray();
                if (comId != null) for (JSONObject j : onlineJobs(st, j -> j.getString("comId").equals(comId))) jobs.add(jobDTO(st, j));
                d.put("jobList", jobs);
            }
            return ok(d);
        });
        s.route("/cmo/ui/g/per/partResume/list", r -> {
            String pc = r.str("partClass");
            JSONObject d = obj("page", resumePage(st, 2, x -> pc.isEmpty() || willNames(st, x, "workWill").contains(pc), r.num("pageNum", 1)));
            if (r.flag("fetchPartClass")) d.put("partClassList", st.dict("partClass"));
            return ui(d);
        });
        s.route("/cmo/ui/g/com/partJob/list", r -> {
            String pc = r.str("partClass");
            List<JSONObject> rows;
            synchronized (st) {
                rows = st.jobs.values().stream().filter(j -> j.getIntValue("jobType") == 3 && j.getIntValue("jobStatus") == 1
                                && (pc.isEmpty() || pc.equals(st.dictName("partClass", j.getInteger("partClass")))))
                        .sorted(Comparator.comparing((JSONObject j) -> Store.time(j, "updateTime")).reversed()).collect(Collectors.toList());
            }
            JSONObject p = Store.page(rows, r.num("pageNum", 1), PAGE);
            p.put("list", p.getJSONArray("list").stream().map(o -> {
                JSONObject j = (JSONObject) o;
                return obj("jobId", j.getInteger("jobId"), "jobName", j.getString("jobName"), "updateTimeStr", Store.dayStr(Store.time(j, "updateTime")),
                        "deal", nz(j.getString("deal")), "dealTypeStr", st.dictName("dealType", j.getInteger("dealType")),
                        "settlementStr", st.dictName("settlement", j.getInteger("settlement")), "comName", st.coms.get(j.getString("comId")).getString("comName"), "distanceStr", "");
            }).collect(Collectors.toList()));
            JSONObject d = obj("page", p);
            if (r.flag("fetchPartClass")) d.put("partClassList", st.dict("partClass"));
            return ui(d);
        });

        // ---- a résumé as a company sees it, its contacts (VIP) and the invitation check (VIP)
        s.route("/cmo/ui/g/per/resume/detail/", r -> {
            String[] ids = r.tail.split("/");
            JSONObject x = st.resumes.get(parse(ids[0]));
            Store.Session who = r.session();
            boolean owner = x != null && who != null && Store.PER.equals(who.role()) && who.id().equals(x.getString("perId"));
            if (x == null || x.getBooleanValue("resumeKeep") && !owner) return uiErr("该简历不存在或已设为保密");
            boolean com = who != null && Store.COM.equals(who.role());
            if (com && ApiResume.blocks(st, x, who.id())) return uiErr("该简历不存在或已设为保密");
            if (com) synchronized (st) {
                x.put("hits", x.getIntValue("hits") + 1);
                st.views.add(obj("resumeId", x.getInteger("id"), "comId", who.id(), "time", LocalDateTime.now().format(Store.TIME)));
            }
            boolean seen = owner || com && (revealed(st, who, "resume" + x.getInteger("id")) || applied(st, who.id(), x, ids.length > 1 ? parse(ids[1]) : 0));
            return ui(obj("resume", resumeVO(st, x, owner, seen), "contacts", contactsDTO(st, x, seen, com ? st.account(who) : null), "remarkList", com ? ApiCandidates.remarkList(st, who.id(), x) : new JSONArray()));
        });
        s.route("/cmo/ui/g/com/viewContacts/", r -> {
            String[] ids = r.tail.split("/");
            JSONObject x = st.resumes.get(parse(ids[0])), c = me(st, r, Store.COM);
            if (c == null) return uiErr("请先登录企业帐号");
            if (x == null || x.getBooleanValue("resumeKeep")) return uiErr("该简历不存在或已设为保密");
            String what = "resume" + x.getInteger("id");
            if (!revealed(st, r.session(), what) && !applied(st, c.getString("comId"), x, ids.length > 1 ? parse(ids[1]) : 0)) {
                synchronized (st) {
                    String code = !c.getBooleanValue("vip") ? "vip" : !vipActive(c) ? "xufei" : c.getIntValue("vipClicks") <= 0 ? "kf" : null;
                    if (code != null) return ui(obj("success", false, "code", code, "phoneKeep", x.getBooleanValue("phoneKeep"), "msg", code.equals("vip")
                            ? "您好，查看简历联系方式需要升级VIP会员" : code.equals("xufei") ? "您的VIP会员已到期，续费后可查看简历联系方式" : "您的简历查看次数已用完，请联系客服"));
                    c.put("vipClicks", c.getIntValue("vipClicks") - 1);
                }
                reveal(st, r.session(), what);
            }
            return ui(contactsDTO(st, x, true, c));
        });
        s.route("/app/checkInvite", r -> {
            JSONObject c = me(st, r, Store.COM), x = st.resumes.get(r.num("id", 0));
            if (c == null) return err(401, "请先登录");
            if (x == null) return err(404, "简历不存在");
            if (!vipActive(c)) return err(113, "您好，邀请面试需要升级VIP会员");
            JSONArray jobs = new JSONArray();
            synchronized (st) {
                for (JSONObject j : st.jobs.values()) {
                    if (j.getString("comId").equals(c.getString("comId")) && j.getIntValue("jobStatus") == 1) jobs.add(obj("id", j.getInteger("jobId"), "jobName", j.getString("jobName")));
                }
            }
            if (jobs.isEmpty()) return err(100, "请先发布职位");
            return e999(obj("com", obj("comName", c.getString("comName"), "contact", c.getString("contact"), "phone", nz(c.getString("phone")),
                    "mobile", nz(c.getString("mobile")), "email", nz(c.getString("email")), "address", nz(c.getString("addr"))), "jobList", jobs));
        });

        // ---- the seeker's "Me" tab and what its rows open
        s.route("/cmo/ui/g/per/me", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return uiErr("请先登录");
            List<JSONObject> mine = resumesOf(st, per.getString("perId"));
            mine.sort(Comparator.comparing((JSONObject x) -> !x.getBooleanValue("defaultResume")).thenComparing(x -> x.getIntValue("resumeType"))
                    .thenComparing(Comparator.comparing((JSONObject x) -> Store.time(x, "updateTime")).reversed()));
            return mine.isEmpty() ? uiErr("您还没有简历") : ui(obj("resume", resumeVO(st, mine.get(0), true, true)));
        });
        s.route("/cmo/ui/g/per/resume/manage", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return uiErr("请先登录");
            JSONArray list = new JSONArray();
            for (JSONObject x : resumesOf(st, per.getString("perId"))) {
                list.add(obj("id", x.getInteger("id"), "perId", x.getString("perId"), "resumeType", x.getIntValue("resumeType"), "gzzk", x.getIntValue("gzzk"),
                        "defaultResume", x.getBooleanValue("defaultResume"), "resumeName", x.getString("resumeName"), "wanshanExp", nz(x.getString("workExp")).isEmpty()
                                && workExpList(x).isEmpty(), "wanshanSkill", nz(x.getString("skill")).isEmpty(), "wanshanAppraise", nz(x.getString("appraise")).isEmpty()));
            }
            return ui(obj("list", list));
        });
        s.route("/cmo/ui/g/per/fullResume/edit/", r -> {
            JSONObject x = ownResume(st, r);
            if (x == null) return uiErr("简历不存在");
            JSONObject vo = resumeVO(st, x, true, true);
            return ui(obj("resume", vo, "workExpList", vo.get("workExpList")));
        });
        s.route("/cmo/ui/g/per/resume/privacy/edit/", r -> {
            JSONObject x = ownResume(st, r);
            return x == null ? uiErr("简历不存在") : ui(obj("resume", resumeVO(st, x, true, true), "secretPhoneEnabled", st.config.getBooleanValue("secretPhone")));
        });
        s.route("/app/listPost", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            int status = r.num("postStatus", 0);
            List<JSONObject> rows = new ArrayList<>();
            synchronized (st) {
                for (JSONObject p : st.posts.values()) {
                    JSONObject j = st.jobs.get(p.getInteger("jobId")), c = st.coms.get(p.getString("comId"));
                    if (!per.getString("perId").equals(p.getString("perId")) || status != 0 && p.getIntValue("postStatus") != status || j == null) continue;
                    rows.add(obj("comId", c.getString("comId"), "title", "应聘：" + j.getString("jobName"), "comName", c.getString("comName"),
                            "createTime", millis(p, "createTime"), "postStatus", p.getIntValue("postStatus")));
                }
            }
            rows.sort(Comparator.comparing((JSONObject p) -> p.getLongValue("createTime")).reversed());
            return e999(obj("list", Store.page(rows, r.num("pn", 1), PAGE).get("list")));
        });
        s.route("/ap/collectList", r -> {
            JSONObject per = me(st, r, Store.PER);
            if (per == null) return err(401, "请先登录");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (st) {
                for (JSONObject f : st.collects.values()) {
                    JSONObject j = st.jobs.get(f.getInteger("jobId"));
                    if (!per.getString("perId").equals(f.getString("perId")) || j == null) continue;
                    rows.add(obj("id", f.getInteger("id"), "comId", j.getString("comId"), "comName", st.coms.get(j.getString("comId")).getString("comName"),
                            "jobName", j.getString("jobName"), "addTimeStr", Store.time(f, "addTime").toLocalDate().toString(), "status", j.getIntValue("jobStatus") == 1 ? "招聘中" : "已停止招聘"));
                }
            }
            rows.sort(Comparator.comparing((JSONObject f) -> f.getString("addTimeStr")).reversed());
            return e999(obj("list", Store.page(rows, r.num("pn", 1), PAGE).get("list")));
        });

        // ---- the company's "Me" tab and what it opens, the publish tab, settings
        s.route("/cmo/c/account", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return err(401, "请先登录");
            return c1000(obj("comName", c.getString("comName"), "jobCount", jobCount(st, c, true), "vip", vipActive(c), "passStatus", passStatus(c),
                    "unpassReason", nz(c.getString("unpassReason")), "unpassCall", c.getBooleanValue("unpassCall"), "license", nz(c.getString("license"))));
        });
        s.route("/com/basicInfo", r -> {
            JSONObject c = st.check(1, r.str("un"), r.str("pa"));
            if (c == null) return obj("code", 100, "msg", "帐号或密码错误");
            boolean vip = c.getBooleanValue("vip");
            JSONArray seen = c.getJSONArray("_revealed");
            return e999(obj("info", obj("flag", passStatus(c) == 3 ? 1 : 0, "logo", nz(c.getString("logo")), "contact", c.getString("contact"), "vip", vip ? 1 : 0,
                    "expire", vip && !vipActive(c) ? 1 : 0, "vipStartTime", nz(c.getString("vipStartTime")).replaceFirst(" .*", ""),
                    "vipEndTime", nz(c.getString("vipEndTime")).replaceFirst(" .*", ""), "vipPhoneClicks", c.getIntValue("vipClicks"),
                    "commonPhoneClicks", seen == null ? 0 : seen.stream().filter(o -> String.valueOf(o).startsWith("resume")).count())));
        });
        s.route("/cmo/ui/g/com/edit", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return uiErr("请先登录");
            JSONArray shows = new JSONArray();
            for (Object o : ApiFind.showList(c)) {
                JSONObject x = (JSONObject) o;
                shows.add(obj("id", x.getInteger("ncid"), "comId", c.getString("comId"), "imgUrl", x.getString("imageurl"), "imgName", x.getString("imagename"),
                        "num", x.getIntValue("paixu"), "video", false, "fullImgUrl", x.getString("fullImgUrl")));
            }
            return ui(obj("com", v1Com(st, c), "showList", shows));
        });
        s.route("/cmo/ui/g/com/job/initAdd", r -> {
            JSONObject c = me(st, r, Store.COM);
            if (c == null) return uiErr("请先登录");
            if (passStatus(c) != 3 && jobCount(st, c, false) >= 3) {
                return uiErr("未审核会员最多可以发布3个招聘职位");
            }
            JSONObject city = Store.find(st.dict("quhua"), st.dict.getJSONArray("defaultArea").get(1));
            return ui(obj("com", v1Com(st, c), "workAreaList", Store.tree(city.getJSONArray("children"), city.getInteger("id"), true)));
        });
        s.route("/zp2/app/settings/checkVersion", r -> {
            String client = r.headers.getFirst("client");
            return ok(obj("status", client != null && older(client.replaceFirst("^\\d+[/;]", ""), st.config.getString("appVersion")) ? 1 : 0));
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
                "jobClass", j.getIntValue("jobClass1") + "-" + j.getIntValue("jobClass2"), "dealMin", j.getIntValue("dealMin"), "dealMax", j.getIntValue("dealMax"),
                "edus", j.getIntValue("edus"), "works", j.getIntValue("works"), "sex", j.getIntValue("sex"), "minAge", j.getIntValue("minAge"), "maxAge", j.getIntValue("maxAge"),
                "edusStr", j.getIntValue("edus") == 0 ? "学历不限" : st.dictName("edus", j.getInteger("edus")), "sexStr", sexStr(j.getIntValue("sex")),
                "number", j.getIntValue("number"), "hits", j.getIntValue("hits"), "posts", j.getIntValue("posts"), "bestFlag", j.getBooleanValue("bestFlag"),
                "plainBrief", j.getString("brief"), "htmlBrief", j.getString("brief"), "updateTimeStr", t.format(Store.TIME),
                "flagNew", t.isAfter(LocalDateTime.now().minusDays(3)), "newUpdate", t.isAfter(LocalDateTime.now().minusDays(3)),
                "contact", j.containsKey("contact") ? j.getString("contact") : c.getString("contact"),
                "addr", j.containsKey("addr") ? j.getString("addr") : c.getString("addr"), "chatAddr", j.getString("chatAddr"),
                "workAreaStr", areaStr(st, j.getJSONArray("areaIds")), "deal", nz(j.getString("deal")), "dealTypeStr", st.dictName("dealType", j.getInteger("dealType")),
                "settlementStr", st.dictName("settlement", j.getInteger("settlement")), "jobSortStr", st.dictName("partClass", j.getInteger("partClass"))));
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

    /** A page of open résumés of a type (1 full-time, 2 part-time); its pageNum is the NEXT page to ask for. */
    static JSONObject resumePage(Store st, int type, Predicate<JSONObject> f, int pageNum) {
        List<JSONObject> rows;
        synchronized (st) {
            rows = st.resumes.values().stream().filter(x -> x.getIntValue("resumeType") == type && !x.getBooleanValue("resumeKeep") && f.test(x))
                    .sorted(Comparator.comparing((JSONObject x) -> Store.time(x, "updateTime")).reversed()).collect(Collectors.toList());
        }
        JSONObject p = Store.page(rows, pageNum, PAGE);
        p.put("list", p.getJSONArray("list").stream().map(x -> type == 1 ? resumeItem(st, (JSONObject) x) : partResumeItem(st, (JSONObject) x)).collect(Collectors.toList()));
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
                "faceUrl", faceUrl(p, x, false), "name", perName(p, false), "utimeStr", Store.dayStr(t), "workWillStr", String.join("、", will), "age", age(p),
                "worksStr", worksStr(st, x.getIntValue("works")), "edusStr", st.dictName("edus", p.getInteger("edus")),
                "dealStr", Store.deal(x.getIntValue("dealMin"), x.getIntValue("dealMax")), "plainBrief", x.getString("appraise"));
    }

    /** PartResumeList_VO. */
    static JSONObject partResumeItem(Store st, JSONObject x) {
        JSONObject p = st.pers.get(x.getString("perId"));
        LocalDateTime t = Store.time(x, "updateTime");
        return obj("id", x.getInteger("id"), "perId", p.getString("perId"), "flagNew", t.isAfter(LocalDateTime.now().minusDays(3)), "faceUrl", faceUrl(p, x, false),
                "worksStr", worksStr(st, x.getIntValue("works")), "updateTimeStr", Store.dayStr(t), "workWillStr", String.join("、", willNames(st, x, "workWill")),
                "name", perName(p, false), "sex", p.getBooleanValue("sex"), "age", age(p), "edusStr", st.dictName("edus", p.getInteger("edus")), "plainBrief", nz(x.getString("appraise")));
    }

    /**
     * ResumeVO: the résumé with its strings, counts and per (PerDTO). Name and face follow the seeker's privacy switches unless the
     * owner asks; mobile, email and WeChat only for the owner or a company that has the contacts.
     */
    static JSONObject resumeVO(Store st, JSONObject x, boolean owner, boolean contacts) {
        JSONObject p = st.pers.get(x.getString("perId")), v = new JSONObject(true);
        for (String k : x.keySet()) if (!k.startsWith("_")) v.put(k, x.get(k));
        LocalDateTime t = Store.time(x, "updateTime");
        boolean part = x.getIntValue("resumeType") == 2;
        long posts = 0, invited = 0;
        synchronized (st) {
            Set<Integer> inviteMsgs = new HashSet<>();
            for (JSONObject i : st.invites.values()) {
                if (x.getInteger("id").equals(i.getInteger("resumeId"))) {
                    invited++;
                    inviteMsgs.add(i.getInteger("msgId"));
                }
            }
            for (JSONObject o : st.posts.values()) {
                if (!x.getInteger("id").equals(o.getInteger("resumeId"))) continue;
                posts++;
                if (o.getIntValue("postStatus") == 3 && !inviteMsgs.contains(o.getInteger("id"))) invited++;
            }
        }
        String appraise = nz(x.getString("appraise")), skill = nz(x.getString("skill")), exp = nz(x.getString("workExp"));
        String dealType = st.dictName("dealType", x.getInteger("dealType"));
        v.putAll(obj("resumeKeep", x.getBooleanValue("resumeKeep"), "faceKeep", x.getBooleanValue("faceKeep"), "phoneKeep", x.getBooleanValue("phoneKeep"),
                "defaultResume", x.getBooleanValue("defaultResume"), "byear", x.getIntValue("byear"), "hits", x.getIntValue("hits"), "postCount", posts, "invitedCount", invited,
                "flagNew", t.isAfter(LocalDateTime.now().minusDays(3)), "updateTimeStr", t.format(Store.TIME), "faceUrl", faceUrl(p, x, owner),
                "workWillStr", String.join("、", willNames(st, x, "workWill")), "areaWillStr", String.join("、", willNames(st, x, "areaWill")),
                "plainAppraise", appraise, "htmlAppraise", html(appraise), "plainSkill", skill, "htmlSkill", html(skill),
                "gzzkStr", part ? "" : st.dictName("gzzk", x.getInteger("gzzk")), "perTypeStr", st.dictName("perType", x.getInteger("perType")),
                "dealStr", part ? nz(x.getString("deal")) + dealType : Store.deal(x.getIntValue("dealMin"), x.getIntValue("dealMax")), "dealTypeStr", dealType,
                "worksStr", worksStr(st, x.getIntValue("works")), "htmlWorkExp", html(exp), "plainWorkExp", exp, "old_htmlWorkExp", html(exp), "old_plainWorkExp", exp,
                "picList", new JSONArray(), "workExpList", workExpList(x)));
        JSONObject per = obj("perId", p.getString("perId"), "name", perName(p, owner), "nameKeep", p.getBooleanValue("nameKeep"), "sex", p.getBooleanValue("sex"),
                "sexStr", p.getBooleanValue("sex") ? "男" : "女", "age", age(p), "birthYear", p.getIntValue("birthYear"), "birthMonth", p.getIntValue("birthMonth"),
                "edus", p.getIntValue("edus"), "edusStr", st.dictName("edus", p.getInteger("edus")), "doorArea", nz(p.getString("doorArea")), "doorCity", nz(p.getString("doorCity")));
        if (owner || contacts) for (String k : new String[]{"mobile", "email", "wx"}) per.put(k, nz(p.getString(k)));
        v.put("per", per);
        return v;
    }

    /** ContactsDTO of a résumé: the seeker's numbers when success, else only the flags; remainingDays of the company's VIP. */
    static JSONObject contactsDTO(Store st, JSONObject x, boolean success, JSONObject com) {
        JSONObject p = st.pers.get(x.getString("perId")), o = obj("success", success, "phoneKeep", x.getBooleanValue("phoneKeep"));
        if (com != null && vipActive(com) && com.getString("vipEndTime") != null) {
            o.put("remainingDays", java.time.Duration.between(LocalDateTime.now(), Store.time(com, "vipEndTime")).toDays());
        }
        if (success) o.putAll(obj("mobile", nz(p.getString("mobile")), "phoneStr", nz(p.getString("mobile")), "email", nz(p.getString("email")),
                "addr", nz(x.getString("addr")), "qq", ""));
        return o;
    }

    static List<String> willNames(Store st, JSONObject x, String prefix) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String[] w = nz(x.getString(prefix + i)).split("-");
            String last = w[w.length - 1], n = last.matches("\\d+") ? st.dictName(prefix.equals("workWill") ? "fullClass" : "quhua", last) : last;
            if (!n.isEmpty() && !"0".equals(last)) out.add(n);
        }
        return out;
    }

    /** What a key search of résumés looks in. */
    static String resumeText(Store st, JSONObject x) {
        JSONObject p = st.pers.get(x.getString("perId"));
        return String.join(" ", perName(p, false), nz(x.getString("customJob")), String.join(" ", willNames(st, x, "workWill")), nz(x.getString("major")), nz(x.getString("appraise")));
    }

    static List<JSONObject> resumesOf(Store st, String perId) {
        synchronized (st) {
            return st.resumes.values().stream().filter(x -> perId.equals(x.getString("perId"))).collect(Collectors.toList());
        }
    }

    /** The résumé of the path's id when it belongs to the calling seeker, else null. */
    static JSONObject ownResume(Store st, Req r) {
        JSONObject per = me(st, r, Store.PER), x = st.resumes.get(parse(r.tail));
        return per != null && x != null && per.getString("perId").equals(x.getString("perId")) ? x : null;
    }

    /** Whether application msgId is this résumé's application to this company (its contacts are then open to it). */
    static boolean applied(Store st, String comId, JSONObject x, int msgId) {
        JSONObject p = st.posts.get(msgId);
        return p != null && comId.equals(p.getString("comId")) && x.getInteger("id").equals(p.getInteger("resumeId"));
    }

    static JSONArray workExpList(JSONObject x) {
        return x.getJSONArray("workExpList") == null ? new JSONArray() : x.getJSONArray("workExpList");
    }

    /** The name a viewer sees: with nameKeep only the surname, as "张先生"/"李女士", except for the owner. */
    static String perName(JSONObject p, boolean owner) {
        String n = nz(p.getString("name"));
        return owner || !p.getBooleanValue("nameKeep") || n.isEmpty() ? n : n.charAt(0) + (p.getBooleanValue("sex") ? "先生" : "女士");
    }

    static String faceUrl(JSONObject p, JSONObject x, boolean owner) {
        String face = p.getString("face");
        return face == null || face.isEmpty() || !owner && x.getBooleanValue("faceKeep") ? "" : "https://www.jobsite.example/UpLoadFiles/PersonFile/" + face;
    }

    static int age(JSONObject p) {
        return p.getIntValue("birthYear") == 0 ? 0 : LocalDate.now().getYear() - p.getIntValue("birthYear");
    }

    // ---- companies

    /** The caller's account when its session has this role, else null. */
    static JSONObject me(Store st, Req r, String role) {
        Store.Session s = r.session();
        return s != null && role.equals(s.role()) ? st.account(s) : null;
    }

    /** Paid and not expired. */
    static boolean vipActive(JSONObject c) {
        return c.getBooleanValue("vip") && (c.getString("vipEndTime") == null || Store.time(c, "vipEndTime").isAfter(LocalDateTime.now()));
    }

    /** ComPassStatusEnum: 1 waiting, 2 refused, 3 passed (the default). */
    static int passStatus(JSONObject c) {
        return c.containsKey("passStatus") ? c.getIntValue("passStatus") : 3;
    }

    /** The company's jobs of any type (only the online ones, or all). */
    static long jobCount(Store st, JSONObject c, boolean online) {
        synchronized (st) {
            return st.jobs.values().stream().filter(j -> j.getString("comId").equals(c.getString("comId")) && (!online || j.getIntValue("jobStatus") == 1)).count();
        }
    }

    /** V1_ComDTO: the company's own view, with its numbers and their keep flags. */
    static JSONObject v1Com(Store st, JSONObject c) {
        JSONObject d = comDTO(st, c);
        for (String k : new String[]{"username", "phone", "mobile", "email", "wx", "unpassReason", "license", "regTime", "vipStartTime", "vipEndTime"}) {
            if (c.getString(k) != null) d.put(k, c.getString(k));
        }
        for (String k : new String[]{"phone", "mobile", "email", "wx", "license"}) d.put(k + "Keep", c.getBooleanValue(k + "Keep"));
        d.putAll(obj("pass", passStatus(c) == 3, "status", passStatus(c), "vip", vipActive(c), "vipClicks", c.getIntValue("vipClicks"),
                "licenseUrl", nz(c.getString("license")).isEmpty() ? "" : "https://www.jobsite.example/UpLoadFiles/License/" + c.getString("license")));
        return d;
    }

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

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
    }

    static long millis(JSONObject o, String key) {
        return Store.time(o, key).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Whether dotted version a is below b (a missing b is never above). */
    static boolean older(String a, String b) {
        String[] x = a.trim().split("\\."), y = nz(b).trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d < 0;
        }
        return false;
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

    static JSONObject uiErr(String msg) {
        return obj("success", false, "msg", msg);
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
