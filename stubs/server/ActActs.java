/*
 * Part of the stand-in server (see Server.java): the community activities (the "activities" table of seed.json,
 * activity_status "1" waiting for review, "2" published; is_del "1" once deleted), their lists and search, details,
 * publishing and editing, favourites (activity_collections), comments and their likes (activity_comments,
 * comment_likes), and signing up (the "signups" table of seed-signups.json; a paid sign-up also makes an order of
 * "orders", order_type "3", that the wallet's ToPayOrder pays). Tables of seed-acts.json.
 */
package server;

import static server.Acts.fail;
import static server.Acts.now;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.page;
import static server.Acts.rows;
import static server.Acts.str;
import static server.Acts.user;
import static server.ShopActs.find;
import static server.ShopActs.money;
import static server.ShopActs.nextId;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ActActs {

    /**
     * Each key is an action name a request can give. ActivitySearchKeys answers the whole
     * search_keys table unfiltered. The two sign-up names share signUp and differ only in whether
     * the activity must be paid.
     */
    static void register(Map<String, Acts.Act> m) {
        m.put("getindexactivity", ActActs::getindexactivity);
        m.put("getactivitylist", ActActs::getactivitylist);
        m.put("getcollectionlist", ActActs::getcollectionlist);
        m.put("getwonderfulactivity", ActActs::getwonderfulactivity);
        m.put("ActivitySearchKeys", r -> ok(rows("search_keys")));
        m.put("getactivityinfo", ActActs::getactivityinfo);
        m.put("checkisreg", ActActs::checkisreg);
        m.put("iscollection", ActActs::iscollection);
        m.put("collectionactivity", ActActs::collectionactivity);
        m.put("exitcollection", ActActs::exitcollection);
        m.put("delactivity", ActActs::delactivity);
        m.put("getactivitycomment", ActActs::getactivitycomment);
        m.put("addactivitycomment", ActActs::addactivitycomment);
        m.put("CommentLike", ActActs::commentLike);
        m.put("activityreg", r -> signUp(r, false));
        m.put("activity_extra_reg", r -> signUp(r, true));
        m.put("CancelActivityReg", ActActs::cancelActivityReg);
        m.put("addactivity", ActActs::addactivity);
        m.put("updateactivity", ActActs::updateactivity);
    }

    /**
     * Compares as text, which follows time order only when the end date and now() are written in
     * the same fixed-width form; an empty end date sorts before any time, so it counts as ended.
     */
    static boolean ended(Map<String, Object> a) {
        return str(a.get("activity_enddate")).compareTo(now()) < 0;
    }

    /**
     * Only status "2" rows that are not deleted count. matches and signUp go through this, so an
     * activity still waiting for review ("1") never shows in the building lists and can't be
     * signed up to.
     */
    private static boolean published(Map<String, Object> a) {
        return str(a.get("activity_status")).equals("2") && !str(a.get("is_del")).equals("1");
    }

    /** The user's sign-up to the activity that was not refused, or null. */
    private static Map<String, Object> signup(String activityId, String userId) {
        // Refused sign-ups (reg_status "3") are skipped, so a refused user counts as not signed up
        // and signUp lets her sign up again; the first match in table order is returned.
        for (Map<String, Object> s : rows("signups"))
            if (str(s.get("activity_id")).equals(activityId) && str(s.get("user_id")).equals(userId)
                    && !str(s.get("reg_status")).equals("3")) return s;
        return null;
    }

    /**
     * Counts sign-ups that are waiting for review as well as accepted ones, leaving out only
     * refused ones, so pending sign-ups already take places under limitnum.
     */
    private static int regNumber(String activityId) {
        int n = 0;
        for (Map<String, Object> s : rows("signups"))
            if (str(s.get("activity_id")).equals(activityId) && !str(s.get("reg_status")).equals("3")) n++;
        return n;
    }

    /** "free" for a free sign-up, else "pay" or "unpay" by its order. */
    static String orderState(Map<String, Object> s) {
        // A free sign-up has no order_id, so the lookup finds nothing and gives "free"; order
        // state "0" is unpaid, and every other state, the refunded "4" included, reads as "pay".
        Map<String, Object> o = find("orders", "id", str(s.get("order_id")));
        if (o == null) return "free";
        return str(o.get("state")).equals("0") ? "unpay" : "pay";
    }

    /**
     * Great-circle distance in kilometres by the spherical law of cosines on a 6371 km radius: one
     * degree of latitude apart on one meridian gives d = cos 1° and about 111.19 km.
     */
    private static double km(Map<String, Object> a, double lng, double lat) {
        double r = Math.PI / 180, la1 = num(a.get("Latitude")) * r, la2 = lat * r;
        double d = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos((num(a.get("Longitude")) - lng) * r);
        // Math.min keeps rounding from pushing d above 1, where acos would give NaN; the same
        // point gives d = 1 and 0 km.
        return 6371 * Math.acos(Math.min(1, d));
    }

    /** An activity as ActElement reads it, seen by the user `userId` (her sign-up) from the point lng/lat. */
    static Map<String, Object> view(Map<String, Object> a, String userId, String lng, String lat) {
        // A copy, so the keys added below go only into the answer and the stored row keeps its own
        // fields.
        Map<String, Object> v = new LinkedHashMap<>(a);
        String id = str(a.get("activity_id"));
        Map<String, Object> type = find("activity_types", "type_id", str(a.get("type_id")));
        Map<String, Object> region = find("buildings", "region_id", str(a.get("region_id")));
        Map<String, Object> creator = find("users", "user_id", str(a.get("create_user")));
        v.put("type_name", type == null ? "" : type.get("type_name"));
        v.put("region_name", region == null ? "" : region.get("region_name"));
        v.put("user_nickname", creator == null ? "" : creator.get("user_nickname"));
        v.put("user_phone", creator == null ? "" : creator.get("user_phone"));
        // The cover is repeated under the key activityimg.
        v.put("activityimg", a.get("activity_img"));
        int comments = 0;
        for (Map<String, Object> c : rows("activity_comments")) if (str(c.get("activity_id")).equals(id)) comments++;
        v.put("commentnumber", String.valueOf(comments));
        v.put("regnumber", String.valueOf(regNumber(id)));
        String t = now();
        // "1" only while now is before both the sign-up deadline and the start; once either has
        // passed it is "0".
        v.put("is_willstart", t.compareTo(str(a.get("signup_enddate"))) < 0 && t.compareTo(str(a.get("activity_stardate"))) < 0 ? "1" : "0");
        // Distance is added only when lng or lat reads as non-zero, with two decimals, e.g.
        // "111.19".
        if (num(lng) != 0 || num(lat) != 0) v.put("Distance", String.format("%.2f", km(a, num(lng), num(lat))));
        // Sign-up fields are added only for a sign-up that was not refused.
        Map<String, Object> s = signup(id, userId);
        if (s != null) {
            v.put("reg_status", s.get("reg_status"));
            v.put("is_ticket", s.get("is_ticket"));
            v.put("order_id", str(s.get("order_id")));
            v.put("order_state", orderState(s));
        }
        return v;
    }

    private static Map<String, Object> listOrEnd(List<Map<String, Object>> all, Server.Req r) {
        // An empty page ends the list with flag 1, which is also the answer to a request past the
        // last page.
        List<Map<String, Object>> page = page(all, r);
        return page.isEmpty() ? fail(1, "暂无更多数据") : ok(page);
    }

    /** Whether the published activity matches the request's building, type and keyword. */
    static boolean matches(Map<String, Object> a, String region, String type, String name) {
        // An empty region means every building, and an empty type or "0" means every type. The
        // keyword only has to occur in the title or the content, so an empty keyword matches every
        // activity.
        return published(a) && (region.isEmpty() || str(a.get("region_id")).equals(region))
                && (type.isEmpty() || type.equals("0") || str(a.get("type_id")).equals(type))
                && (str(a.get("activity_title")).contains(name) || str(a.get("activity_content")).contains(name));
    }

    /**
     * A building's activities by type and keyword, in `sort`: 0 pinned then newest, 1 nearest, 2 newest, 3 most
     * signed up, 4 free, 5 paid (all these not yet ended), 6 the ended ones; a page at a time.
     */
    static Map<String, Object> getindexactivity(Server.Req r) {
        String sort = r.s("sort");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : rows("activities")) {
            // Testing ended against sort "6" keeps ended activities only for that sort, and only
            // not-yet-ended ones for every other sort.
            if (!matches(a, r.s("region_id"), r.s("type_id"), r.s("activityname")) || ended(a) != sort.equals("6")) continue;
            // Sort 4 drops paid activities (is_money "1") and sort 5 drops the rest.
            if (sort.equals("4") && str(a.get("is_money")).equals("1") || sort.equals("5") && !str(a.get("is_money")).equals("1")) continue;
            list.add(view(a, r.s("user_id", "userid"), r.s("Longitude"), r.s("Latitude")));
        }
        // Newest first: create_date compared as text, then reversed.
        Comparator<Map<String, Object>> newest = Comparator.comparing(a -> str(a.get("create_date")));
        newest = newest.reversed();
        // Sort 1 orders by the Distance text that view added, nearest first. Sort 3 negates
        // regnumber so more sign-ups come first (5 before 2), with newest breaking ties. Sort 0 or
        // no sort puts is_top "1" first, then newest. Sorts 2, 4, 5, 6 and any other value go
        // newest first.
        if (sort.equals("1")) list.sort(Comparator.comparingDouble(a -> num(a.get("Distance"))));
        else if (sort.equals("3")) list.sort(Comparator.comparingDouble((Map<String, Object> a) -> -num(a.get("regnumber"))).thenComparing(newest));
        else if (sort.equals("0") || sort.isEmpty()) list.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("is_top")).equals("1") ? 0 : 1).thenComparing(newest));
        else list.sort(newest);
        return listOrEnd(list, r);
    }

    /** mytype 1: the activities the user published; 2: those she signed up to; else a topic's, as getindexactivity. */
    static Map<String, Object> getactivitylist(Server.Req r) {
        String mytype = r.s("mytype");
        // Only the user's own lists need a login; the topic list works without one, with an empty
        // user, so no sign-up fields are added.
        Map<String, Object> u = mytype.isEmpty() ? null : user(r);
        if (!mytype.isEmpty() && u == null) return fail(2, "请先登录");
        String me = u == null ? "" : str(u.get("user_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : rows("activities")) {
            // Deleted activities are dropped for every mytype. For 1 and 2, activities still
            // waiting for review and ended ones stay in.
            if (str(a.get("is_del")).equals("1")) continue;
            // The topic list reads its building and type from regionid and typeid, not from the
            // region_id and type_id that getindexactivity uses.
            boolean mine = mytype.equals("1") ? str(a.get("create_user")).equals(me)
                    : mytype.equals("2") ? signup(str(a.get("activity_id")), me) != null
                    : matches(a, r.s("regionid"), r.s("typeid"), r.s("activityname"));
            // Inserting at the front reverses table order, so rows added later come first.
            if (mine) list.add(0, view(a, me, r.s("Longitude"), r.s("Latitude")));
        }
        return listOrEnd(list, r);
    }

    static Map<String, Object> getcollectionlist(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> list = new ArrayList<>();
        // Comes in reverse order of collecting. A collection whose activity is missing or deleted
        // is skipped, and with no position given no distance is added.
        for (Map<String, Object> c : rows("activity_collections")) {
            Map<String, Object> a = find("activities", "activity_id", str(c.get("activity_id")));
            if (str(c.get("user_id")).equals(str(u.get("user_id"))) && a != null && !str(a.get("is_del")).equals("1"))
                list.add(0, view(a, str(u.get("user_id")), "", ""));
        }
        return listOrEnd(list, r);
    }

    /** The hot activities of the building, not yet ended. */
    static Map<String, Object> getwonderfulactivity(Server.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Not paged: every match comes in one list, and with an empty user no sign-up fields are
        // added.
        for (Map<String, Object> a : rows("activities"))
            if (matches(a, r.s("region_id"), "", "") && str(a.get("is_hot")).equals("1") && !ended(a)) list.add(view(a, "", "", ""));
        return ok(list);
    }

    /** A comment as CommentMsg reads it: its writer, the one it answers, and its likes as the user `userId` sees them. */
    private static Map<String, Object> comment(Map<String, Object> c, String userId) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        Map<String, Object> u = find("users", "user_id", str(c.get("comment_user")));
        Map<String, Object> to = find("users", "user_id", str(c.get("to_user")));
        v.put("user_nickname", u == null ? "" : u.get("user_nickname"));
        v.put("user_picture", u == null ? "" : u.get("user_picture"));
        v.put("to_username", to == null ? "" : to.get("user_nickname"));
        // Counts every like of the comment; like_status turns "1" if any of them belongs to the
        // given user.
        int likes = 0;
        String status = "0";
        for (Map<String, Object> l : rows("comment_likes")) {
            if (!str(l.get("comment_id")).equals(str(c.get("comment_id")))) continue;
            likes++;
            if (str(l.get("user_id")).equals(userId)) status = "1";
        }
        v.put("like_totalnum", String.valueOf(likes));
        v.put("like_status", status);
        return v;
    }

    private static List<Map<String, Object>> comments(String activityId, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Newest first, by inserting each comment at the front.
        for (Map<String, Object> c : rows("activity_comments"))
            if (str(c.get("activity_id")).equals(activityId)) list.add(0, comment(c, userId));
        return list;
    }

    /** One activity with its accepted sign-ups, its three newest comments, its pictures and sign-up form; counts a view. */
    static Map<String, Object> getactivityinfo(Server.Req r) {
        Map<String, Object> a = find("activities", "activity_id", r.s("activityid"));
        if (a == null || str(a.get("is_del")).equals("1")) return fail(1, "活动不存在");
        // Counted on the stored row before view copies it, so the answer already includes this
        // view ("7" becomes "8"); the long cast drops any fraction.
        a.put("activity_browse", String.valueOf((long) num(a.get("activity_browse")) + 1));
        Map<String, Object> v = view(a, r.s("userid"), "", "");
        List<Map<String, Object>> reg = new ArrayList<>();
        // Only accepted sign-ups (reg_status "2") are listed, each with its user's nickname and
        // picture.
        for (Map<String, Object> s : rows("signups"))
            if (str(s.get("activity_id")).equals(r.s("activityid")) && str(s.get("reg_status")).equals("2")) {
                Map<String, Object> h = new LinkedHashMap<>(s);
                Map<String, Object> u = find("users", "user_id", str(s.get("user_id")));
                h.put("user_nickname", u == null ? "" : u.get("user_nickname"));
                h.put("user_picture", u == null ? "" : u.get("user_picture"));
                reg.add(h);
            }
        v.put("reglist", reg);
        List<Map<String, Object>> all = comments(r.s("activityid"), r.s("userid"));
        // The first three of the newest-first list, or fewer when there are fewer comments.
        v.put("commentlist", all.subList(0, Math.min(3, all.size())));
        // Rows made without pictures or a form get empty lists here, so the reader always finds
        // both keys.
        if (!v.containsKey("imaglist")) v.put("imaglist", List.of());
        if (!v.containsKey("customForm")) v.put("customForm", List.of());
        return ok(v);
    }

    /** flag 0 with the user's sign-up and its order's state when she signed up, else 1. */
    static Map<String, Object> checkisreg(Server.Req r) {
        Map<String, Object> s = signup(r.s("activity_id"), r.s("user_id"));
        if (s == null) return fail(1, "未报名");
        Map<String, Object> v = new LinkedHashMap<>(s);
        v.put("order_state", orderState(s));
        // The sign-up is answered as a one-element list.
        return ok(List.of(v));
    }

    private static Map<String, Object> collection(Map<String, Object> u, String activityId) {
        for (Map<String, Object> c : rows("activity_collections"))
            if (str(c.get("user_id")).equals(str(u.get("user_id"))) && str(c.get("activity_id")).equals(activityId)) return c;
        return null;
    }

    /** Inverted, as the app reads it: flag 0 when the user has not collected the activity, 1 when she has. */
    static Map<String, Object> iscollection(Server.Req r) {
        Map<String, Object> u = user(r);
        // Both answers come from fail: flag 1 when collected and 0 when not; a request with no
        // logged-in user reads as not collected.
        return u != null && collection(u, r.s("activityid")) != null ? fail(1, "已收藏") : fail(0, "未收藏");
    }

    static Map<String, Object> collectionactivity(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (find("activities", "activity_id", r.s("activityid")) == null) return fail(1, "活动不存在");
        // A second collect of the same activity is refused with 3, so a user has at most one row
        // per activity; success is answered through fail with flag 0.
        if (collection(u, r.s("activityid")) != null) return fail(3, "已收藏");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("user_id", str(u.get("user_id")));
        c.put("activity_id", r.s("activityid"));
        c.put("create_date", now());
        rows("activity_collections").add(c);
        return fail(0, "收藏成功");
    }

    static Map<String, Object> exitcollection(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> c = collection(u, r.s("activityid"));
        if (c == null) return fail(1, "未收藏");
        rows("activity_collections").remove(c);
        return fail(0, "已取消收藏");
    }

    /** Deletes the activity for its creator or its building's landlord. */
    static Map<String, Object> delactivity(Server.Req r) {
        Map<String, Object> a = find("activities", "activity_id", r.s("activityid"));
        if (a == null || str(a.get("is_del")).equals("1")) return fail(1, "活动不存在");
        Map<String, Object> b = find("buildings", "region_id", str(a.get("region_id")));
        // The landlord is the building row's landlord_id; both checks compare with the request's
        // userid parameter.
        boolean landlord = b != null && str(b.get("landlord_id")).equals(r.s("userid"));
        if (!str(a.get("create_user")).equals(r.s("userid")) && !landlord) return fail(2, "只有发起人或楼主才能删除活动");
        // Soft delete: the row stays, marked with is_del "1" and the deleting user, so sign-ups
        // and orders that point to it still resolve, while published and the lists skip it.
        a.put("is_del", "1");
        a.put("del_user", r.s("userid"));
        return fail(0, "删除成功");
    }

    static Map<String, Object> getactivitycomment(Server.Req r) {
        if (find("activities", "activity_id", r.s("activityid")) == null) return fail(1, "活动不存在");
        return ok(comments(r.s("activityid"), r.s("userid")));
    }

    /** A comment on an activity, or a reply to `touserid` ("0" for none). */
    static Map<String, Object> addactivitycomment(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (find("activities", "activity_id", r.s("activityid")) == null) return fail(1, "活动不存在");
        // Content that is only whitespace is refused with 3.
        if (r.s("content").trim().isEmpty()) return fail(3, "评论内容不能为空");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", nextId("activity_comments", "comment_id"));
        c.put("activity_id", r.s("activityid"));
        c.put("comment_content", r.s("content"));
        c.put("comment_user", str(u.get("user_id")));
        // A missing touserid is stored as "0".
        c.put("to_user", r.s("touserid").isEmpty() ? "0" : r.s("touserid"));
        c.put("comment_date", now());
        c.put("comment_status", "1");
        rows("activity_comments").add(c);
        return fail(0, "评论成功");
    }

    /** Toggles the user's like: `is_like` is the state the user sees now ("0" not liked, "1" liked). */
    static Map<String, Object> commentLike(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (find("activity_comments", "comment_id", r.s("comment_id")) == null) return fail(1, "评论不存在");
        Map<String, Object> mine = null;
        // Finds the user's like of this comment; because a like is added below only when none
        // exists, there is at most one.
        for (Map<String, Object> l : rows("comment_likes"))
            if (str(l.get("comment_id")).equals(r.s("comment_id")) && str(l.get("user_id")).equals(str(u.get("user_id")))) mine = l;
        // is_like "1" removes the like and any other value adds it. Removing a missing like or
        // adding an existing one changes nothing and still answers flag 0.
        if (r.s("is_like").equals("1")) {
            if (mine != null) rows("comment_likes").remove(mine);
            return fail(0, "已取消点赞");
        }
        if (mine == null) rows("comment_likes").add(new LinkedHashMap<>(Map.of("comment_id", r.s("comment_id"), "user_id", str(u.get("user_id")))));
        return fail(0, "点赞成功");
    }

    /**
     * Signs the user up with her name, phone and the answers of the form (`customform`): before the deadline, within
     * the limit, once; waiting for review when the activity is audited. A paid one also makes its unpaid order.
     */
    static Map<String, Object> signUp(Server.Req r, boolean paid) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> a = find("activities", "activity_id", r.s("activityid"));
        if (a == null || !published(a)) return fail(1, "活动不存在");
        // The action must fit the activity: activityreg only for free activities and
        // activity_extra_reg only for paid ones, else flag 1.
        if (paid != str(a.get("is_money")).equals("1")) return fail(1, paid ? "该活动免费" : "该活动收费");
        // A sign-up at the deadline itself is already refused, since equal compares as 0.
        if (now().compareTo(str(a.get("signup_enddate"))) >= 0) return fail(3, "报名已截止");
        if (signup(r.s("activityid"), str(u.get("user_id"))) != null) return fail(4, "您已报名");
        int limit = (int) num(a.get("limitnum"));
        // limitnum 0 or empty means no limit. With limitnum "10" and ten sign-ups waiting or
        // accepted, the eleventh gets flag 5.
        if (limit > 0 && regNumber(r.s("activityid")) >= limit) return fail(5, "报名人数已满");
        if (r.s("username").isEmpty() || r.s("phone").isEmpty()) return fail(6, "请填写姓名和电话");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("reg_id", nextId("signups", "reg_id"));
        s.put("activity_id", r.s("activityid"));
        s.put("user_id", str(u.get("user_id")));
        s.put("user_name", r.s("username"));
        s.put("user_phone", r.s("phone"));
        // With is_audit "1" the sign-up waits for review ("1"); otherwise it is accepted at once
        // ("2").
        s.put("reg_status", str(a.get("is_audit")).equals("1") ? "1" : "2");
        s.put("reg_date", now());
        s.put("is_ticket", "0");
        s.put("activity_money", paid ? money(num(a.get("activity_money"))) : "0");
        s.put("customform", r.s("customform"));
        // A free sign-up has no order_id, so orderState reads it as "free"; the sign-up itself is
        // the answer.
        if (!paid) {
            rows("signups").add(s);
            return ok(s);
        }
        // An unpaid order ("0") of type "3"; origin and money both carry the fee.
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", nextId("orders", "id"));
        o.put("user_id", str(u.get("user_id")));
        o.put("activity_id", r.s("activityid"));
        o.put("order_type", "3");
        o.put("state", "0");
        o.put("order_title", a.get("activity_title"));
        o.put("order_image", a.get("activity_img"));
        o.put("origin", money(num(a.get("activity_money"))));
        o.put("money", money(num(a.get("activity_money"))));
        o.put("create_time", now());
        rows("orders").add(o);
        // The order id on the sign-up is the link that orderState, checkisreg and
        // cancelActivityReg follow; the answer is the order, not the sign-up.
        s.put("order_id", o.get("id"));
        rows("signups").add(s);
        return ok(o);
    }

    /** Cancels the user's sign-up before its ticket is checked; a paid fee goes back to her balance. */
    static Map<String, Object> cancelActivityReg(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> s = signup(r.s("activity_id"), str(u.get("user_id")));
        if (s == null) return fail(1, "未报名");
        // A checked ticket (is_ticket "1") blocks cancelling with flag 3.
        if (str(s.get("is_ticket")).equals("1")) return fail(3, "已验票，不能取消");
        Map<String, Object> o = find("orders", "id", str(s.get("order_id")));
        // Only a paid order is refunded: its money is added to user_money and its state set to
        // "4". An unpaid order is left as it is.
        if (o != null && !str(o.get("state")).equals("0")) {
            u.put("user_money", money(num(u.get("user_money")) + num(o.get("money"))));
            o.put("state", "4");
        }
        // Removing the sign-up frees its place in regNumber, and signup then finds nothing for
        // her.
        rows("signups").remove(s);
        return fail(0, "已取消报名");
    }

    /** Fills the activity from the publish or edit form (the two name its fields differently). */
    private static void fill(Map<String, Object> a, Server.Req r) {
        // Every field read here is overwritten, so a field the form leaves out becomes empty; each
        // pair of names covers both forms.
        a.put("type_id", r.s("acttype"));
        a.put("activity_title", r.s("acttitle", "activitytitle"));
        a.put("activity_stardate", datetime(r.s("stardate", "activitystardate")));
        a.put("activity_enddate", datetime(r.s("enddate", "activityenddate")));
        a.put("signup_enddate", datetime(r.s("signupenddate")));
        a.put("activity_address", r.s("address", "activityaddress"));
        a.put("activity_content", r.s("content", "activitycontent"));
        a.put("Longitude", r.s("Longitude"));
        a.put("Latitude", r.s("Latitude"));
        a.put("is_apply", r.s("is_apply"));
        a.put("activity_money", r.s("activitymoney").isEmpty() ? "0" : r.s("activitymoney"));
        // is_money follows the fee: "25" gives "1", and "0" or an empty fee (stored as "0") gives
        // "0".
        a.put("is_money", num(a.get("activity_money")) > 0 ? "1" : "0");
        // Only "1" turns review on; any other value stores "0".
        a.put("is_audit", r.s("is_audit").equals("1") ? "1" : "0");
        a.put("limitnum", r.s("limitnum").isEmpty() ? "0" : r.s("limitnum"));
        @SuppressWarnings("unchecked")
        List<Object> imgs = a.get("imaglist") == null ? new ArrayList<>() : (List<Object>) a.get("imaglist");
        // Pictures come as img0, img1 and so on, and reading stops at the first empty one, so a
        // gap hides the later ones. They are appended to any list the activity already has.
        for (int i = 0; !r.s("img" + i).isEmpty(); i++) imgs.add(new LinkedHashMap<>(Map.of("img_url", r.s("img" + i))));
        a.put("imaglist", imgs);
        // The first picture in the list becomes the cover; with no pictures the cover stays as it
        // was.
        if (!imgs.isEmpty()) a.put("activity_img", ((Map<?, ?>) imgs.get(0)).get("img_url"));
    }

    /** A time as a datetime column returns it: the app's "yyyy-MM-dd HH:mm" gets its seconds. */
    private static String datetime(String t) {
        // "14:30" at the end becomes "14:30:00"; any other shape, empty included, passes
        // unchanged.
        return t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") ? t + ":00" : t;
    }

    private static String checkDates(Map<String, Object> a) {
        // A missing title is checked first. End and start are compared as text, so both need the
        // same form, which datetime gives to the app's minute form.
        if (str(a.get("activity_title")).isEmpty()) return "请输入活动名称";
        if (str(a.get("activity_enddate")).compareTo(str(a.get("activity_stardate"))) < 0) return "结束时间不能小于开始时间";
        return null;
    }

    /** Publishes an activity in the user's building; it waits for review. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> addactivity(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("activity_id", nextId("activities", "activity_id"));
        // With no regionid the activity goes to the user's own building.
        a.put("region_id", r.s("regionid").isEmpty() ? u.get("user_building") : r.s("regionid"));
        a.put("create_user", str(u.get("user_id")));
        a.put("create_date", now());
        // Status "1" waits for review, so published keeps it out of the lists and out of sign-up
        // until it becomes "2".
        a.put("activity_status", "1");
        a.put("is_hot", "0");
        a.put("is_top", "0");
        a.put("activity_browse", "0");
        a.put("activity_img", "");
        fill(a, r);
        String wrong = checkDates(a);
        // Nothing is stored on a refusal, because the row is added to the table only at the end.
        if (wrong != null) return fail(3, wrong);
        List<Object> form = new ArrayList<>();
        // The form is read only when customForm starts with "["; anything else gives an empty
        // form.
        if (r.s("customForm").startsWith("[")) form.addAll((List<Object>) Json.parse(r.s("customForm")));
        a.put("customForm", form);
        rows("activities").add(a);
        return ok(view(a, str(u.get("user_id")), "", ""));
    }

    /** Changes the creator's own activity: its fields, new pictures, and the form's added and removed fields. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> updateactivity(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> a = find("activities", "activity_id", r.s("activityid"));
        if (a == null || str(a.get("is_del")).equals("1")) return fail(1, "活动不存在");
        if (!str(a.get("create_user")).equals(str(u.get("user_id")))) return fail(2, "只能修改自己发布的活动");
        Map<String, Object> changed = new LinkedHashMap<>(a);
        // A missing acttype is written into the request from the current type, so fill keeps the
        // type instead of blanking it.
        if (r.s("acttype").isEmpty()) r.p.put("acttype", str(a.get("type_id")));
        // Filled on a copy; the stored row gets the changed fields only through putAll, after the
        // checks pass.
        fill(changed, r);
        String wrong = checkDates(changed);
        if (wrong != null) return fail(3, wrong);
        List<Object> form = a.get("customForm") instanceof List ? new ArrayList<>((List<Object>) a.get("customForm")) : new ArrayList<>();
        // removeAll drops every entry equal to a given one before the additions, so an entry that
        // is both removed and added ends up present.
        if (r.s("subCustomForm").startsWith("[")) form.removeAll((List<Object>) Json.parse(r.s("subCustomForm")));
        if (r.s("addCustomForm").startsWith("[")) form.addAll((List<Object>) Json.parse(r.s("addCustomForm")));
        changed.put("customForm", form);
        a.putAll(changed);
        return fail(0, "修改成功");
    }
}
