/*
 * Part of the stand-in server (see Server.java): the organiser's acts on an activity's sign-ups (the "signups"
 * table of seed-signups.json: reg_status "1" waiting, "2" accepted, "3" refused; is_ticket "1" once checked in),
 * their review, the ticket check and the exports of the list. A sign-up to a paid activity holds a ticket once its
 * order is paid.
 */
package server;

import static server.Acts.fail;
import static server.Acts.now;
import static server.Acts.ok;
import static server.Acts.page;
import static server.Acts.rows;
import static server.Acts.str;
import static server.Acts.user;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SignupActs {

    static void register(Map<String, Acts.Act> m) {
        m.put("ticketinfo", SignupActs::ticketinfo);
        m.put("activitySignUpListOutputEmail", SignupActs::outputEmail);
        m.put("activitySignUpListOutputExcel", SignupActs::outputExcel);
        m.put("activityauditlist", SignupActs::activityauditlist);
        m.put("activityauditinfo", SignupActs::activityauditinfo);
        m.put("activityregaudit", SignupActs::activityregaudit);
        m.put("ticket", SignupActs::ticket);
    }

    private static Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : rows(table)) if (str(row.get(key)).equals(value)) return row;
        return null;
    }

    /** A sign-up as the app reads it: the row with the applicant's nickname and picture and the activity's title. */
    private static Map<String, Object> applicant(Map<String, Object> signup) {
        Map<String, Object> out = new LinkedHashMap<>(signup);
        Map<String, Object> u = find("users", "user_id", str(signup.get("user_id")));
        Map<String, Object> act = find("activities", "activity_id", str(signup.get("activity_id")));
        out.put("user_nickname", u == null ? "" : u.get("user_nickname"));
        out.put("user_picture", u == null ? "" : u.get("user_picture"));
        out.put("activity_title", act == null ? "" : act.get("activity_title"));
        return out;
    }

    /** Whether the sign-up holds a ticket: accepted, and free or its order paid. */
    private static boolean holdsTicket(Map<String, Object> s) {
        return str(s.get("reg_status")).equals("2") && !ActActs.orderState(s).equals("unpay");
    }

    /** The sign-ups of an activity that hold a ticket. */
    private static List<Map<String, Object>> tickets(String activityId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : rows("signups"))
            if (str(s.get("activity_id")).equals(activityId) && holdsTicket(s)) list.add(applicant(s));
        return list;
    }

    /** Who holds a ticket to `activity_id`, with the fee and whether it was checked. */
    static Map<String, Object> ticketinfo(Server.Req r) {
        if (find("activities", "activity_id", r.s("activity_id")) == null) return fail(1, "活动不存在");
        return ok(tickets(r.s("activity_id")));
    }

    /** Mails the ticket list to `email` (kept in the "mails" table and the log); only the activity's creator may. */
    static Map<String, Object> outputEmail(Server.Req r) {
        Map<String, Object> act = find("activities", "activity_id", r.s("activity_id"));
        if (act == null) return fail(1, "活动不存在");
        if (!str(act.get("create_user")).equals(r.s("user_id"))) return fail(2, "非活动创建者不能导出该列表");
        if (!r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(3, "邮箱地址无效");
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("to", r.s("email"));
        mail.put("subject", act.get("activity_title") + " 报名表");
        mail.put("attachment", sheet(r.s("activity_id")));
        mail.put("date", now());
        rows("mails").add(mail);
        System.out.println("mail to " + r.s("email") + ": " + mail.get("subject"));
        return fail(0, "报名表已发送到 " + r.s("email"));
    }

    /** The ticket list as a spreadsheet file (tab-separated, which spreadsheet programs open as .xls). */
    static Map<String, Object> outputExcel(Server.Req r) {
        if (find("activities", "activity_id", r.s("activity_id")) == null) return fail(1, "活动不存在");
        Map<String, Object> out = ok(null);
        out.put("file", ("\ufeff" + sheet(r.s("activity_id"))).getBytes(StandardCharsets.UTF_8));
        out.put("type", "application/vnd.ms-excel");
        return out;
    }

    private static String sheet(String activityId) {
        StringBuilder b = new StringBuilder("姓名\t昵称\t手机\t报名时间\t费用\t验票\n");
        for (Map<String, Object> t : tickets(activityId)) {
            b.append(t.get("user_name")).append('\t').append(t.get("user_nickname")).append('\t').append(t.get("user_phone"))
                    .append('\t').append(t.get("reg_date")).append('\t').append(t.get("activity_money")).append('\t')
                    .append(str(t.get("is_ticket")).equals("1") ? "已验票" : "未验票").append('\n');
        }
        return b.toString();
    }

    /** The sign-ups to the activities that the signed-in user created, newest first, a page at a time. */
    static Map<String, Object> activityauditlist(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : rows("signups")) {
            Map<String, Object> act = find("activities", "activity_id", str(s.get("activity_id")));
            if (act != null && str(act.get("create_user")).equals(str(u.get("user_id")))) list.add(0, applicant(s));
        }
        List<Map<String, Object>> page = page(list, r);
        return page.isEmpty() ? fail(1, "暂无更多数据") : ok(page);
    }

    static Map<String, Object> activityauditinfo(Server.Req r) {
        Map<String, Object> s = find("signups", "reg_id", r.s("regid"));
        return s == null ? fail(1, "报名不存在") : ok(applicant(s));
    }

    /** Accepts ("2") or refuses ("3") a sign-up that waits for review. */
    static Map<String, Object> activityregaudit(Server.Req r) {
        Map<String, Object> s = find("signups", "reg_id", r.s("regid"));
        if (s == null) return fail(1, "报名不存在");
        if (!r.s("audittype").matches("[23]")) return fail(2, "审核类型无效");
        if (!str(s.get("reg_status")).equals("1")) return fail(3, "该报名已审核");
        s.put("reg_status", r.s("audittype"));
        return fail(0, r.s("audittype").equals("2") ? "已通过" : "已拒绝");
    }

    /** Checks in the ticket of `user_id` to `activity_id`, scanned by its creator `create_id`; once only. */
    static Map<String, Object> ticket(Server.Req r) {
        Map<String, Object> act = find("activities", "activity_id", r.s("activity_id"));
        if (act == null) return fail(1, "活动不存在");
        if (!str(act.get("create_user")).equals(r.s("create_id"))) return fail(2, "只有活动发起人才能验票");
        Map<String, Object> signup = null;
        for (Map<String, Object> s : rows("signups"))
            if (str(s.get("activity_id")).equals(r.s("activity_id")) && str(s.get("user_id")).equals(r.s("user_id"))) signup = s;
        if (signup == null || !holdsTicket(signup)) return fail(3, "没有此活动的有效报名");
        if (str(signup.get("is_ticket")).equals("1")) return fail(4, "该门票已验过");
        signup.put("is_ticket", "1");
        signup.put("ticket_date", now());
        return ok(List.of(applicant(signup)));
    }
}
