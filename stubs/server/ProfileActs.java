/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts on the users' own profiles
 * (nickname, company, sex, age, birthday, avatar, interest and demand tags) and on their certifications (real
 * name and building), whose states are 0 not submitted, 1 pending, 2 approved, 3 rejected. Submitting puts a
 * certification in pending; approving or rejecting is the backend's staff's work, outside the app, so the
 * seeded certifications (seed-profile.json) hold the other states.
 */
package server;

import static server.Acts.fail;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;
import static server.Acts.user;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileActs {

    static void register(Map<String, Acts.Act> m) {
        m.put("getuserinfo", ProfileActs::getuserinfo);
        m.put("updateusernickname", r -> setField(r, "user_nickname", r.s("usernickname"), "昵称不能为空"));
        m.put("updateusercompany", r -> setField(r, "user_company", r.s("company"), "公司名称不能为空"));
        m.put("updateusersex", ProfileActs::updateusersex);
        m.put("updateuserage", ProfileActs::updateuserage);
        m.put("updateuserpicture", ProfileActs::updateuserpicture);
        m.put("User:updateUserPicture", ProfileActs::updateuserpicture);
        m.put("User:updateUserBirthday", ProfileActs::updateUserBirthday);
        m.put("Feed:makeFriendsTag", r -> ok(Acts.page(rows("friend_tags"), r)));
        m.put("Feed:demandTag", r -> ok(Acts.page(rows("demand_tags"), r)));
        m.put("Feed:selectMakeFriendsTag", r -> selectTags(r, "friend_tags", "user_MakeFriendsTags"));
        m.put("Feed:selectDemandTag", r -> selectTags(r, "demand_tags", "user_DemandTags"));
        m.put("getrealstatus", ProfileActs::getrealstatus);
        m.put("getbuildingstatus", ProfileActs::getbuildingstatus);
        m.put("realauthentication", ProfileActs::realauthentication);
        m.put("buildingauthentication", ProfileActs::buildingauthentication);
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The day of each month on which the next sign begins. */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The signed-in user's profile, as the app's user object holds it. */
    static Map<String, Object> getuserinfo(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[] {"user_id", "user_name", "user_nickname", "user_phone", "user_picture", "user_session", "user_yx_session",
                "user_building", "building_name", "regist_date", "user_sex", "user_age", "user_company", "user_money"}) data.put(k, str(u.get(k)));
        return ok(data);
    }

    /** Sets one text field of the signed-in user; an empty value is refused with the message. */
    static Map<String, Object> setField(Server.Req r, String field, String value, String emptyMsg) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (value.trim().isEmpty()) return fail(1, emptyMsg);
        u.put(field, value.trim());
        return fail(0, "修改成功");
    }

    /** usersex: 0 secret, 1 male, 2 female. */
    static Map<String, Object> updateusersex(Server.Req r) {
        if (!r.s("usersex").matches("[012]")) return fail(1, "性别不正确");
        return setField(r, "user_sex", r.s("usersex"), "性别不正确");
    }

    static Map<String, Object> updateuserage(Server.Req r) {
        int age = r.i("userage", -1);
        if (age < 0 || age > 150) return fail(1, "年龄不正确");
        return setField(r, "user_age", String.valueOf(age), "年龄不正确");
    }

    /** The uploaded picture (file part img) becomes the user's avatar. */
    static Map<String, Object> updateuserpicture(Server.Req r) {
        if (r.s("img").isEmpty()) return fail(1, "请选择头像图片");
        return setField(r, "user_picture", r.s("img"), "请选择头像图片");
    }

    /** user_birthday in seconds; keeps the date, the age and the star sign. */
    static Map<String, Object> updateUserBirthday(Server.Req r) {
        long seconds;
        try {
            seconds = Long.parseLong(r.s("user_birthday").trim());
        } catch (NumberFormatException e) {
            return fail(1, "生日不正确");
        }
        LocalDate day = Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
        if (day.isAfter(LocalDate.now())) return fail(1, "生日不能晚于今天");
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        int m = day.getMonthValue();
        u.put("user_Birthday", day.toString());
        u.put("user_Constellation", SIGNS[day.getDayOfMonth() < SIGN_START[m - 1] ? m - 1 : m]);
        u.put("user_age", String.valueOf(java.time.Period.between(day, LocalDate.now()).getYears()));
        return fail(0, "修改成功");
    }

    /**
     * Replaces the user's tags of one kind with those of type_ids (comma-separated; none clears them): the list
     * as {tag_type, type_name} under field + "List", and their names as one text under field.
     */
    static Map<String, Object> selectTags(Server.Req r, String table, String field) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> chosen = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : r.s("type_ids").split(",")) {
            if (id.isBlank()) continue;
            Map<String, Object> tag = rows(table).stream().filter(t -> str(t.get("type_id")).equals(id.trim())).findFirst().orElse(null);
            if (tag == null) return fail(1, "标签不存在: " + id);
            chosen.add(new LinkedHashMap<>(Map.of("tag_type", tag.get("type_id"), "type_name", tag.get("type_name"))));
            names.add(str(tag.get("type_name")));
        }
        u.put(field + "List", chosen);
        u.put(field, String.join(" ", names));
        return fail(0, "设置成功");
    }

    /** The user's certification row, made (nothing submitted) when there is none. */
    static Map<String, Object> cert(Map<String, Object> u) {
        for (Map<String, Object> c : rows("certifications"))
            if (str(c.get("user_id")).equals(str(u.get("user_id")))) return c;
        Map<String, Object> c = new LinkedHashMap<>(Map.of("user_id", str(u.get("user_id")), "real_status", "0", "authen_status", "0"));
        rows("certifications").add(c);
        return c;
    }

    /** Real-name status and details; flag 1 when nothing was submitted. */
    static Map<String, Object> getrealstatus(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> c = cert(u);
        if (str(c.get("real_status")).equals("0")) return fail(1, "尚未提交实名认证");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[] {"real_status", "real_name", "real_phone", "real_card", "real_address"}) data.put(k, str(c.get(k)));
        return ok(data);
    }

    /**
     * Building status: the certified building's name, its landlord's name (the user the building's landlord_id
     * names) and the user's number among the building's members by registration.
     */
    static Map<String, Object> getbuildingstatus(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> c = cert(u);
        if (str(c.get("authen_status")).equals("0")) return fail(1, "尚未提交楼栋认证");
        String region = str(c.get("authen_region"));
        Map<String, Object> b = rows("buildings").stream().filter(x -> str(x.get("region_id")).equals(region)).findFirst().orElse(Map.of());
        String landName = rows("users").stream().filter(x -> !str(b.get("landlord_id")).isEmpty() && str(x.get("user_id")).equals(str(b.get("landlord_id"))))
                .map(x -> str(x.get("user_nickname"))).findFirst().orElse("暂无楼主");
        long number = rows("users").stream().filter(x -> str(x.get("user_building")).equals(region)
                && str(x.get("regist_date")).compareTo(str(u.get("regist_date"))) <= 0).count();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authen_status", str(c.get("authen_status")));
        data.put("region_name", str(b.get("region_name")));
        data.put("landName", landName);
        data.put("landMemberCount", String.valueOf(Math.max(number, 1)));
        return ok(data);
    }

    /** Submits the real name, phone, ID number, address and photo (file part Image0): pending. */
    static Map<String, Object> realauthentication(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (r.s("username").isBlank() || r.s("address").isBlank()) return fail(1, "请填写姓名和地址");
        if (!r.s("phone").matches("1\\d{10}")) return fail(1, "手机号码不正确");
        if (!r.s("card").matches("\\d{15}|\\d{17}[\\dXx]")) return fail(1, "身份证号码不正确");
        if (r.s("Image0").isEmpty()) return fail(1, "请上传照片");
        Map<String, Object> c = cert(u);
        c.put("real_status", "1");
        c.put("real_name", r.s("username"));
        c.put("real_phone", r.s("phone"));
        c.put("real_card", r.s("card"));
        c.put("real_address", r.s("address"));
        c.put("real_photo", r.s("Image0"));
        return fail(0, "提交成功, 请等待审核");
    }

    /** Submits the building (regionid, else the user's own), the company and the photo (Image0): pending. */
    static Map<String, Object> buildingauthentication(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (r.s("Image0").isEmpty()) return fail(1, "请上传照片");
        String region = r.s("regionid").equals("0") || r.s("regionid").isEmpty() ? str(u.get("user_building")) : r.s("regionid");
        if (rows("buildings").stream().noneMatch(b -> str(b.get("region_id")).equals(region))) return fail(1, "请选择所在楼宇");
        Map<String, Object> c = cert(u);
        c.put("authen_status", "1");
        c.put("authen_region", region);
        c.put("authen_company", r.s("company").isEmpty() ? str(u.get("user_company")) : r.s("company"));
        c.put("authen_photo", r.s("Image0"));
        return fail(0, "提交成功, 请等待审核");
    }
}
