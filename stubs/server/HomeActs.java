/*
 * Part of the stand-in server (see Server.java): what the earlier home tabs ask for beside the activities' and the
 * board's own acts: "you may like", a few of the building's activities.
 */
package server;

import static server.Acts.ok;
import static server.Acts.rows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class HomeActs {
    /** How many activities "you may like" shows at a time. */
    private static final int LIKE_COUNT = 3;

    static void register(Map<String, Acts.Act> m) {
        m.put("getlikeactivity", HomeActs::getlikeactivity);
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
}
