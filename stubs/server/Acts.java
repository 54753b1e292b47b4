/*
 * Part of the stand-in server for the app's backend, which can't be had (see Server.java): the state, seeded
 * from stubs/server/seed.json and kept in memory, and the acts. An act takes the request and returns the
 * envelope the app's parsers read, {"flag":0,"msg":"...","data":...}; flag 0 is success. To add one, write a
 * method and register it in the static block under its `act` value, or under "Endpoint:act" (e.g. "User:login")
 * where one endpoint means something else by the same name.
 */
package server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Acts {
    interface Act {
        Map<String, Object> run(Server.Req r) throws Exception;
    }

    static final Map<String, Act> MAP = new HashMap<>();

    static {
        MAP.put("checkAppUpdate", Acts::checkAppUpdate);
        MAP.put("getactivitytype", Acts::getactivitytype);
        MAP.put("gethometype", Acts::getactivitytype);
        MAP.put("getadvert", Acts::getadvert);
        MAP.put("addinformation", Acts::addinformation);
        FeedActs.register(MAP);
        ProfileActs.register(MAP);
        RegionActs.register(MAP);
        LandlordActs.register(MAP);
        ShopActs.register(MAP);
        WalletActs.register(MAP);
        OfficeActs.register(MAP);
        AuthActs.register(MAP);
        SignupActs.register(MAP);
        ActActs.register(MAP);
        MerchantActs.register(MAP);
        WelfareActs.register(MAP);
        MsgActs.register(MAP);
        CommitteeActs.register(MAP);
        HomeActs.register(MAP);
        Home2Acts.register(MAP);
    }

    private static Map<String, Object> state;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    /** Reads seed.json of the folder, then the tables of each seed-*.json beside it (one per part of the app). */
    @SuppressWarnings("unchecked")
    static void load(Path dir) throws IOException {
        state = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("seed.json")));
        try (var more = Files.newDirectoryStream(dir, "seed-*.json")) {
            for (Path p : more) {
                state.putAll((Map<String, Object>) Json.parse(Files.readString(p)));
            }
        }
    }

    // Helpers for the acts.

    /** A table of the state (users, buildings, ads, ...): its rows are maps keyed by the names the app reads. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(String table) {
        return (List<Map<String, Object>>) state.get(table);
    }

    /** A single object of the state (version). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(String name) {
        return (Map<String, Object>) state.get(name);
    }

    static String str(Object v) {
        return v == null ? "" : v.toString();
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = fail(0, "成功");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int flag, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", flag);
        m.put("msg", msg);
        return m;
    }

    /** Sorts the rows by a numeric field, ascending. */
    static List<Map<String, Object>> sortBy(List<Map<String, Object>> rows, String key) {
        rows.sort(Comparator.comparingDouble(m -> num(m.get(key))));
        return rows;
    }

    /** One page of a list: `pageindex` counts from 1, `pagesize` defaults to 10. */
    static <T> List<T> page(List<T> all, Server.Req r) {
        int size = Math.max(1, r.i("pagesize", 10)), from = (Math.max(1, r.i("pageindex", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** Makes a new SMS code for the phone, keeps it and "sends" it to the server's log. */
    static String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the last one sent to the phone. It stays good: the password reset checks it twice. */
    static boolean checkCode(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** The user whose id and session the request carries (userid/user_id, usersession/user_session), or null. */
    static Map<String, Object> user(Server.Req r) {
        for (Map<String, Object> u : rows("users"))
            if (str(u.get("user_id")).equals(r.s("userid", "user_id")) && str(u.get("user_session")).equals(r.s("usersession", "user_session"))) return u;
        return null;
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    // The acts.

    /** Update check (splash screen and settings): flag 0 and the newest version when the sent `version` is older. */
    static Map<String, Object> checkAppUpdate(Server.Req r) {
        Map<String, Object> newest = obj("version");
        String[] a = str(newest.get("ver_num")).split("\\D+"), b = r.s("version").split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) return x > y ? ok(newest) : fail(1, "已是最新版本");
        }
        return fail(1, "已是最新版本");
    }

    /** The activity types, by type_order; also the home page's topics. */
    static Map<String, Object> getactivitytype(Server.Req r) {
        return ok(sortBy(new ArrayList<>(rows("activity_types")), "type_order"));
    }

    /** The ads of `adtype` (1 home page, 3 info page): shown ones, inside their dates when is_Limit, by ad_order. */
    static Map<String, Object> getadvert(Server.Req r) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> ad : rows("ads")) {
            boolean inDates = !str(ad.get("is_Limit")).equals("1")
                    || str(ad.get("ad_stardate")).compareTo(today) <= 0 && today.compareTo(str(ad.get("ad_enddate"))) <= 0;
            if (str(ad.get("ad_type")).equals(r.s("adtype")) && str(ad.get("is_show")).equals("1") && inDates) ads.add(ad);
        }
        return ok(sortBy(ads, "ad_order"));
    }

    /** Publishes an info post with its uploaded images (img0, img1, ...) in the user's building. */
    static Map<String, Object> addinformation(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        if (r.s("infocontent").isEmpty()) return fail(1, "内容不能为空");
        List<Map<String, Object>> posts = rows("posts"), images = new ArrayList<>();
        for (int i = 0; !r.s("img" + i).isEmpty(); i++) images.add(new LinkedHashMap<>(Map.of("img_url", r.s("img" + i))));
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("info_id", String.valueOf((long) posts.stream().mapToDouble(m -> num(m.get("info_id"))).max().orElse(0) + 1));
        post.put("info_title", r.s("infotitle"));
        post.put("type_id", r.s("infotype"));
        post.put("info_content", r.s("infocontent"));
        post.put("create_user", u.get("user_id"));
        post.put("user_nickname", u.get("user_nickname"));
        post.put("user_picture", u.get("user_picture"));
        post.put("create_date", now());
        post.put("region_id", r.s("regionid").isEmpty() ? u.get("user_building") : r.s("regionid"));
        post.put("create_address", r.s("address"));
        post.put("Longitude", r.s("Longitude"));
        post.put("Latitude", r.s("Latitude"));
        post.put("is_good", "0");
        post.put("info_browse", "0");
        post.put("informationimg", images);
        posts.add(post);
        return ok(post);
    }
}
