/*
 * Builds a confirm screen for user 104 at shop 1 with no address on file. The order refuses to go
 * on and opens the address book through its dialog. The book then adds, edits and deletes
 * addresses in AddAddrActivity forms, and a tap picks one. The picked address comes back to the
 * order under code 501, and the order then shows it and can go on to payment. row and save read
 * the list and drive a form, returning each result to the book by hand.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAddrActivityTest {

    /**
     * Builds a fresh view of one row from the adapter each call, so reads after a reload see the
     * new data.
     */
    private static View row(MyAddrActivity book, int position) {
        ListView list = book.findViewById(R.id.list_addr);
        return list.getAdapter().getView(position, null, list);
    }

    /** Fills the address form that the book opened and saves it; the book reloads on the form's result. */
    private static void save(MyAddrActivity book, String name, String address, boolean isDefault, int rows) {
        // Takes the intent the book last started, the add or edit form; it is reused below to
        // return the result.
        Intent opened = shadowOf(book).getNextStartedActivity();
        AddAddrActivity form = Robolectric.buildActivity(AddAddrActivity.class, opened).setup().get();
        ((EditText) form.findViewById(R.id.addr_edit_name)).setText(name);
        ((EditText) form.findViewById(R.id.addr_edit_phone)).setText("13800000104");
        ((EditText) form.findViewById(R.id.addr_edit_detail)).setText(address);
        ((ToggleButton) form.findViewById(R.id.addr_btn_toggle)).setChecked(isDefault);
        form.findViewById(R.id.top_otherright_panel).performClick();
        StandInServer.await(form::isFinishing);
        shadowOf(book).receiveResult(opened, shadowOf(form).getResultCode(), null);
        ListView list = book.findViewById(R.id.list_addr);
        // Waits until the list has rows entries and its last row shows the saved address. This
        // holds for both new and edited addresses when they sit last.
        StandInServer.await(() -> list.getAdapter().getCount() == rows
                && address.equals(((TextView) row(book, rows - 1).findViewById(R.id.item2_address)).getText().toString()));
    }

    @Test
    public void addressesAreAddedEditedDeletedAndPickedForTheOrder() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("104");
        LyhApplication.getInstance().setCurrentSession("seed-session-104");
        Session.getSession().put("ShopId", "1");
        // With no intent, the confirm screen is built from these Session values, ShopId 1 and
        // EnterType 30.
        Session.getSession().put("EnterType", 30);
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        // No address yet: the order asks for one, is refused without it, and opens the address book.
        StandInServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        order.findViewById(R.id.order_tv_now).performClick();
        StandInServer.await(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_btn_ok).performClick();
        Intent opened = shadowOf(order).getNextStartedActivity();
        MyAddrActivity book = Robolectric.buildActivity(MyAddrActivity.class, opened).setup().get();
        // A second book from the same intent is used only to see the empty hint and back out with
        // 502; book is kept for adding.
        MyAddrActivity none = Robolectric.buildActivity(MyAddrActivity.class, opened).setup().get();
        StandInServer.await(() -> none.findViewById(R.id.addr_text_empty).getVisibility() == View.VISIBLE);
        none.onBackPressed();
        assertEquals(502, shadowOf(none).getResultCode());

        book.findViewById(R.id.top_otherright_panel).performClick();
        // peek leaves the intent queued, so save can still take it below.
        Intent form = shadowOf(book).peekNextStartedActivity();
        AddAddrActivity empty = Robolectric.buildActivity(AddAddrActivity.class, form).setup().get();
        // Saving the untouched form stops at the name check.
        empty.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        save(book, "小李", "湘江中心大厦1101室", true, 1);
        book.findViewById(R.id.top_otherright_panel).performClick();
        save(book, "小李", "潇湘北路1号", false, 2);
        // The first address was saved as default and stays checked after a second, non-default one
        // is added.
        assertTrue(((RadioButton) row(book, 0).findViewById(R.id.item2_is_default)).isChecked());

        row(book, 1).findViewById(R.id.item2_edit).performClick();
        // Editing row 1 leaves two rows, with the edited one last.
        save(book, "李先生", "潇湘北路2号", false, 2);
        assertEquals("李先生", ((TextView) row(book, 1).findViewById(R.id.item2_name)).getText().toString());
        // Deleting row 0 leaves only the edited address.
        row(book, 0).findViewById(R.id.item2_delete).performClick();
        ListView list = book.findViewById(R.id.list_addr);
        StandInServer.await(() -> list.getAdapter().getCount() == 1);

        // A tap picks the address for the order, which shows it.
        list.performItemClick(null, 0, 0);
        StandInServer.await(book::isFinishing);
        // 501 marks a picked address; receiveResult hands it to the order under the intent that
        // opened the book.
        assertEquals(501, shadowOf(book).getResultCode());
        shadowOf(order).receiveResult(opened, 501, null);
        StandInServer.await(() -> "潇湘北路2号".equals(ShopDetailActivity2Test.text(order, R.id.order_user_address)));
        assertEquals("李先生", ShopDetailActivity2Test.text(order, R.id.order_user_nick));
        order.findViewById(R.id.order_tv_now).performClick();
        StandInServer.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        // 5.00 is what the order put in Session under origin before starting payment.
        assertEquals("5.00", Session.getSession().get("origin"));
    }
}
