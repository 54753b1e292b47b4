/*
 * Part of the stand-in server (see Server.java): the message board on app.php. Posts ("posts", published by
 * Acts.addinformation) have a type ("post_types") and comments ("post_comments", seed-msg.json); the notices
 * ("notices") are the home page's news with their HTML pages. A post is shown with its writer, its type, its
 * comment count, and whether its writer is the landlord of its building.
 */
package server;

import static server.Acts.fail;
import static server.Acts.now;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.page;
import static server.Acts.rows;
import static server.Acts.sortBy;
import static server.Acts.str;
import static server.Acts.user;
import static server.LandlordActs.find;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MsgActs {
    static void register(Map<String, Acts.Act> m) {
        m.put("getinformationtype", r -> ok(sortBy(new ArrayList<>(rows("post_types")), "type_order")));
        m.put("getinformationlist", MsgActs::getinformationlist);
        m.put("getinformationinfo", MsgActs::getinformationinfo);
        m.put("addinformationcomment", MsgActs::addinformationcomment);
        m.put("mycommentinfo", MsgActs::mycommentinfo);
        m.put("getnotice", MsgActs::getnotice);
    }

    /** A post as the app reads it: the row, with its writer, type, comment count and landlord mark. */
    private static Map<String, Object> shown(Map<String, Object> post) {
        Map<String, Object> p = new LinkedHashMap<>(post);
        Map<String, Object> u = find("users", "user_id", post.get("create_user"));
        Map<String, Object> t = find("post_types", "type_id", post.get("type_id"));
        Map<String, Object> b = find("buildings", "region_id", post.get("region_id"));
        p.put("user_name", u == null ? "" : u.get("user_name"));
        p.put("user_nickname", u == null ? "" : u.get("user_nickname"));
        p.put("user_picture", u == null ? "" : u.get("user_picture"));
        p.put("type_name", t == null ? "" : t.get("type_name"));
        p.put("type_input", t == null ? "" : t.get("type_input"));
        p.put("comment_count", String.valueOf(comments(post).size()));
        String landlord = b != null && str(b.get("landlord_id")).equals(str(post.get("create_user"))) ? "1" : "0";
        p.put("is_landlord", landlord);
        p.put("islandlord", landlord);
        return p;
    }

    /** The post's comments, oldest first, each with its writer and the user it answers. */
    private static List<Map<String, Object>> comments(Map<String, Object> post) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : rows("post_comments")) {
            if (!str(c.get("info_id")).equals(str(post.get("info_id")))) continue;
            Map<String, Object> shown = new LinkedHashMap<>(c);
            Map<String, Object> u = find("users", "user_id", c.get("comment_user")), to = find("users", "user_id", c.get("to_user"));
            shown.put("user_nickname", u == null ? "" : u.get("user_nickname"));
            shown.put("user_picture", u == null ? "" : u.get("user_picture"));
            shown.put("to_username", to == null ? "" : to.get("user_nickname"));
            shown.put("info_title", post.get("info_title"));
            list.add(shown);
        }
        return list;
    }

    /** Newest first: by creation date, then by id. */
    private static final Comparator<Map<String, Object>> NEWEST = Comparator
            .comparing((Map<String, Object> p) -> str(p.get("create_date"))).thenComparingDouble(p -> num(p.get("info_id"))).reversed();

    /**
     * A page of posts, newest first. With userid, that user's posts in every building; else a building's
     * (regionid). infotitle finds it in the title or text; typeid "", "0", "0.0" or "null" means every type;
     * stardistance..enddistance (metres, used when enddistance is above 0) from the sent Longitude and Latitude.
     */
    static Map<String, Object> getinformationlist(Server.Req r) {
        String text = r.s("infotitle"), type = r.s("typeid"), userId = r.s("userid");
        boolean allTypes = type.isEmpty() || type.equals("null") || num(type) == 0;
        double lat = num(r.s("Latitude")), lng = num(r.s("Longitude")), from = num(r.s("stardistance")), to = num(r.s("enddistance"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : rows("posts")) {
            if (!userId.isEmpty() ? !str(p.get("create_user")).equals(userId)
                    : !r.s("regionid").isEmpty() && !str(p.get("region_id")).equals(r.s("regionid"))) continue;
            if (!allTypes && !str(p.get("type_id")).equals(type)) continue;
            if (!text.isEmpty() && !str(p.get("info_title")).contains(text) && !str(p.get("info_content")).contains(text)) continue;
            if (to > 0) {
                double m = RegionActs.metres(lat, lng, Map.of("latitude", p.get("Latitude"), "longitude", p.get("Longitude")));
                if (m < from || m >= to) continue;
            }
            found.add(p);
        }
        found.sort(NEWEST);
        List<Map<String, Object>> one = new ArrayList<>();
        for (Map<String, Object> p : page(found, r)) one.add(shown(p));
        return one.isEmpty() ? fail(1, "暂无更多数据") : ok(one);
    }

    /** One post with its images and comments; each reading counts in info_browse. */
    static Map<String, Object> getinformationinfo(Server.Req r) {
        Map<String, Object> post = find("posts", "info_id", r.s("infoid"));
        if (post == null) return fail(1, "信息不存在");
        post.put("info_browse", String.valueOf((long) num(post.get("info_browse")) + 1));
        Map<String, Object> p = shown(post);
        p.put("commentlist", comments(post));
        return ok(p);
    }

    /** A comment on a post, or a reply to touserid ("0" or empty: none), by the signed-in user. */
    static Map<String, Object> addinformationcomment(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (find("posts", "info_id", r.s("infoid")) == null) return fail(1, "信息不存在");
        if (r.s("content").isEmpty()) return fail(1, "评论内容不能为空");
        List<Map<String, Object>> all = rows("post_comments");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", String.valueOf((long) all.stream().mapToDouble(x -> num(x.get("comment_id"))).max().orElse(0) + 1));
        c.put("info_id", r.s("infoid"));
        c.put("comment_content", r.s("content"));
        c.put("comment_user", u.get("user_id"));
        c.put("to_user", r.s("touserid").equals("0") ? "" : r.s("touserid"));
        c.put("comment_date", now());
        c.put("comment_status", "0");
        all.add(c);
        return fail(0, "评论成功");
    }

    /** A page of the posts the signed-in user commented on, the latest commented first. */
    static Map<String, Object> mycommentinfo(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> all = rows("post_comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> c = all.get(i), post = find("posts", "info_id", c.get("info_id"));
            if (post != null && str(c.get("comment_user")).equals(str(u.get("user_id"))) && !mine.contains(post)) mine.add(post);
        }
        List<Map<String, Object>> one = new ArrayList<>();
        for (Map<String, Object> p : page(mine, r)) one.add(shown(p));
        return one.isEmpty() ? fail(1, "暂无更多数据") : ok(one);
    }

    /** The notices on show, by sort_show. */
    static Map<String, Object> getnotice(Server.Req r) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> n : rows("notices")) if (str(n.get("is_show")).equals("1")) shown.add(n);
        return ok(sortBy(shown, "sort_show"));
    }
}
