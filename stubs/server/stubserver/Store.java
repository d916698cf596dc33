package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's data, in memory: loaded from the data file (stubs/server/data.json), changed by the app's submits.
 * Entities are fastjson objects keyed by their id (one map per collection, in file order); the dictionaries stay
 * as the file has them. Passwords are kept encoded only ({@link #encode}); the data file holds them in clear.
 * Also the sessions: zp2 access tokens (with expiry) and the per-account legacy tokens oldToken1/oldToken2.
 */
public class Store {
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final String COM = "COM", PER = "PER", LIFE = "LIFE";

    public final JSONObject config;
    public final JSONObject dict;
    public final Map<String, JSONObject> coms = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> jobs = new LinkedHashMap<>();
    public final Map<String, JSONObject> pers = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> resumes = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> lifes = new LinkedHashMap<>();
    /** Applications (seeker → job; postStatus 1 unread, 2 read, 3 invited, 4 unsuitable) and job favourites. */
    public final Map<Integer, JSONObject> posts = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> collects = new LinkedHashMap<>();
    /** IM messages by id, each an ImChatBO as the app sent it (msg.id set by the server). */
    public final Map<Long, JSONObject> imMsgs = new LinkedHashMap<>();
    public final AtomicLong ids = new AtomicLong(100000);
    /** Lifetime of a zp2 access token; a test may shorten it. */
    public volatile long tokenTtlMillis = 7L * 24 * 3600 * 1000;

    private final Map<String, Session> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** SMS codes sent through sms4JX, in order: {mobile, type, code, time} (the code is the one the app made). */
    public final List<JSONObject> sms = new ArrayList<>();
    /** The WeChat open platform: its users by unionid, and the one-time authorization codes it issued for them. */
    public final Map<String, JSONObject> wxUsers = new LinkedHashMap<>();
    private final Map<String, String> wxCodes = new ConcurrentHashMap<>();
    /** Login QR codes of the PC site: code → {created, role, id} (role and id once a logged-in app scanned it). */
    public final Map<String, JSONObject> pcLogins = new LinkedHashMap<>();
    /** Job complaints as the app sent them, uploaded images by file name, business licences by comId (data.json "licenses"). */
    public final Map<Integer, JSONObject> tousus = new LinkedHashMap<>();
    public final Map<String, JSONObject> uploads = new LinkedHashMap<>();
    public final Map<String, JSONObject> licenses = new LinkedHashMap<>();
    /** A company opened a résumé: {resumeId, comId, time}, oldest first. */
    public final List<JSONObject> views = new ArrayList<>();
    /** A company's notes on a résumé (ResumeRemarkDO: id, comId, resumeId, remark or voiceFile, voice, createTime, updateTime). */
    public final Map<Integer, JSONObject> remarks = new LinkedHashMap<>();
    /** Recorded voice notes as uploaded, by the file name the server gave them. */
    public final Map<String, byte[]> voices = new ConcurrentHashMap<>();
    /** Résumés a company saved (id, comId, perId, addTime), its interview invitations (ComOutBoxDO) and its complaints. */
    public final Map<Integer, JSONObject> resumeCollects = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> invites = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> resumeComplaints = new LinkedHashMap<>();

    /** Who a token belongs to: role COM/PER/LIFE and the account id; expires is epoch ms (Long.MAX_VALUE: never). */
    public record Session(String role, String id, long expires, boolean access) {
    }

    public Store(Path dataFile) throws Exception {
        JSONObject data = JSON.parseObject(Files.readString(dataFile, StandardCharsets.UTF_8), Feature.OrderedField);
        dict = data.getJSONObject("dict");
        config = data;
        for (JSONObject c : list(data, "coms")) coms.put(c.getString("comId"), encoded(c));
        for (JSONObject j : list(data, "jobs")) jobs.put(j.getInteger("jobId"), j);
        for (JSONObject p : list(data, "pers")) pers.put(p.getString("perId"), encoded(p));
        for (JSONObject r : list(data, "resumes")) resumes.put(r.getInteger("id"), r);
        for (JSONObject l : list(data, "lifes")) lifes.put(l.getInteger("id"), encoded(l));
        for (JSONObject p : list(data, "posts")) posts.put(p.getInteger("id"), p);
        for (JSONObject c : list(data, "collects")) collects.put(c.getInteger("id"), c);
        for (JSONObject w : list(data, "wxUsers")) wxUsers.put(w.getString("unionid"), w);
        for (JSONObject l : list(data, "licenses")) licenses.put(l.getString("comId"), l);
        // a company's photos (ShowDTO rows) are kept on the company, as /cmo/ui/g/com/edit reads them
        for (JSONObject x : list(data, "shows")) {
            JSONObject c = coms.get(x.getString("comId"));
            if (c.getJSONArray("shows") == null) c.put("shows", new JSONArray());
            c.getJSONArray("shows").add(x);
        }
        views.addAll(list(data, "views"));
        for (JSONObject m : list(data, "remarks")) remarks.put(m.getInteger("id"), m);
        for (JSONObject c : list(data, "resumeCollects")) resumeCollects.put(c.getInteger("id"), c);
        for (JSONObject i : list(data, "invites")) invites.put(i.getInteger("id"), i);
    }

    private static List<JSONObject> list(JSONObject data, String key) {
        JSONArray a = data.getJSONArray(key);
        return a == null ? List.of() : a.toJavaList(JSONObject.class);
    }

    private static JSONObject encoded(JSONObject a) {
        a.put("password", encode(a.getString("password")));
        return a;
    }

    /** The server's password encoding (what the app stores and sends back as "encoded" password). */
    public static String encode(String raw) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(raw.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accounts and sessions

    /** The account of a role (1 COM, 2 PER, 3 LIFE) with this login name, or null. Company names are lowercase. */
    public synchronized JSONObject findAccount(int roleId, String name) {
        if (name == null || name.isEmpty()) return null;
        Collection<JSONObject> all = roleId == 1 ? coms.values() : roleId == 2 ? pers.values() : lifes.values();
        for (JSONObject a : all) {
            if (name.equalsIgnoreCase(a.getString(roleId == 3 ? "mobile" : "username"))) return a;
        }
        return null;
    }

    public static String role(int roleId) {
        return roleId == 1 ? COM : roleId == 2 ? PER : LIFE;
    }

    public static String idOf(String role, JSONObject acct) {
        return acct.getString(COM.equals(role) ? "comId" : PER.equals(role) ? "perId" : "id");
    }

    /** Opens a session: a new access token, and the account's legacy tokens (made once, kept). */
    public synchronized JSONObject login(String role, JSONObject acct) {
        String id = idOf(role, acct);
        for (String k : new String[]{"_token1", "_token2"}) {
            if (acct.getString(k) == null) {
                String t = newToken();
                acct.put(k, t);
                tokens.put(t, new Session(role, id, Long.MAX_VALUE, false));
            }
        }
        String access = newToken();
        long expires = System.currentTimeMillis() + tokenTtlMillis;
        tokens.put(access, new Session(role, id, expires, true));
        JSONObject tr = new JSONObject(true);
        tr.put("accessToken", access);
        tr.put("expires", expires);
        tr.put("role", role);
        JSONObject d = new JSONObject(true);
        d.put("tokenResult", tr);
        d.put("user", userView(role, acct));
        if (LIFE.equals(role)) {
            d.put("token", acct.getString("_token2"));
        } else {
            d.put("oldToken1", acct.getString("_token1"));
            d.put("oldToken2", acct.getString("_token2"));
        }
        return d;
    }

    /** A new access token for a known one (expired or not); the old one ends. Null when unknown. */
    public synchronized JSONObject refresh(String accessToken) {
        Session s = accessToken == null ? null : tokens.get(accessToken);
        if (s == null || !s.access() || account(s) == null) return null;
        tokens.remove(accessToken);
        String access = newToken();
        long expires = System.currentTimeMillis() + tokenTtlMillis;
        tokens.put(access, new Session(s.role(), s.id(), expires, true));
        JSONObject tr = new JSONObject(true);
        tr.put("accessToken", access);
        tr.put("expires", expires);
        tr.put("role", s.role());
        return tr;
    }

    /** The live session of a token (access token, oldToken1, oldToken2 or life token), or null. */
    public Session session(String token) {
        Session s = token == null ? null : tokens.get(token.trim());
        return s != null && s.expires() > System.currentTimeMillis() ? s : null;
    }

    public synchronized JSONObject account(Session s) {
        if (s == null) return null;
        return COM.equals(s.role()) ? coms.get(s.id()) : PER.equals(s.role()) ? pers.get(s.id()) : lifes.get(Integer.valueOf(s.id()));
    }

    /** Legacy credentials: login name and encoded password of a role, or null. */
    public JSONObject check(int roleId, String name, String encodedPwd) {
        JSONObject a = findAccount(roleId, name);
        return a != null && Objects.equals(a.getString("password"), encodedPwd) ? a : null;
    }

    public JSONObject userView(String role, JSONObject a) {
        JSONObject u = new JSONObject(true);
        if (COM.equals(role)) {
            u.put("comId", a.getString("comId"));
            u.put("username", a.getString("username"));
            u.put("password", a.getString("password"));
            u.put("companyName", a.getString("comName"));
            u.put("contactPerson", a.getString("contact"));
            u.put("templateLogo", a.getString("logo"));
            u.put("logoUrl", logoUrl(a));
            u.put("ncVipFlag", a.getBooleanValue("vip"));
            for (String k : new String[]{"phone", "mobile", "email", "wx", "industryIds"}) u.put(k, a.getString(k));
            u.put("address", a.getString("addr"));
            u.put("properity", a.getInteger("property"));
            u.put("workers", a.getInteger("workers"));
            u.put("wxUnionid", a.getString("wxUnionid"));
        } else if (PER.equals(role)) {
            u.put("perId", a.getString("perId"));
            u.put("username", a.getString("username"));
            u.put("password", a.getString("password"));
            u.put("realName", a.getString("name"));
        } else {
            u.put("id", a.getInteger("id"));
            u.put("mobile", a.getString("mobile"));
            u.put("password", a.getString("password"));
        }
        return u;
    }

    private String newToken() {
        return new BigInteger(130, random).toString(32);
    }

    // ---- VIP (paid features): set only from Java, by a test or the launcher; vipClicks is the résumé-contact quota

    public synchronized void setVip(String comId, boolean vip) {
        JSONObject c = coms.get(comId);
        if (c == null) throw new IllegalArgumentException("no company " + comId);
        c.put("vip", vip);
        c.put("vipStartTime", vip ? LocalDateTime.now().format(TIME) : null);
        c.put("vipEndTime", vip ? LocalDateTime.now().plusYears(1).format(TIME) : null);
        c.put("vipClicks", vip ? config.getIntValue("vipClicks") : 0);
    }

    // ---- hosts outside the app: the WeChat open platform and the PC site

    /** What WeChat does when its user authorizes the app: a one-time code for that user (null for an unknown unionid). */
    public String wxAuthorize(String unionid) {
        if (!wxUsers.containsKey(unionid)) return null;
        String code = newToken();
        wxCodes.put(code, unionid);
        return code;
    }

    /** The WeChat user of an authorization code, used up by the asking; null when unknown or used. */
    public JSONObject wxUserOf(String code) {
        String unionid = code == null ? null : wxCodes.remove(code);
        return unionid == null ? null : wxUsers.get(unionid);
    }

    /** What the PC site's login page does: a new login QR code, waiting for a scan. */
    public synchronized String pcLoginCode() {
        String code = newToken();
        JSONObject o = new JSONObject(true);
        o.put("created", LocalDateTime.now().format(TIME));
        pcLogins.put(code, o);
        return code;
    }

    // ---- dictionaries and shared views

    /** A dictionary list (edus, works, industry, ...) as [{id, name}] (fullClass and quhua are trees). */
    public JSONArray dict(String name) {
        JSONArray a = dict.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** The name of an id in a flat dictionary, or in a tree at any depth; "" when absent. */
    public String dictName(String name, Object id) {
        JSONObject n = find(dict(name), id);
        return n == null ? "" : n.getString("name");
    }

    public static JSONObject find(JSONArray tree, Object id) {
        if (tree == null || id == null) return null;
        for (int i = 0; i < tree.size(); i++) {
            JSONObject n = tree.getJSONObject(i);
            if (String.valueOf(id).equals(n.getString("id"))) return n;
            JSONObject c = find(n.getJSONArray("children"), id);
            if (c != null) return c;
        }
        return null;
    }

    /** Copies of the tree nodes with parentId set, as the app's Option/TreeOption/QuhuaDTO read them. */
    public static JSONArray tree(JSONArray src, Object parentId, boolean deep) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < src.size(); i++) {
            JSONObject n = src.getJSONObject(i), o = new JSONObject(true);
            o.put("id", n.getInteger("id"));
            o.put("name", n.getString("name"));
            if (parentId != null) {
                o.put("parentId", parentId);
                o.put("pid", parentId);
            }
            JSONArray ch = n.getJSONArray("children");
            if (deep) o.put("children", ch == null ? new JSONArray() : tree(ch, n.getInteger("id"), true));
            out.add(o);
        }
        return out;
    }

    public String logoUrl(JSONObject com) {
        String logo = com.getString("logo");
        return logo == null || logo.isEmpty() ? "" : "https://www.jobsite.example/UpLoadFiles/Template/Logo/" + logo;
    }

    public static LocalDateTime time(JSONObject o, String key) {
        String t = o.getString(key);
        return t == null || t.isEmpty() ? LocalDateTime.of(2000, 1, 1, 0, 0) : LocalDateTime.parse(t, TIME);
    }

    /** "今天" for today, else "MM-dd" (or "yyyy-MM-dd" for another year). */
    public static String dayStr(LocalDateTime t) {
        LocalDate d = t.toLocalDate(), now = LocalDate.now();
        if (d.equals(now)) return "今天";
        return d.format(DateTimeFormatter.ofPattern(d.getYear() == now.getYear() ? "MM-dd" : "yyyy-MM-dd"));
    }

    /** Salary as the app writes it (DictUtils.formatDealName): "面议", "5千以下", "7-8千", "9千-1.5万", "1.5万以上". */
    public static String deal(int min, int max) {
        if (min == 0 && max == 0) return "面议";
        if (min == 0) return money(max) + "以下";
        if (max == 0 || max == 99999) return money(min) + "以上";
        String lo = money(min), hi = money(max);
        if (max < 10000) return lo.replace("千", "") + "-" + hi;
        if (min >= 10000) return lo.replace("万", "") + "-" + hi;
        return lo + "-" + hi;
    }

    private static String money(int v) {
        java.math.BigDecimal k = new java.math.BigDecimal(v).divide(java.math.BigDecimal.valueOf(1000), 1, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        return v < 10000 ? k.toPlainString() + "千" : k.movePointLeft(1).toPlainString() + "万";
    }

    /** A page of rows in the app's MyPage shape; pageNum is the page given (1-based). */
    public static JSONObject page(List<JSONObject> rows, int pageNum, int size) {
        int n = Math.max(pageNum, 1), from = Math.min((n - 1) * size, rows.size()), to = Math.min(from + size, rows.size());
        JSONObject p = new JSONObject(true);
        p.put("list", new ArrayList<>(rows.subList(from, to)));
        p.put("pageNum", n);
        p.put("pageSize", size);
        p.put("total", rows.size());
        p.put("pages", (rows.size() + size - 1) / size);
        p.put("hasNext", to < rows.size());
        return p;
    }
}
