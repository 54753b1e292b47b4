/*
 * Part of the stand-in server (see Server.java): the moments feed and the people and buildings around it, on
 * /NewApp/v3/Api/Feed, /User and /Company. Moments (table "moments") keep the ids of the users who like them and
 * their comments; a like or a comment on someone else's moment leaves that user a notice ("moment_notices").
 * A profile's birthday, sign and tags are the fields of the users table that ProfileActs sets.
 */
package server;

import static server.Acts.fail;
import static server.Acts.now;
import static server.Acts.ok;
import static server.Acts.page;
import static server.Acts.rows;
import static server.Acts.str;
import static server.Acts.user;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FeedActs {
    static void register(Map<String, Acts.Act> m) {
        m.put("feedMoments", FeedActs::feedMoments);
        m.put("userMoments", FeedActs::userMoments);
        m.put("momentsDetail", FeedActs::momentsDetail);
        m.put("feedLike", FeedActs::feedLike);
        m.put("feedComment", FeedActs::feedComment);
        m.put("momentsNotice", FeedActs::momentsNotice);
        m.put("addMoments", FeedActs::addMoments);
        m.put("delMyFeed", FeedActs::delMyFeed);
        m.put("getPersonDetail", FeedActs::getPersonDetail);
        m.put("wantToKnow", FeedActs::wantToKnow);
        m.put("regionDetail", FeedActs::regionDetail);
        m.put("sameRegionPerson", FeedActs::sameRegionPerson);
    }

    /** Buildings this close (km) count as nearby. */
    private static final double NEARBY_KM = 5;

    private static Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : rows(table)) if (str(row.get(key)).equals(value)) return row;
        return null;
    }

    /** The user whose session the request carries (a call that names another user by other_user_id), or null. */
    private static Map<String, Object> bySession(Server.Req r) {
        return r.s("user_session").isEmpty() ? null : find("users", "user_session", r.s("user_session"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> row, String key) {
        return (List<Object>) row.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The moments, newest first. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> moments) {
        moments.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("cTime")))
                .thenComparingDouble(m -> Acts.num(m.get("id"))).reversed());
        return moments;
    }

    /** A moment as a feed row shows it to the viewer: author, building, pictures, counts and whether they like it. */
    private static Map<String, Object> feedRow(Map<String, Object> m, String viewer) {
        Map<String, Object> author = find("users", "user_id", str(m.get("user_id")));
        Map<String, Object> building = find("buildings", "region_id", str(m.get("region_id")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.get("id"));
        row.put("user_id", m.get("user_id"));
        row.put("user_picture", author == null ? "" : author.get("user_picture"));
        row.put("user_nickname", author == null ? "" : author.get("user_nickname"));
        row.put("cTime", m.get("cTime"));
        row.put("region_id", m.get("region_id"));
        row.put("region_name", building == null ? "" : building.get("region_name"));
        row.put("content", m.get("content"));
        row.put("imgList", list(m, "imgList"));
        if (building != null) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("typePic", building.get("region_pic"));
            type.put("typeName", building.get("region_name"));
            type.put("typeContent", building.get("region_address"));
            row.put("typeText", type);
        }
        row.put("likeCont", String.valueOf(list(m, "likes").size()));
        row.put("likeState", list(m, "likes").contains(viewer) ? "1" : "0");
        row.put("comCont", String.valueOf(list(m, "comments").size()));
        row.put("type_id", "0");
        return row;
    }

    private static double km(Map<String, Object> a, Map<String, Object> b) {
        double la1 = Math.toRadians(Acts.num(a.get("latitude"))), la2 = Math.toRadians(Acts.num(b.get("latitude")));
        double dla = la2 - la1, dlo = Math.toRadians(Acts.num(b.get("longitude")) - Acts.num(a.get("longitude")));
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /**
     * The home feed of type_id 0 (the friends' moments, named in `users`, and the building's), 1 (the friends') or 2
     * (the building's), newest first and paged, with the count of each and of the buildings and people nearby.
     */
    static Map<String, Object> feedMoments(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Set<String> friends = new HashSet<>(Arrays.asList(r.s("users").split(",")));
        friends.remove("0");
        String region = r.s("region_id");
        List<Map<String, Object>> all = new ArrayList<>(), ofFriends = new ArrayList<>(), ofRegion = new ArrayList<>();
        for (Map<String, Object> m : newestFirst(new ArrayList<>(rows("moments")))) {
            boolean friend = friends.contains(str(m.get("user_id"))), here = str(m.get("region_id")).equals(region);
            if (friend) ofFriends.add(m);
            if (here) ofRegion.add(m);
            if (friend || here) all.add(m);
        }
        List<Map<String, Object>> shown = r.s("type_id").equals("1") ? ofFriends : r.s("type_id").equals("2") ? ofRegion : all;
        List<Object> feed = new ArrayList<>();
        for (Map<String, Object> m : page(shown, r)) feed.add(feedRow(m, str(u.get("user_id"))));
        Map<String, Object> building = find("buildings", "region_id", region);
        Set<String> near = new HashSet<>();
        for (Map<String, Object> b : rows("buildings")) if (building != null && km(building, b) <= NEARBY_KM) near.add(str(b.get("region_id")));
        long people = rows("users").stream().filter(p -> near.contains(str(p.get("user_building")))).count();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("feedDetail", feed);
        data.put("nearbyRegion", String.valueOf(near.size()));
        data.put("nearbyPeople", String.valueOf(people));
        data.put("friendFeedNums", String.valueOf(ofFriends.size()));
        data.put("regionFeedNums", String.valueOf(ofRegion.size()));
        data.put("allFeedNums", String.valueOf(all.size()));
        return ok(data);
    }

    /** One user's moments, newest first and paged, as the viewer sees them. */
    static Map<String, Object> userMoments(Server.Req r) {
        Map<String, Object> viewer = bySession(r);
        if (viewer == null) return fail(2, "请先登录");
        List<Map<String, Object>> theirs = new ArrayList<>();
        for (Map<String, Object> m : rows("moments")) if (str(m.get("user_id")).equals(r.s("other_user_id"))) theirs.add(m);
        List<Object> feed = new ArrayList<>();
        for (Map<String, Object> m : page(newestFirst(theirs), r)) feed.add(feedRow(m, str(viewer.get("user_id"))));
        return ok(feed);
    }

    /** One moment with who likes it and its comments, oldest comment first. */
    static Map<String, Object> momentsDetail(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> m = find("moments", "id", r.s("feed_id"));
        if (m == null) return fail(1, "动态不存在或已删除");
        Map<String, Object> row = feedRow(m, str(u.get("user_id")));
        row.put("create_time", row.remove("cTime"));
        List<Object> likers = new ArrayList<>(), comments = new ArrayList<>();
        for (Object id : list(m, "likes")) {
            Map<String, Object> p = find("users", "user_id", str(id));
            likers.add(new LinkedHashMap<>(Map.of("comment_id", str(id), "user_picture", p == null ? "" : str(p.get("user_picture")))));
        }
        for (Object o : list(m, "comments")) {
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
            Map<String, Object> p = find("users", "user_id", str(c.get("user_id")));
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("user_picture", p == null ? "" : p.get("user_picture"));
            shown.put("user_nickname", p == null ? "" : p.get("user_nickname"));
            shown.put("user_sex", p == null ? "0" : p.get("user_sex"));
            shown.put("comment_date", c.get("comment_date"));
            shown.put("content", c.get("content"));
            comments.add(shown);
        }
        row.put("likeList", new LinkedHashMap<>(Map.of("likeCont", String.valueOf(likers.size()), "likeDetail", likers)));
        row.put("commentList", new LinkedHashMap<>(Map.of("comCont", String.valueOf(comments.size()), "comDetail", comments)));
        return ok(row);
    }

    /** Leaves the moment's author a notice of a reply (type "0") or a like ("1"), unless the author did it. */
    private static void notice(Map<String, Object> m, String from, String type, String content) {
        if (str(m.get("user_id")).equals(from)) return;
        List<Map<String, Object>> notices = rows("moment_notices");
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("notice_id", String.valueOf(notices.size() + 1));
        n.put("to_user", m.get("user_id"));
        n.put("from_user", from);
        n.put("feed_id", m.get("id"));
        n.put("comment_type", type);
        n.put("content", content);
        n.put("comment_date", now());
        n.put("delivered", "0");
        notices.add(n);
    }

    /** Likes the moment, or takes the like back when the user liked it already (flag 1, msg "取消点赞"). */
    static Map<String, Object> feedLike(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> m = find("moments", "id", r.s("feed_id"));
        if (m == null) return fail(3, "动态不存在或已删除");
        String id = str(u.get("user_id"));
        if (list(m, "likes").remove(id)) return fail(1, "取消点赞");
        list(m, "likes").add(id);
        notice(m, id, "1", "");
        return Acts.fail(0, "点赞成功");
    }

    /** Comments on the moment; its author gets a notice. */
    static Map<String, Object> feedComment(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> m = find("moments", "id", r.s("feed_id"));
        if (m == null) return fail(3, "动态不存在或已删除");
        if (r.s("content").trim().isEmpty()) return fail(1, "评论内容不能为空");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("user_id", u.get("user_id"));
        c.put("content", r.s("content").trim());
        c.put("comment_date", now());
        list(m, "comments").add(c);
        notice(m, str(u.get("user_id")), "0", r.s("content").trim());
        return Acts.fail(0, "评论成功");
    }

    /**
     * The notices of replies and likes that the user's app has not fetched yet, oldest first; each is handed over
     * once. They come with is_read "1", which marks a notice new to the app (its badge counts them).
     */
    static Map<String, Object> momentsNotice(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : rows("moment_notices")) {
            if (!str(n.get("to_user")).equals(str(u.get("user_id"))) || str(n.get("delivered")).equals("1")) continue;
            n.put("delivered", "1");
            Map<String, Object> from = find("users", "user_id", str(n.get("from_user")));
            Map<String, Object> m = find("moments", "id", str(n.get("feed_id")));
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("is_read", "1");
            shown.put("user_nickname", from == null ? "" : from.get("user_nickname"));
            shown.put("user_picture", from == null ? "" : from.get("user_picture"));
            shown.put("user_sex", from == null ? "0" : from.get("user_sex"));
            shown.put("content", n.get("content"));
            shown.put("comment_type", n.get("comment_type"));
            shown.put("comment_date", n.get("comment_date"));
            if (m != null && !list(m, "imgList").isEmpty()) shown.put("feed_img", ((Map<?, ?>) list(m, "imgList").get(0)).get("img_url"));
            out.add(shown);
        }
        return ok(out);
    }

    /** Publishes a moment with its uploaded photos (imag0, imag1, ...) in the building. */
    static Map<String, Object> addMoments(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (r.s("content").trim().isEmpty()) return fail(1, "请输入动态内容");
        List<Map<String, Object>> moments = rows("moments");
        List<Object> images = new ArrayList<>();
        for (int i = 0; !r.s("imag" + i).isEmpty(); i++) images.add(new LinkedHashMap<>(Map.of("img_url", r.s("imag" + i))));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf((long) moments.stream().mapToDouble(x -> Acts.num(x.get("id"))).max().orElse(0) + 1));
        m.put("user_id", u.get("user_id"));
        m.put("region_id", r.s("region_id").isEmpty() ? u.get("user_building") : r.s("region_id"));
        m.put("content", r.s("content").trim());
        m.put("cTime", now());
        m.put("imgList", images);
        m.put("likes", new ArrayList<>());
        m.put("comments", new ArrayList<>());
        moments.add(m);
        return ok(feedRow(m, str(u.get("user_id"))));
    }

    /** Deletes a moment; only its author may. */
    static Map<String, Object> delMyFeed(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> m = find("moments", "id", r.s("feed_id"));
        if (m == null) return fail(3, "动态不存在或已删除");
        if (!str(m.get("user_id")).equals(str(u.get("user_id")))) return fail(1, "只能删除自己的动态");
        rows("moments").remove(m);
        return Acts.fail(0, "删除成功");
    }

    /** The user's tags of one kind ({tag_type, type_name}). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tags(Map<String, Object> user, String key) {
        return (List<Map<String, Object>>) user.getOrDefault(key, new ArrayList<>());
    }

    /** A user's profile: details, building, tags, their moments' count, the latest one and their photos. */
    static Map<String, Object> getPersonDetail(Server.Req r) {
        if (bySession(r) == null) return fail(2, "请先登录");
        Map<String, Object> p = find("users", "user_id", r.s("other_user_id"));
        if (p == null) return fail(1, "用户不存在");
        List<Map<String, Object>> theirs = new ArrayList<>();
        for (Map<String, Object> m : rows("moments")) if (str(m.get("user_id")).equals(str(p.get("user_id")))) theirs.add(m);
        newestFirst(theirs);
        List<Object> photos = new ArrayList<>();
        for (Map<String, Object> m : theirs) photos.addAll(list(m, "imgList"));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[] {"user_id", "user_picture", "user_nickname", "user_company", "user_sex", "user_phone", "building_name",
                "regist_date", "user_MakeFriendsTags", "user_DemandTags", "user_Birthday", "user_Constellation"})
            d.put(k, str(p.get(k)));
        d.put("region_id", str(p.get("user_building")));
        d.put("user_MomentsCount", String.valueOf(theirs.size()));
        d.put("user_lastMoments", theirs.isEmpty() ? "" : str(theirs.get(0).get("content")));
        d.put("user_PhotosCount", String.valueOf(photos.size()));
        d.put("user_Photos", photos);
        d.put("user_MakeFriendsTagsList", tags(p, "user_MakeFriendsTagsList"));
        d.put("user_DemandTagsList", tags(p, "user_DemandTagsList"));
        return ok(d);
    }

    /** A person as the people lists show them. */
    private static Map<String, Object> person(Map<String, Object> p) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[] {"user_id", "user_picture", "user_nickname", "user_company", "user_DemandTags"}) d.put(k, str(p.get(k)));
        return d;
    }

    /**
     * People the user may want to know: others who share a friend-making tag with the user, most shared first, then
     * those of the region; paged.
     */
    static Map<String, Object> wantToKnow(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Set<String> mine = new HashSet<>();
        for (Map<String, Object> t : tags(u, "user_MakeFriendsTagsList")) mine.add(str(t.get("tag_type")));
        List<Map<String, Object>> matches = new ArrayList<>();
        Map<Map<String, Object>, Integer> shared = new LinkedHashMap<>();
        for (Map<String, Object> p : rows("users")) {
            if (p == u) continue;
            int n = 0;
            for (Map<String, Object> t : tags(p, "user_MakeFriendsTagsList"))
                if (mine.contains(str(t.get("tag_type")))) n++;
            if (n > 0) {
                shared.put(p, n);
                matches.add(p);
            }
        }
        String region = r.s("region_id");
        matches.sort(Comparator.comparingInt((Map<String, Object> p) -> -shared.get(p))
                .thenComparing(p -> str(p.get("user_building")).equals(region) ? 0 : 1));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : page(matches, r)) out.add(person(p));
        return ok(out);
    }

    /** A building with how many users are in it; flag 1 without data for an unknown one. */
    static Map<String, Object> regionDetail(Server.Req r) {
        Map<String, Object> b = find("buildings", "region_id", r.s("region_id"));
        if (b == null) return fail(1, "楼盘不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[] {"region_id", "region_name", "region_pic", "region_address", "city_id", "province_id"}) d.put(k, str(b.get(k)));
        d.put("region_joinNum", String.valueOf(rows("users").stream().filter(p -> str(p.get("user_building")).equals(r.s("region_id"))).count()));
        return ok(d);
    }

    /** The people of the building, paged; where each comes from (user_From, the same-building list reads it) is their company. */
    static Map<String, Object> sameRegionPerson(Server.Req r) {
        if (user(r) == null) return fail(2, "请先登录");
        List<Map<String, Object>> here = new ArrayList<>();
        for (Map<String, Object> p : rows("users")) if (str(p.get("user_building")).equals(r.s("region_id"))) here.add(p);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : page(here, r)) {
            Map<String, Object> d = person(p);
            d.put("user_From", d.get("user_company"));
            out.add(d);
        }
        return ok(out);
    }
}
