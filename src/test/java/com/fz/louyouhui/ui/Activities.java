package com.fz.louyouhui.ui;

import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The seeded users and activities of the activity tests (seed.json: users 1501-1504, activities 5-19), and the
 * stand-in's app.php called as a page or another user's app calls it.
 */
public final class Activities {

    static final String APP = "http://admin.app.example/App/Api/v1/app.php";

    private Activities() {
    }

    /** Signs the seeded user in, in her own building, as the login screen leaves her. */
    static void signIn(String id, String building) {
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID(id);
        app.setCurrentSession("seed-session-" + id);
        app.setCurrentRegionid(building);
        app.setCurrentBuiliding(building);
        app.setUserBuilding(building);
        app.setNickName("楼友" + id);
        app.setCurrentMobile("1370000" + id);
    }

    /** Puts the activity in Session as the lists do before opening one (its row of the list: id and creator). */
    static void pick(String id, String creator) throws Exception {
        ActElement act = new ActElement();
        act.parseJson(new JSONObject().put("activity_id", id).put("create_user", creator));
        Session.getSession().put("ActEl", act);
    }

    /** Posts the "key", "value" pairs to the url and returns the reply. */
    public static JSONObject post(String url, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
