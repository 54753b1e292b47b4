/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of signing in, registering,
 * passwords, third-party bindings, the user agreement and feedback. They work on the users of seed.json:
 * passwords are checked, SMS codes are the ones Acts.sendCode made, and a third-party account (QQ openid, WeChat
 * unionid, Weibo uid) is bound to a user in its field bind_1, bind_2 or bind_3 (threetype 1 QQ, 2 WeChat,
 * 3 Weibo). Also the WeChat sign-in stand-in's token exchange (api.weixin.qq.com/sns/oauth2/access_token).
 */
package server;

import static server.Acts.fail;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AuthActs {
    private AuthActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("login", AuthActs::login);
        m.put("checkregister", AuthActs::checkregister);
        m.put("sendverifycode", AuthActs::sendverifycode);
        m.put("register", AuthActs::register);
        m.put("backpasswordcheck", AuthActs::backpasswordcheck);
        m.put("backpassword", AuthActs::backpassword);
        m.put("updatepassword", AuthActs::updatepassword);
        m.put("agreement", AuthActs::agreement);
        m.put("threeLogin", AuthActs::threeLogin);
        m.put("threeRegister", AuthActs::threeRegister);
        m.put("bindthreeuser", AuthActs::bindthreeuser);
        m.put("threeisbind", AuthActs::threeisbind);
        m.put("bindthree", AuthActs::bindthree);
        m.put("delbinding", AuthActs::delbinding);
        m.put("userfeedback", AuthActs::userfeedback);
        m.put("access_token:", AuthActs::wechatToken);
    }

    /** The codes WeChat handed out that are not yet swapped for a token. */
    private static final java.util.Set<String> usedCodes = new java.util.HashSet<>();

    static Map<String, Object> byPhone(String phone) {
        for (Map<String, Object> u : rows("users"))
            if (!phone.isEmpty() && (phone.equals(str(u.get("user_phone"))) || phone.equals(str(u.get("user_name"))))) return u;
        return null;
    }

    private static Map<String, Object> byId(String id) {
        for (Map<String, Object> u : rows("users"))
            if (str(u.get("user_id")).equals(id)) return u;
        return null;
    }

    private static Map<String, Object> byBinding(String type, String token) {
        for (Map<String, Object> u : rows("users"))
            if (!token.isEmpty() && token.equals(str(u.get("bind_" + type)))) return u;
        return null;
    }

    /** The user as the app reads it (U): no password, a session and an IM token made on first sign-in. */
    static Map<String, Object> view(Map<String, Object> u) {
        if (str(u.get("user_session")).isEmpty()) u.put("user_session", UUID.randomUUID().toString());
        if (str(u.get("user_yx_session")).isEmpty()) u.put("user_yx_session", UUID.randomUUID().toString());
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        v.keySet().removeIf(k -> k.startsWith("bind_"));
        return v;
    }

    static Map<String, Object> newUser(String phone, String nick, String pwd) {
        List<Map<String, Object>> users = rows("users");
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", String.valueOf((long) users.stream().mapToDouble(x -> Acts.num(x.get("user_id"))).max().orElse(0) + 1));
        u.put("user_name", phone);
        u.put("user_phone", phone);
        u.put("password", pwd);
        u.put("user_nickname", nick);
        u.put("user_picture", "");
        u.put("user_sex", "0");
        u.put("user_age", "");
        u.put("user_company", "");
        u.put("user_building", "0");
        u.put("building_name", "0");
        u.put("user_money", "0.00");
        u.put("user_points", "0");
        u.put("regist_date", Acts.now());
        users.add(u);
        return u;
    }

    private static boolean isMobile(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** Phone (or user name) and password. */
    static Map<String, Object> login(Server.Req r) {
        Map<String, Object> u = byPhone(r.s("username"));
        if (u == null) return fail(1, "该用户不存在");
        if (!str(u.get("password")).equals(r.s("password"))) return fail(1, "密码错误");
        return ok(view(u));
    }

    /** Flag 0: the phone is free to register; 1: it is registered already. */
    static Map<String, Object> checkregister(Server.Req r) {
        if (!isMobile(r.s("phone"))) return fail(2, "手机号码格式不正确");
        return byPhone(r.s("phone")) == null ? fail(0, "该手机号可以使用") : fail(1, "该手机号已注册");
    }

    static Map<String, Object> sendverifycode(Server.Req r) {
        if (!isMobile(r.s("phone"))) return fail(1, "手机号码格式不正确");
        Acts.sendCode(r.s("phone"));
        Map<String, Object> m = fail(0, "验证码已发送");
        m.put("data", "");
        return m;
    }

    /** A new user with the phone's SMS code; it has no building yet ("0"). */
    static Map<String, Object> register(Server.Req r) {
        String phone = r.s("phone");
        if (!Acts.checkCode(phone, r.s("verifycode"))) return fail(1, "验证码错误");
        if (byPhone(phone) != null) return fail(1, "该手机号已注册");
        if (r.s("pwd").isEmpty() || !r.s("pwd").equals(r.s("repeatpwd"))) return fail(1, "两次密码不一致");
        return ok(view(newUser(phone, r.s("username"), r.s("pwd"))));
    }

    /** Lost password, step 1: the SMS code of a registered phone. */
    static Map<String, Object> backpasswordcheck(Server.Req r) {
        Map<String, Object> u = byPhone(r.s("userphone"));
        if (u == null) return fail(1, "该手机号未注册");
        if (!Acts.checkCode(str(u.get("user_phone")), r.s("code"))) return fail(1, "验证码错误");
        return ok(new LinkedHashMap<>(Map.of("user_id", u.get("user_id"), "user_phone", u.get("user_phone"))));
    }

    /** Lost password, step 2: the code again, and the new password. */
    static Map<String, Object> backpassword(Server.Req r) {
        Map<String, Object> u = byId(r.s("userid"));
        if (u == null || !Acts.checkCode(str(u.get("user_phone")), r.s("code"))) return fail(1, "验证码错误");
        if (r.s("newpwd").isEmpty() || !r.s("newpwd").equals(r.s("repeatpwd"))) return fail(1, "两次密码不一致");
        u.put("password", r.s("newpwd"));
        return fail(0, "密码已重置，请登录");
    }

    static Map<String, Object> updatepassword(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        if (!str(u.get("password")).equals(r.s("oldpwd"))) return fail(1, "原密码错误");
        if (r.s("newpwd").isEmpty() || !r.s("newpwd").equals(r.s("repeatpwd"))) return fail(1, "两次密码不一致");
        u.put("password", r.s("newpwd"));
        return fail(0, "密码修改成功");
    }

    /** The agreement of the type (1 users', 2 landlords'). */
    static Map<String, Object> agreement(Server.Req r) {
        for (Map<String, Object> a : rows("agreements"))
            if (str(a.get("type")).equals(r.s("type"))) return ok(a);
        return fail(1, "暂无协议");
    }

    /** Sign-in with a third-party account: flag 1 when it is bound to nobody. */
    static Map<String, Object> threeLogin(Server.Req r) {
        Map<String, Object> u = byBinding(r.s("threetype"), r.s("threetoken"));
        return u == null ? fail(1, "该账号未绑定手机") : ok(view(u));
    }

    /** A third-party account bound to a phone with its SMS code: the phone's user, or a new one. */
    static Map<String, Object> threeRegister(Server.Req r) {
        String phone = r.s("phone");
        if (r.s("threetoken").isEmpty() || r.s("threetype").isEmpty()) return fail(1, "第三方账号无效");
        if (!Acts.checkCode(phone, r.s("verifycode"))) return fail(1, "验证码错误");
        Map<String, Object> u = byPhone(phone);
        if (u == null) u = newUser(phone, "楼友" + phone.substring(phone.length() - 4), "");
        return bind(u, r.s("threetype"), r.s("threetoken"), true);
    }

    /** A third-party account bound to an existing phone and password account. */
    static Map<String, Object> bindthreeuser(Server.Req r) {
        Map<String, Object> u = byPhone(r.s("phone"));
        if (u == null || !str(u.get("password")).equals(r.s("pwd"))) return fail(1, "手机号或密码错误");
        return bind(u, r.s("threetype"), r.s("threetoken"), true);
    }

    private static Map<String, Object> bind(Map<String, Object> u, String type, String token, boolean user) {
        if (!type.matches("[123]") || token.isEmpty()) return fail(1, "第三方账号无效");
        Map<String, Object> other = byBinding(type, token);
        if (other != null && other != u) return fail(1, "该账号已绑定其他用户");
        u.put("bind_" + type, token);
        return user ? ok(view(u)) : fail(0, "绑定成功");
    }

    static Map<String, Object> threeisbind(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> d = new LinkedHashMap<>();
        String[] names = {"isbindqq", "isbindweixin", "isbindweibo"};
        for (int t = 1; t <= 3; t++) d.put(names[t - 1], str(u.get("bind_" + t)).isEmpty() ? "0" : "1");
        return ok(d);
    }

    static Map<String, Object> bindthree(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        return u == null ? fail(2, "请先登录") : bind(u, r.s("threetype"), r.s("threetoken"), false);
    }

    static Map<String, Object> delbinding(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        if (u.remove("bind_" + r.s("type")) == null) return fail(1, "未绑定该账号");
        return fail(0, "解绑成功");
    }

    static Map<String, Object> userfeedback(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        if (r.s("content").isEmpty()) return fail(1, "反馈内容不能为空");
        rows("feedback").add(new LinkedHashMap<>(Map.of("user_id", u.get("user_id"), "content", r.s("content"), "create_time", Acts.now())));
        return fail(0, "感谢您的反馈");
    }

    /**
     * WeChat's server, for the WeChat sign-in stand-in: swaps a code that WeChat handed out (once) for a token of
     * this machine's WeChat user (seed-auth.json "wechat_user"), in WeChat's reply shape.
     */
    static Map<String, Object> wechatToken(Server.Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (r.s("code").isEmpty() || !usedCodes.add(r.s("code"))) {
            m.put("errcode", 40029);
            m.put("errmsg", "invalid code");
            return m;
        }
        Map<String, Object> wx = Acts.obj("wechat_user");
        m.put("access_token", UUID.randomUUID().toString());
        m.put("expires_in", 7200);
        m.put("refresh_token", UUID.randomUUID().toString());
        m.put("openid", wx.get("openid"));
        m.put("scope", "snsapi_userinfo");
        m.put("unionid", wx.get("unionid"));
        return m;
    }
}
