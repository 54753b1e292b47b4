/*
 * Serves a fixed phone book through the Contacts provider, registered under the contacts
 * authority, and opens ContactsListActivity as user 1. Only the contact who is another app user
 * should be listed, with the number in plain digits. Asking that contact to be a friend should
 * record a request in NIMClient.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.netease.nimlib.sdk.NIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {

    /** The phone's contacts: a friend who uses the app, the user's own number, and a number no user has. */
    public static class Contacts extends ContentProvider {
        /**
         * Returns the same three numbers for any query, one value per row, in a cursor built on
         * the caller's projection. If the projection has other than one column, addRow throws.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(projection);
            for (String number : new String[] {"+86 138-0000-0002", "13800000001", "10086"}) {
                phones.addRow(new Object[] {number});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void findsTheContactsWhoUseTheAppAndAsksOneToBeAFriend() {
        StandInServer.requireRunning();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Feeds.signIn("1", "10", "湘江中心大厦");
        ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.contacts_list);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        // Only one row is listed: the user's own number and the number with no user are dropped,
        // and the formatted number comes out as eleven plain digits.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("麓谷阿敏", ((TextView) row.findViewById(R.id.item4_text4_name)).getText().toString());
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.item4_text4_expan)).getText().toString());

        TextView add = (TextView) row.findViewById(R.id.item4_text4_enter);
        add.performClick();
        // The button text changes straight after the click, but the request reaches
        // NIMClient.REQUESTS only once the main looper is idled.
        assertEquals("已发验证", add.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // REQUESTS is read under key 2 and then key 1, and holds the verification text from
        // add_friend_verify_tip.
        assertEquals(screen.getString(R.string.add_friend_verify_tip), NIMClient.REQUESTS.get("2").get("1"));
    }
}
