/*
 * Part of the stand-in server (see Server.java): the acts of the home's mine tab and of my messages. A user's role
 * in a building (getislandlord) is 楼主 for its landlord (buildings.landlord_id), else his duty in its committee
 * (committee_members, committee_jobs of seed-committee.json). My messages are the comments others wrote on my
 * activities (activity_comments) or posts (post_comments), or in answer to me; a comment on an activity is unread
 * until setActivityCommentHaveRead marks it (have_read "1").
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.page;
import static server.Acts.rows;
import static server.Acts.str;
import static server.Acts.user;
import static server.LandlordActs.find;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeActs {
    private HomeActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("getislandlord", HomeActs::getislandlord);
        m.put("commentmyactivity", r -> commentsOnMine(r, "activity_comments", "activities", "activity_id", "activity_title"));
        m.put("commentmyinformation", r -> commentsOnMine(r, "post_comments", "posts", "info_id", "info_title"));
        m.put("setActivityCommentHaveRead", HomeActs::setActivityCommentHaveRead);
    }

    /** The user's role in the building `regionid`: one row with its member_name, or flag 1 when he has none. */
    static Map<String, Object> getislandlord(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> b = find("buildings", "region_id", r.s("regionid"));
        if (b != null && str(b.get("landlord_id")).equals(str(u.get("user_id")))) return ok(List.of(Map.of("member_name", "楼主")));
        for (Map<String, Object> m : rows("committee_members"))
            if (str(m.get("region_id")).equals(r.s("regionid")) && str(m.get("user_id")).equals(str(u.get("user_id")))) {
                Map<String, Object> job = find("committee_jobs", "member_id", m.get("member_id"));
                return ok(List.of(Map.of("member_name", job == null ? "" : str(job.get("member_name")))));
            }
        return fail(1, "暂无职务");
    }

    /**
     * A page of the comments others wrote on the user's activities or posts (create_user), or in answer to him,
     * newest first, each with its writer, the user it answers and the title of what it is on (as info_title).
     */
    private static Map<String, Object> commentsOnMine(Server.Req r, String table, String owners, String key, String title) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        String me = str(u.get("user_id"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : rows(table)) {
            Map<String, Object> on = find(owners, key, c.get(key));
            if (on == null || str(c.get("comment_user")).equals(me)) continue;
            if (!str(on.get("create_user")).equals(me) && !str(c.get("to_user")).equals(me)) continue;
            Map<String, Object> shown = new LinkedHashMap<>(c);
            Map<String, Object> from = find("users", "user_id", c.get("comment_user")), to = find("users", "user_id", c.get("to_user"));
            shown.put("user_nickname", from == null ? "" : from.get("user_nickname"));
            shown.put("user_picture", from == null ? "" : from.get("user_picture"));
            shown.put("to_username", to == null ? "" : to.get("user_nickname"));
            shown.put("info_title", on.get(title));
            found.add(shown);
        }
        found.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("comment_date")))
                .thenComparingDouble(c -> num(c.get("comment_id"))).reversed());
        List<Map<String, Object>> one = page(found, r);
        return one.isEmpty() ? fail(1, "暂无更多数据") : ok(one);
    }

    /** Marks read every comment on the user's activities. */
    static Map<String, Object> setActivityCommentHaveRead(Server.Req r) {
        String me = r.s("userid", "user_id");
        if (find("users", "user_id", me) == null) return fail(2, "用户不存在");
        for (Map<String, Object> c : rows("activity_comments")) {
            Map<String, Object> a = find("activities", "activity_id", c.get("activity_id"));
            if (a != null && str(a.get("create_user")).equals(me)) c.put("have_read", "1");
        }
        return fail(0, "操作成功");
    }
}
