package com.fz.louyouhui.ui4;

import com.fz.louyouhui.client.LyhApplication;
import com.netease.nimlib.sdk.NIMClient;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/** The seeded users of the moments tests, and the stand-in server's acts called as another user's app would. */
public final class Feeds {

    private Feeds() {
    }

    /** Signs the seeded user in as the login screen leaves them (in building 10 unless none is given), with their IM friends. */
    public static void signIn(String id, String region, String building, String... friends) {
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID(id);
        app.setCurrentSession("seed-session-" + id);
        app.setCurrentRegionid(region);
        app.setCurrentBuiliding(building);
        NIMClient.account = id;
        Set<String> mine = new HashSet<>();
        for (String f : friends) {
            mine.add(f);
        }
        NIMClient.FRIENDS.put(id, mine);
    }

    /** Posts the act with its "key", "value" pairs to /NewApp/v3/Api/{endpoint} and returns the reply. */
    public static JSONObject post(String endpoint, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://admin.example/NewApp/v3/Api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
