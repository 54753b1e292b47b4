/*
 * Tests OthersInfoActivity, the profile of another user. The first test loads user 2 and checks
 * sex icon, masked phone and office, then that each action starts the right screen: friend
 * request, chat, moments, building and album. The second seeds the isFriend preference before
 * opening, and the third opens a user that does not exist and checks that taps start nothing.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.netease.nim.uikit.session.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OthersInfoActivityTest {

    @Test
    public void aProfileShowsSexAndMaskedPhoneAndLeadsToFriendshipChatMomentsAndBuilding() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        OthersInfoActivity screen = Robolectric.buildActivity(OthersInfoActivity.class,
                new Intent().putExtra("other_userID", "2")).setup().get();
        TextView nick = screen.findViewById(R.id.others_info_nick);
        StandInServer.await(() -> nick.getText().length() > 0);
        assertEquals("麓谷阿敏", nick.getText().toString());
        ImageView sex = screen.findViewById(R.id.others_info_sex);
        assertEquals(View.VISIBLE, sex.getVisibility());
        // The sex icon must come from the R.mipmap.ic_girl resource.
        assertEquals(R.mipmap.ic_girl, shadowOf(sex.getDrawable()).getCreatedFromResId());
        // For a non-friend only the start and end of the number are shown, with four asterisks
        // between them.
        assertEquals("not a friend: the phone is masked", "138****002",
                ((TextView) screen.findViewById(R.id.others_info_phone)).getText().toString());
        assertEquals("麓谷科技大楼", ((TextView) screen.findViewById(R.id.others_info_office)).getText().toString());

        screen.findViewById(R.id.others_info_friend).performClick();
        // Requesting friendship records "2" in the isFriend preference and stores the verify tip
        // under user 2 with requester 1.
        StandInServer.await(() -> screen.getSharedPreferences("com.yjl.louyouhui", 0).getString("isFriend", "").equals("2"));
        assertEquals(screen.getString(R.string.add_friend_verify_tip), NIMClient.REQUESTS.get("2").get("1"));

        screen.findViewById(R.id.others_info_message).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // Chat is started with the other user's id as the extra "account".
        assertEquals("2", chat.getStringExtra("account"));

        screen.findViewById(R.id.dynamic_all).performClick();
        Intent moments = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyDynamicActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals("2", moments.getStringExtra("user_ID"));

        screen.findViewById(R.id.oinfo_layout_right1).performClick();
        // The building row starts a screen with region_id "11", the other user's building.
        assertEquals("11", shadowOf(screen).getNextStartedActivity().getStringExtra("region_id"));

        screen.findViewById(R.id.ll_info_albun).performClick();
        String[] album = shadowOf(screen).getNextStartedActivity().getStringArrayExtra("imags");
        // The album passes at least four image paths in the extra imags.
        assertTrue(album.length >= 4);
    }

    @Test
    public void aRequestSinceAcceptedShowsAsFriend() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦", "2");
        // isFriend holds several ids joined by commas; having "2" among them makes the profile
        // show as already a friend.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.yjl.louyouhui", 0).edit().putString("isFriend", "3,2").commit();
        OthersInfoActivity screen = Robolectric.buildActivity(OthersInfoActivity.class,
                new Intent().putExtra("other_userID", "2")).setup().get();
        assertEquals("已加好友", ((TextView) screen.findViewById(R.id.textView219)).getText().toString());
    }

    @Test
    public void tapsOnAProfileThatDidNotLoadOpenNothing() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        OthersInfoActivity screen = Robolectric.buildActivity(OthersInfoActivity.class,
                new Intent().putExtra("other_userID", "999")).setup().get();
        // The failed load shows the toast "用户不存在"; the taps below come only after it.
        StandInServer.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.ll_info_albun).performClick();
        screen.findViewById(R.id.oinfo_layout_right1).performClick();
        // Neither the album nor the building tap may start an activity while the profile is empty.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
