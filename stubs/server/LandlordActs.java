/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of landlord applications and
 * spreading. A building's landlord is the user its landlord_id names. An application (landlord_applications)
 * is pending (reg_status 1), accepted (2) or rejected (3); the review is done in the backend's admin, which is not
 * the app's, so the seed holds applications in each state. Spreading: the users a user brought in (referrals)
 * and the commissions that their orders earn him (commissions, settle_state 0 unsettled, 1 settled, 2 refunded).
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;
import static server.Acts.user;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LandlordActs {
    private LandlordActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("landlordreg", LandlordActs::landlordreg);
        m.put("getCurrentlandlord", LandlordActs::getCurrentlandlord);
        m.put("getLandRegStatus", LandlordActs::getLandRegStatus);
        m.put("MyDevelopUser", LandlordActs::myDevelopUser);
        m.put("MyCommissionRecord", LandlordActs::myCommissionRecord);
        m.put("MyCommissionDetail", LandlordActs::myCommissionDetail);
    }

    /** The row of the table whose field has the value, or null. */
    static Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : rows(table))
            if (str(row.get(field)).equals(str(value))) return row;
        return null;
    }

    /** The user's latest application, or null. */
    static Map<String, Object> application(Map<String, Object> u) {
        Map<String, Object> last = null;
        for (Map<String, Object> a : rows("landlord_applications"))
            if (str(a.get("user_id")).equals(str(u.get("user_id"))) && (last == null || num(a.get("reg_id")) > num(last.get("reg_id")))) last = a;
        return last;
    }

    /** Applies to be the landlord of the building `regionid`: pending, unless the building has one or the user applied. */
    static Map<String, Object> landlordreg(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (r.s("username").isBlank()) return fail(1, "请输入姓名");
        if (!r.s("phone").matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        Map<String, Object> b = find("buildings", "region_id", r.s("regionid"));
        if (b == null) return fail(1, "请先选择楼栋");
        if (!str(b.get("landlord_id")).isEmpty()) return fail(1, "当前楼栋已有楼主");
        Map<String, Object> last = application(u);
        if (last != null && str(last.get("reg_status")).equals("1")) return fail(1, "您的申请正在审核中");
        if (last != null && str(last.get("reg_status")).equals("2")) return fail(1, "您已经是楼主了");
        List<Map<String, Object>> all = rows("landlord_applications");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("reg_id", String.valueOf((long) all.stream().mapToDouble(x -> num(x.get("reg_id"))).max().orElse(0) + 1));
        a.put("user_id", u.get("user_id"));
        a.put("building_id", b.get("region_id"));
        a.put("region_name", b.get("region_name"));
        a.put("user_real_name", r.s("username").trim());
        a.put("phone", r.s("phone"));
        a.put("reg_status", "1");
        a.put("authen_time", Acts.now());
        all.add(a);
        Map<String, Object> reply = ok(a);
        reply.put("msg", "申请已提交，请等待审核");
        return reply;
    }

    /** Whether the building has a landlord; the app reads "no landlord" from this exact msg. */
    static Map<String, Object> getCurrentlandlord(Server.Req r) {
        Map<String, Object> b = find("buildings", "region_id", r.s("regionid"));
        if (b == null) return fail(1, "没有这个写字楼");
        Map<String, Object> landlord = find("users", "user_id", b.get("landlord_id"));
        if (str(b.get("landlord_id")).isEmpty() || landlord == null) return fail(1, "当前楼栋没有楼主");
        Map<String, Object> reply = ok(Map.of("user_id", landlord.get("user_id"), "user_nickname", landlord.get("user_nickname")));
        reply.put("msg", "当前楼栋已有楼主");
        return reply;
    }

    /** The user's latest application; flag 1 when there is none. */
    static Map<String, Object> getLandRegStatus(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> a = application(u);
        return a == null ? fail(1, "您还没有申请楼主") : ok(a);
    }

    /** The users the signed-in user brought in, each with the number of his commissions that their orders earned. */
    static Map<String, Object> myDevelopUser(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> ref : rows("referrals")) {
            if (!str(ref.get("referrer_id")).equals(str(u.get("user_id")))) continue;
            Map<String, Object> friend = find("users", "user_id", ref.get("user_id"));
            if (friend == null) continue;
            long times = rows("commissions").stream().filter(c -> str(c.get("user_id")).equals(str(u.get("user_id")))
                    && str(c.get("buyer_id")).equals(str(friend.get("user_id")))).count();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", friend.get("user_id"));
            row.put("user_nickname", friend.get("user_nickname"));
            row.put("buy_times", String.valueOf(times));
            list.add(row);
        }
        return ok(list);
    }

    /** The user's commissions, newest first, by `state` (0 all, 1 unsettled, 2 settled, 3 refunded), one page. */
    static Map<String, Object> myCommissionRecord(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        int state = r.i("state", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : rows("commissions"))
            if (str(c.get("user_id")).equals(str(u.get("user_id"))) && (state == 0 || str(c.get("settle_state")).equals(String.valueOf(state - 1))))
                list.add(c);
        list.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("create_time"))).reversed());
        return ok(Acts.page(list, r));
    }

    /** One of the user's commissions (`invite_id`), with its shop's name and picture. */
    static Map<String, Object> myCommissionDetail(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> c = find("commissions", "id", r.s("invite_id"));
        if (c == null || !str(c.get("user_id")).equals(str(u.get("user_id")))) return fail(1, "没有这条推广记录");
        Map<String, Object> shop = find("shops", "supplier_id", c.get("supplier_id"));
        Map<String, Object> data = new LinkedHashMap<>(c);
        data.put("supplier_name", shop == null ? "" : shop.get("supplier_name"));
        data.put("supplier_img", shop == null ? "" : shop.get("supplier_img"));
        data.put("commission_money", c.get("money"));
        return ok(data);
    }
}
