/*
 * Part of the stand-in server (see Server.java and Acts.java): the welfare centre's acts. Games (wheel, shake,
 * scratch card) with their prize stock, each user's chances, draws, wins and prize claims; the "light up" map;
 * daily sign-in and points. Seeded from seed-welfare.json (and the games, users and buildings of seed.json).
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Acts.fail;
import static server.Acts.now;
import static server.Acts.num;
import static server.Acts.obj;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;
import static server.Acts.user;

final class WelfareActs {
    private WelfareActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("getgameinfo", WelfareActs::getgameinfo);
        m.put("luckdraw", WelfareActs::luckdraw);
        m.put("addwinningrecord", WelfareActs::addwinningrecord);
        m.put("gameshare", WelfareActs::gameshare);
        m.put("getwinningrecord", WelfareActs::getwinningrecord);
        m.put("addgetawards", WelfareActs::addgetawards);
        m.put("getscope", WelfareActs::getscope);
        m.put("MonthsSignList", WelfareActs::monthsSignList);
        m.put("DaySign", WelfareActs::daySign);
        m.put("ScoreDetail", WelfareActs::scoreDetail);
        m.put("getScoreFlow", WelfareActs::getScoreFlow);
    }

    /** The draw of each user and game ("user|game") that is made and not yet recorded: the prize won, or null. */
    private static final Map<String, Map<String, Object>> pending = new HashMap<>();
    private static final Random random = new Random();

    private static String today() {
        return LocalDate.now().toString();
    }

    private static Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : rows(table))
            if (str(row.get(key)).equals(value)) return row;
        return null;
    }

    private static int count(String table, String userId, String gameId, String dateKey) {
        int n = 0;
        for (Map<String, Object> row : rows(table))
            if (str(row.get("user_id")).equals(userId) && str(row.get("game_id")).equals(gameId)
                    && str(row.get(dateKey)).startsWith(today())) n++;
        return n;
    }

    /** "1" before the game's dates, "3" after them, "2" while it runs. */
    private static String status(Map<String, Object> game) {
        String t = today();
        if (t.compareTo(str(game.get("game_stardate"))) < 0) return "1";
        if (t.compareTo(str(game.get("game_enddate"))) > 0) return "3";
        return "2";
    }

    /** Today's chances of the user: the game's daily number, one more for each share today, less today's draws. */
    private static int chances(String userId, Map<String, Object> game) {
        String gameId = str(game.get("game_id"));
        int n = (int) num(game.get("chance_number")) + count("game_shares", userId, gameId, "share_date")
                - count("game_plays", userId, gameId, "play_date");
        return Math.max(n, 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> awards(Map<String, Object> game) {
        return (List<Map<String, Object>>) game.get("awards_info");
    }

    /** A prize as the app reads it (LyPrize). */
    private static Map<String, Object> prize(Map<String, Object> game, Map<String, Object> award) {
        Map<String, Object> p = new LinkedHashMap<>(award);
        p.put("game_id", game.get("game_id"));
        return p;
    }

    /** The game of the type (1 wheel, 2 shake, 3 scratch card), with its status and the user's chances today. */
    static Map<String, Object> getgameinfo(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> game = find("games", "game_type", r.s("gametype"));
        if (game == null) return fail(1, "游戏未开始");
        Map<String, Object> g = new LinkedHashMap<>(game);
        List<Map<String, Object>> awards = new ArrayList<>();
        for (Map<String, Object> a : awards(game)) awards.add(prize(game, a));
        g.put("awards_info", awards);
        g.put("game_status", status(game));
        g.put("chance_number", String.valueOf(chances(str(u.get("user_id")), game)));
        g.put("today_number", String.valueOf(count("game_plays", str(u.get("user_id")), str(game.get("game_id")), "play_date")));
        return ok(g);
    }

    /**
     * Draws for the user: flag 0 and the prize, 1 no win, 99 no chances left. A draw stays the user's until
     * addwinningrecord records it, so asking again gives the same result. The game's winning_rate (percent) is
     * the odds; a prize is picked by its stock left; a game that is not is_manywinning lets each user win once.
     */
    static Map<String, Object> luckdraw(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> game = find("games", "game_id", r.s("gameid"));
        if (game == null || !status(game).equals("2")) return fail(2, "活动不在进行中");
        String userId = str(u.get("user_id")), key = userId + "|" + game.get("game_id");
        if (!pending.containsKey(key)) {
            if (chances(userId, game) <= 0) return fail(99, "今天的抽奖次数已用完，分享给好友可增加抽奖次数");
            pending.put(key, draw(userId, game));
        }
        Map<String, Object> won = pending.get(key);
        return won == null ? fail(1, "很遗憾，没有中奖") : ok(prize(game, won));
    }

    private static Map<String, Object> draw(String userId, Map<String, Object> game) {
        if (!str(game.get("is_manywinning")).equals("1"))
            for (Map<String, Object> w : rows("wins"))
                if (str(w.get("user_id")).equals(userId) && str(w.get("game_id")).equals(str(game.get("game_id")))) return null;
        if (random.nextDouble() * 100 >= num(game.get("winning_rate"))) return null;
        double stock = 0;
        for (Map<String, Object> a : awards(game)) stock += num(a.get("prize_surplus"));
        double pick = random.nextDouble() * stock;
        for (Map<String, Object> a : awards(game)) {
            pick -= num(a.get("prize_surplus"));
            if (num(a.get("prize_surplus")) > 0 && pick < 0) return a;
        }
        return null;
    }

    /**
     * Records the user's draw: it uses one chance; a win (its `level` must be the level drawn, "0" for no win)
     * takes the prize from the stock and becomes a win record, whose win_id the reply carries.
     */
    static Map<String, Object> addwinningrecord(Server.Req r) {
        Map<String, Object> u = find("users", "user_id", r.s("userid"));
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> game = find("games", "game_id", r.s("gameid"));
        String userId = str(u.get("user_id")), key = userId + "|" + r.s("gameid");
        if (game == null || !pending.containsKey(key)) return fail(1, "没有待记录的抽奖");
        Map<String, Object> won = pending.get(key);
        if (!r.s("level").equals(won == null ? "0" : str(won.get("awards_level")))) return fail(1, "中奖等级与抽奖结果不符");
        pending.remove(key);
        Map<String, Object> play = new LinkedHashMap<>();
        play.put("user_id", userId);
        play.put("game_id", game.get("game_id"));
        play.put("play_date", now());
        play.put("level", r.s("level"));
        rows("game_plays").add(play);
        if (won == null) return ok(play);
        won.put("prize_surplus", String.valueOf((long) num(won.get("prize_surplus")) - 1));
        Map<String, Object> win = new LinkedHashMap<>();
        win.put("win_id", String.valueOf((long) rows("wins").stream().mapToDouble(w -> num(w.get("win_id"))).max().orElse(0) + 1));
        win.put("game_id", game.get("game_id"));
        win.put("game_type", game.get("game_type"));
        win.put("user_id", userId);
        win.put("win_level", won.get("awards_level"));
        win.put("win_name", won.get("awards_name"));
        win.put("win_proname", won.get("prize_name"));
        win.put("win_proimg", won.get("prize_img"));
        win.put("is_get", "0");
        win.put("user_name", "");
        win.put("user_phone", "");
        win.put("user_address", "");
        win.put("win_date", now());
        rows("wins").add(win);
        Map<String, Object> p = prize(game, won);
        p.put("win_id", win.get("win_id"));
        return ok(p);
    }

    /** Sharing a game gives one more chance today, once a day. */
    static Map<String, Object> gameshare(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> game = find("games", "game_id", r.s("gameid"));
        if (game == null) return fail(1, "游戏不存在");
        String userId = str(u.get("user_id"));
        if (count("game_shares", userId, str(game.get("game_id")), "share_date") > 0) return fail(1, "今天已分享过，明天再来");
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("user_id", userId);
        share.put("game_id", game.get("game_id"));
        share.put("share_date", now());
        rows("game_shares").add(share);
        return ok(new LinkedHashMap<>());
    }

    /** The user's wins, newest first. */
    static Map<String, Object> getwinningrecord(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> wins = new ArrayList<>();
        for (Map<String, Object> w : rows("wins"))
            if (str(w.get("user_id")).equals(str(u.get("user_id")))) wins.add(0, w);
        return ok(wins);
    }

    /** A claim of a win: the name, phone and address the prize goes to; is_get turns "1" once it is handed over. */
    static Map<String, Object> addgetawards(Server.Req r) {
        Map<String, Object> win = find("wins", "win_id", r.s("winid"));
        if (win == null) return fail(1, "中奖记录不存在");
        if (!str(win.get("user_name")).isEmpty() || str(win.get("is_get")).equals("1")) return fail(1, "已提交过领奖信息");
        if (r.s("username").isEmpty() || !r.s("userphone").matches("\\d{11}") || r.s("useraddress").isEmpty())
            return fail(1, "请填写姓名、11位手机号和地址");
        win.put("user_name", r.s("username"));
        win.put("user_phone", r.s("userphone"));
        win.put("user_address", r.s("useraddress"));
        return ok(win);
    }

    /**
     * The buildings within `km` of the point, each lit by its members: number (members of the building),
     * heat ("1" none, "2" fewer than 10, "3" 10 or more), and the totals of all buildings, sumnumber (members)
     * and building (buildings lit).
     */
    static Map<String, Object> getscope(Server.Req r) {
        double lat = num(r.s("latitude", "Latitude")), lng = num(r.s("longitude", "Longitude")), km = num(r.s("km"));
        Map<String, Integer> members = new HashMap<>();
        for (Map<String, Object> u : rows("users")) members.merge(str(u.get("user_building")), 1, Integer::sum);
        int all = 0, lit = 0;
        for (Map<String, Object> b : rows("buildings")) {
            int n = members.getOrDefault(str(b.get("region_id")), 0);
            all += n;
            if (n > 0) lit++;
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, Object> b : rows("buildings")) {
            if (distanceKm(lat, lng, num(b.get("latitude")), num(b.get("longitude"))) > km) continue;
            int n = members.getOrDefault(str(b.get("region_id")), 0);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("region_id", b.get("region_id"));
            p.put("region_name", b.get("region_name"));
            p.put("latitude", b.get("latitude"));
            p.put("longitude", b.get("longitude"));
            p.put("number", String.valueOf(n));
            p.put("heat", n == 0 ? "1" : n < 10 ? "2" : "3");
            p.put("sumnumber", String.valueOf(all));
            p.put("building", String.valueOf(lit));
            points.add(p);
        }
        return ok(points);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<Map<String, Object>> signIns(String userId) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> s : rows("sign_ins"))
            if (str(s.get("user_id")).equals(userId)) days.add(s);
        days.sort((a, b) -> str(a.get("create_time")).compareTo(str(b.get("create_time"))));
        return days;
    }

    private static boolean signedOn(String userId, LocalDate day) {
        for (Map<String, Object> s : signIns(userId))
            if (str(s.get("create_time")).startsWith(day.toString())) return true;
        return false;
    }

    /** The days in a row the user signed in, up to today (or yesterday, before today's sign-in). */
    private static int conSignDays(String userId) {
        LocalDate day = LocalDate.now();
        if (!signedOn(userId, day)) day = day.minusDays(1);
        int n = 0;
        while (signedOn(userId, day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static void addScore(Map<String, Object> u, long score, String typeName) {
        u.put("user_points", String.valueOf((long) num(u.get("user_points")) + score));
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("user_id", u.get("user_id"));
        flow.put("create_time", now());
        flow.put("score", String.valueOf(score));
        flow.put("type_name", typeName);
        rows("score_flow").add(flow);
    }

    /** The user's days signed in. */
    static Map<String, Object> monthsSignList(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        return ok(signIns(str(u.get("user_id"))));
    }

    /** Signs the user in for today, once a day: the day's points, and a bonus each `bonus_days` days in a row. */
    static Map<String, Object> daySign(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        String userId = str(u.get("user_id"));
        if (signedOn(userId, LocalDate.now())) return fail(1, "今天已经签到过了");
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("user_id", userId);
        sign.put("create_time", now());
        rows("sign_ins").add(sign);
        Map<String, Object> rule = obj("sign_rule");
        addScore(u, (long) num(rule.get("day_score")), "每日签到");
        int days = conSignDays(userId), bonusDays = (int) num(rule.get("bonus_days"));
        if (bonusDays > 0 && days % bonusDays == 0) addScore(u, (long) num(rule.get("bonus_score")), "连续签到" + days + "天奖励");
        return ok(sign);
    }

    /** The user's points, today's sign-in, days in a row, the share of users with fewer points, and the rules. */
    static Map<String, Object> scoreDetail(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        String userId = str(u.get("user_id"));
        double points = num(u.get("user_points"));
        int fewer = 0, others = 0;
        for (Map<String, Object> o : rows("users")) {
            if (str(o.get("user_id")).equals(userId)) continue;
            others++;
            if (num(o.get("user_points")) < points) fewer++;
        }
        List<Map<String, Object>> days = signIns(userId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", userId);
        d.put("scoreRules", obj("sign_rule").get("score_rules"));
        d.put("lastSignTime", days.isEmpty() ? "" : days.get(days.size() - 1).get("create_time"));
        d.put("userTotalScore", String.valueOf((long) points));
        d.put("todaySignState", signedOn(userId, LocalDate.now()) ? "1" : "0");
        d.put("beatUser", String.valueOf(others == 0 ? 0 : fewer * 100 / others));
        d.put("conSignDays", String.valueOf(conSignDays(userId)));
        return ok(d);
    }

    /** The user's points history, newest first, a page (`pageindex`, 10 a page) at a time. */
    static Map<String, Object> getScoreFlow(Server.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> flow = new ArrayList<>();
        for (Map<String, Object> f : rows("score_flow"))
            if (str(f.get("user_id")).equals(str(u.get("user_id")))) flow.add(f);
        flow.sort((a, b) -> str(b.get("create_time")).compareTo(str(a.get("create_time"))));
        return ok(Acts.page(flow, r));
    }
}
