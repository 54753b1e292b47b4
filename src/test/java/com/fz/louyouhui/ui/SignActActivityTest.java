/*
 * Signs a user up through the form screen, once for a free activity and once for a paid one, and
 * checks the server's record of each sign-up. open() loads the activity from the server into the
 * Session and builds the screen. It then fires onPageFinished on the shadow WebView and parses the
 * quoted arguments of the last URL loaded, the setData call. submit() posts those arguments as the
 * page would, and show() passes the reply to the bridge's show method by reflection. The order
 * matters: the Session must hold the activity before setup, and the page must finish before the
 * setData URL is there to parse.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Signing up on the form page (assets/customForm.html), opened from the activity's page with its details. The
 * WebView here runs no script: the test does what the page's script does, through the screen's setData call, its
 * "android" bridge and its lyh:// links.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    private SignActActivity screen;
    private WebView page;

    /** Opens the form for the activity as its page has it, and lets the page finish loading. */
    private List<String> open(String id) throws Exception {
        ActElement act = new ActElement();
        // The details come from getactivityinfo, as the activity's page has them, so the form gets
        // the same fields.
        act.parseJson(Activities.post(Activities.APP, "act", "getactivityinfo", "activityid", id).getJSONObject("data"));
        Session.getSession().put("ActEl", act);
        screen = Robolectric.buildActivity(SignActActivity.class).setup().get();
        page = (WebView) screen.findViewById(R.id.sign_webview);
        ShadowWebView shadow = shadowOf(page);
        // Checked before onPageFinished, while the form page is still the last URL loaded.
        assertEquals("file:///android_asset/customForm.html", shadow.getLastLoadedUrl());
        // Finishing the page makes the screen load its setData call, whose quoted arguments are
        // parsed next.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        List<String> args = new ArrayList<>();
        // Matches single-quoted strings that may hold backslash escapes; for example 'it\'s'
        // becomes it's after the two replaces.
        Matcher m = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(shadow.getLastLoadedUrl());
        while (m.find()) args.add(m.group(1).replace("\\'", "'").replace("\\\\", "\\"));
        return args;
    }

    /** What the page posts on submit: to setData's url, the user, the activity, name, phone and the answers. */
    private static JSONObject submit(List<String> data, String answers) throws Exception {
        // In setData, index 1 is the user, 2 the activity and 3 the session, so the activity and
        // the session are taken out of order; 4 and 5 are the name and phone.
        return Activities.post(data.get(0), "userid", data.get(1), "usersession", data.get(3), "activityid", data.get(2),
                "username", data.get(4), "phone", data.get(5), "customform", answers);
    }

    /** The page hands the reply to the screen's bridge. */
    private void show(JSONObject reply) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        // The bridge is found by its JavaScript name, and its show(String) method is called by
        // reflection, as the page's script would call it.
        bridge.getClass().getMethod("show", String.class).invoke(bridge, reply.toString());
    }

    @Test
    public void signsUpForAFreeActivityWithItsForm() throws Exception {
        Activities.signIn("1503", "10");
        List<String> data = open("5");
        // A free activity posts to activityreg; index 6 holds the form's fields as a JSON array.
        assertEquals(Activities.APP + "?act=activityreg", data.get(0));
        assertEquals("楼顶瑜伽晨练", data.get(7));
        assertEquals("30", data.get(9));
        JSONArray form = new JSONArray(data.get(6));
        assertEquals("水平", form.getJSONObject(1).getString("form_field_name"));

        // The answers are given per form_id, and flag 0 is the success the screen acts on.
        JSONObject reply = submit(data, "[{\"form_id\":\"51\",\"value\":\"湘江科技\"},{\"form_id\":\"52\",\"value\":\"初级\"}]");
        assertEquals(0, reply.getInt("flag"));
        show(reply);
        // 313 is the result after a free sign-up succeeds; the server then holds reg_status 2 and
        // order_state free.
        assertEquals(313, shadowOf(screen).getResultCode());
        JSONObject mine = Activities.post(Activities.APP, "act", "checkisreg", "activity_id", "5", "user_id", "1503")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("2", mine.getString("reg_status"));
        assertEquals("free", mine.getString("order_state"));

        // Once only: the page follows its fail link on the refusal.
        assertEquals("您已报名", submit(open("5"), "[]").getString("msg"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "lyh://customForm/fail");
        assertEquals("报名失败", ShadowToast.getTextOfLatestToast());
        assertEquals(310, shadowOf(screen).getResultCode());
    }

    @Test
    public void signsUpForAPaidActivityAndPaysFromTheWallet() throws Exception {
        Activities.signIn("1503", "10");
        List<String> data = open("6");
        // A paid activity posts to activity_extra_reg instead.
        assertEquals(Activities.APP + "?act=activity_extra_reg", data.get(0));
        JSONObject reply = submit(data, "[]");
        show(reply);
        // The reply opens the pay screen, with the order id and the price in the Session.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPayActivity.class.getName(), pay.getComponent().getClassName());
        String order = reply.getJSONObject("data").getString("id");
        assertEquals(order, Session.getSession().get("order_id"));
        assertEquals("20.00", Session.getSession().get("origin"));
        // The order stays unpaid until the pay screen has run.
        assertEquals("unpay", Activities.post(Activities.APP, "act", "checkisreg", "activity_id", "6", "user_id", "1503")
                .getJSONArray("data").getJSONObject(0).getString("order_state"));

        ActPayActivity payScreen = Robolectric.buildActivity(ActPayActivity.class, pay).setup().get();
        payScreen.findViewById(R.id.pay_btn_now).performClick();
        // Paying from the wallet finishes the pay screen with 202 and turns the order state to
        // pay.
        StandInServer.await(() -> payScreen.isFinishing());
        assertEquals(202, shadowOf(payScreen).getResultCode());
        assertEquals("pay", Activities.post(Activities.APP, "act", "checkisreg", "activity_id", "6", "user_id", "1503")
                .getJSONArray("data").getJSONObject(0).getString("order_state"));
    }
}
