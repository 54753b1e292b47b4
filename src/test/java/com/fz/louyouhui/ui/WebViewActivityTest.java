/*
 * Checks that WebViewActivity shows a notice handed over through Session. The test fetches the
 * server's notice list with Feeds.post and puts the first notice's title and content under
 * HTopic_Title and HTopic_Descripe. Only then does it build the activity. The title must appear in
 * the header label, and the content must be the data last loaded into the WebView.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.utils.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsANoticesPageUnderItsTitle() throws Exception {
        StandInServer.requireRunning();
        // The home's notice bar hands on a notice of the server's list this way (link types other than 1 and 2).
        JSONObject notice = Feeds.post("Info", "act", "getnotice").getJSONArray("data").getJSONObject(0);
        // Both keys are put into Session before setup, because the activity is built only after
        // them.
        Session.getSession().put("HTopic_Title", notice.getString("notice_content"));
        Session.getSession().put("HTopic_Descripe", notice.getString("content"));
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class).setup().get();

        assertEquals("楼友汇新版上线，欢迎体验", ((TextView) screen.findViewById(R.id.top_center_label)).getText().toString());
        WebView page = screen.findViewById(R.id.custom_webview);
        // The content is compared as the data of loadDataWithBaseURL, so it reaches the page as
        // HTML and not as a URL.
        assertEquals("<p>新版上线：活动报名、楼内商家、积分抽奖。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
