/*
 * Tests the screen of people the user might want to know. The people helper turns the list adapter
 * into user ids, skipping items that are not NeedNowData. One test opens activity "1", checks the
 * order of tag matches, that the user and a friend are left out, and that the add button sends a
 * friend request and then disables itself. The other opens activity "4" for a building and checks
 * that its members are listed without the user and that the header counts them.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.elements.NeedNowData;
import com.netease.nimlib.sdk.NIMClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeedKnowActivityTest {

    private static List<String> people(ListView list) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The ListView adapter also covers header rows, so any item that is not NeedNowData is
        // skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NeedNowData) {
                ids.add(((NeedNowData) adapter.getItem(i)).getUser_id());
            }
        }
        return ids;
    }

    @Test
    public void peopleToKnowShareTagsLeaveOutFriendsAndGetAFriendRequest() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦", "2");
        NeedKnowActivity screen = Robolectric.buildActivity(NeedKnowActivity.class,
                new Intent().putExtra("activity_id", "1")).setup().get();
        ListView list = screen.findViewById(R.id.need_know_friends);
        StandInServer.await(() -> !people(list).isEmpty());
        // 1202 and 1201 share the user's tags (1202 two, before 1201's one); user 2 shares one but is a friend.
        List<String> shown = people(list);
        // indexOf returns -1 for a missing id, so the first check requires that 1202 is present
        // before its order against 1201 is compared.
        assertTrue(shown.indexOf("1202") >= 0 && shown.indexOf("1202") < shown.indexOf("1201"));
        assertFalse(shown.contains("2") || shown.contains("1"));

        // Adapter positions include the header rows, so the position of a person is the header
        // count plus their index in people; this assumes headers are the only skipped items.
        int row = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(row + shown.indexOf("1202"), null, list);
        TextView add = first.findViewById(R.id.item4_text4_enter);
        assertEquals("加为楼友", add.getText().toString());
        add.performClick();
        StandInServer.await(() -> screen.getSharedPreferences("com.yjl.louyouhui", 0).getString("isFriend", "").equals("1202"));
        // The verification text stored for 1202 under requester "1" must be the app's
        // add_friend_verify_tip string.
        assertEquals(screen.getString(R.string.add_friend_verify_tip), NIMClient.REQUESTS.get("1202").get("1"));
        // After the request, the button reads "已发验证" and is no longer clickable.
        assertEquals("已发验证", add.getText().toString());
        assertFalse(add.isClickable());

        // Clicking 1201's row by its adapter position must open that user's profile.
        shadowOf(list).performItemClick(row + shown.indexOf("1201"));
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(OthersInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1201", profile.getStringExtra("other_userID"));
    }

    @Test
    public void peopleOfABuildingLeaveOutTheUser() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        NeedKnowActivity screen = Robolectric.buildActivity(NeedKnowActivity.class, new Intent().putExtra("activity_id", "4")
                .putExtra("region_id", "10").putExtra("bulding_name", "湘江中心大厦")).setup().get();
        ListView list = screen.findViewById(R.id.need_know_friends);
        StandInServer.await(() -> !people(list).isEmpty());
        List<String> shown = people(list);
        // List.of needs Java 9 or later on the test classpath.
        assertTrue(shown.containsAll(List.of("1201", "1202")));
        assertFalse(shown.contains("1"));
        // The header text embeds the building name and the number of people listed, so it must
        // match shown.size().
        assertEquals("湘江中心大厦已入驻" + shown.size() + "楼友", ((TextView) screen.findViewById(R.id.need_know_friend)).getText().toString());
    }
}
