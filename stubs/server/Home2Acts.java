/*
 * Part of the stand-in server (see Server.java): what the earlier home tabs (ui/home2) ask for beside the
 * activities' and the board's own acts: "you may like", a few of the building's activities, and the count of unread
 * comments on the user's activities (activity_comments, read once have_read is "1").
 */
package server;

import static server.Acts.fail;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;
import static server.ShopActs.find;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Home2Acts {
    /** How many activities "you may like" shows at a time. */
    private static final int LIKE_COUNT = 3;

    static void register(Map<String, Acts.Act> m) {
        m.put("getlikeactivity", Home2Acts::getlikeactivity);
        m.put("activityCommentNum", Home2Acts::activityCommentNum);
    }

    /** A batch, drawn afresh on each call, of the building's published activities not yet ended. */
    static Map<String, Object> getlikeactivity(Server.Req r) {
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> a : rows("activities"))
            if (ActActs.matches(a, r.s("regionid"), "", "") && !ActActs.ended(a)) open.add(a);
        Collections.shuffle(open);
        List<Map<String, Object>> batch = new ArrayList<>();
        for (Map<String, Object> a : open.subList(0, Math.min(LIKE_COUNT, open.size()))) batch.add(ActActs.view(a, "", "", ""));
        return ok(batch);
    }

    /** How many comments others wrote on the user's activities that she has not read. */
    static Map<String, Object> activityCommentNum(Server.Req r) {
        String me = r.s("userid", "user_id");
        if (find("users", "user_id", me) == null) return fail(2, "用户不存在");
        int unread = 0;
        for (Map<String, Object> c : rows("activity_comments")) {
            Map<String, Object> a = find("activities", "activity_id", str(c.get("activity_id")));
            if (a != null && str(a.get("create_user")).equals(me) && !str(c.get("comment_user")).equals(me)
                    && !str(c.get("have_read")).equals("1")) unread++;
        }
        return ok(Map.of("commentCount", String.valueOf(unread)));
    }
}
