/*
 * Registers handlers with StubServer that answer the app's login, WeChat binding, PC QR scan, SMS,
 * password and company registration requests from the in-memory Store. Each handler that changes
 * accounts, the SMS log, QR logins or companies does so while holding the store's lock. Most
 * results carry a numeric code, which is 1000 or 999 on success depending on the route, and
 * another number naming the check that failed.
 */
package stubserver;

import static stubserver.Api.c1000;
import static stubserver.Api.e999;
import static stubserver.Api.err;
import static stubserver.Api.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

/** The endpoints of the start, login, registration, password, mode and settings. */
final class ApiSession {
    /** The salt of the app's SMS request key (MyTool.generateKey). */
    static final String SMS_SALT = "YOUR_KEY_SALT";

    private ApiSession() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- WeChat login and binding
        s.route("/cmo/wx/open/detailUserInfo", r -> {
            JSONObject w = st.wxUserOf(r.str("code"));
            if (w == null) return err(40029, "微信授权已失效，请重试");
            return c1000(obj("wxUnionId", w.getString("unionid"), "wxNickname", w.getString("nickname"), "wxFace", w.getString("face")));
        });
        s.route("/cmo/user/loginUser", r -> {
            int role = r.num("role", 2);
            JSONObject a = role == 2 ? st.check(2, r.str("un"), Store.encode(r.str("pa"))) : null;
            if (a == null) return err(1001, "帐号或密码错误");
            st.login(Store.PER, a);
            return obj("code", 1000, "msg", "登录成功", "data", obj("userId", a.getString("perId"), "username", a.getString("username"),
                    "password", a.getString("password"), "realname", a.getString("name"), "token", a.getString("_token1"), "token2", a.getString("_token2")));
        });
        s.route("/cmo/user/bindWx", r -> {
            JSONObject a = st.account(r.session());
            if (a == null) return err(1001, "请先登录");
            if (r.str("wxUnionId").isEmpty()) return err(1002, "微信信息缺失");
            synchronized (st) {
                a.put("wxUnionid", r.str("wxUnionId"));
                a.put("wxNickname", r.str("wxNickname"));
            }
            return obj("code", 1000, "msg", "绑定成功");
        });

        // ---- the PC site's login QR code, scanned by a logged-in app
        s.route("/cmo/user/login/scan", r -> {
            Store.Session who = r.session();
            if (st.account(who) == null) return err(1001, "请先登录");
            synchronized (st) {
                JSONObject qr = st.pcLogins.get(r.str("id"));
                if (qr == null) return err(1002, "无效的二维码");
                if (qr.getString("id") != null) return err(1003, "二维码已使用，请刷新后重试");
                if (Store.time(qr, "created").isBefore(LocalDateTime.now().minusMinutes(5))) return err(1004, "二维码已过期，请刷新后重试");
                qr.putAll(obj("role", who.role(), "id", who.id(), "scanTime", LocalDateTime.now().format(Store.TIME)));
            }
            return obj("code", 1000, "msg", "扫码成功");
        });

        // ---- SMS codes and password reset
        s.route("/api/sms4JX", r -> {
            String mobile = r.str("mobile"), code = r.str("code");
            if (!mobile.matches("1\\d{10}") || !code.matches("\\d{6}")) return err(100, "参数错误");
            if (!Store.encode(SMS_SALT + "ucode" + code + "un" + mobile + SMS_SALT).equalsIgnoreCase(r.str("key"))) return err(101, "校验失败");
            if (r.num("type", 0) == 2 && st.findAccount(2, mobile) == null && comsOfMobile(st, mobile).isEmpty()) return err(131, "该手机号不存在");
            synchronized (st) {
                st.sms.add(obj("mobile", mobile, "type", r.num("type", 0), "code", code, "time", LocalDateTime.now().format(Store.TIME)));
            }
            // what the SMS gateway would deliver to the phone
            System.out.println("SMS to " + mobile + ": 验证码 " + code);
            return e999(obj());
        });
        s.route("/manage/checkUsername", r -> obj("code", st.findAccount(2, r.str("str1")) != null ? 131 : 999));
        s.route("/json/getpassword.asp", r -> {
            JSONArray a = new JSONArray();
            a.add(obj("Password", r.str("password").isEmpty() ? "" : Store.encode(r.str("password"))));
            return a;
        });
        s.route("/manage/udPasswd", r -> {
            String mobile = r.str("str1");
            JSONObject per = st.findAccount(2, mobile);
            if (per == null) return err(131, "该手机号不存在");
            if (r.str("str2").isEmpty()) return err(100, "密码未填写");
            synchronized (st) {
                if (lastSms(st, mobile) == null) return err(102, "请先获取验证码");
                per.put("password", r.str("str2"));
            }
            return obj("code", 999, "msg", "密码修改成功");
        });
        s.route("/ac/listCom4FindPassword", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : comsOfMobile(st, r.str("mobile"))) a.add(obj("comId", c.getString("comId"), "username", c.getString("username")));
            return a;
        });
        s.route("/ac/modifyPassword", r -> {
            String mobile = r.str("mobile");
            JSONObject c = st.coms.get(r.str("comId"));
            if (c == null || !mobile.equals(c.getString("mobile"))) return err(100, "该手机号未关联此企业帐号");
            if (!r.str("pa").matches("[A-Za-z0-9_]{6,}")) return err(101, "密码格式不正确");
            synchronized (st) {
                JSONObject sms = lastSms(st, mobile);
                if (sms == null || !sms.getString("code").equals(r.str("sms"))) return err(102, "验证码不正确");
                st.sms.remove(sms);
                c.put("password", Store.encode(r.str("pa")));
            }
            return obj("code", 999, "msg", "密码修改成功");
        });

        // ---- what the company registration page (H5) submits before its regSuccess call
        s.route("/com/reg", r -> {
            String username = r.str("username").toLowerCase();
            if (username.isEmpty() || r.str("password").isEmpty() || r.str("comName").isEmpty()) return err(100, "请填写用户名、密码和企业名称");
            synchronized (st) {
                if (st.findAccount(1, username) != null) return err(101, "该用户名已存在");
                String comId = "c" + st.ids.incrementAndGet();
                st.coms.put(comId, obj("comId", comId, "username", username, "password", Store.encode(r.str("password")), "comName", r.str("comName"),
                        "contact", r.str("contact"), "phone", r.str("tel"), "mobile", r.str("mobile"), "email", r.str("email"), "addr", r.str("address"),
                        "industryIds", r.str("industryId"), "property", r.num("propertyId", 0), "workers", r.num("workersId", 0), "brief", r.str("brief"),
                        "areaIds", new JSONArray(), "lng", "0", "lat", "0", "regTime", LocalDateTime.now().format(Store.TIME), "passStatus", 1, "vip", false));
            }
            return obj("code", 999, "msg", "注册成功，请等待审核");
        });
    }

    /** The company accounts whose mobile is this number. */
    static List<JSONObject> comsOfMobile(Store st, String mobile) {
        synchronized (st) {
            return st.coms.values().stream().filter(c -> !mobile.isEmpty() && mobile.equals(c.getString("mobile"))).collect(Collectors.toList());
        }
    }

    /** The latest find-password SMS to a mobile in the last 30 minutes, or null. */
    static JSONObject lastSms(Store st, String mobile) {
        for (int i = st.sms.size() - 1; i >= 0; i--) {
            JSONObject m = st.sms.get(i);
            if (mobile.equals(m.getString("mobile")) && m.getIntValue("type") == 2) {
                return Store.time(m, "time").isAfter(LocalDateTime.now().minusMinutes(30)) ? m : null;
            }
        }
        return null;
    }
}
