/*
 * Exercises the shop page: adding and removing goods keeps the bottom bar and the server's cart in
 * step, and a coupon, the collect button, the comments tab, sharing and the phone call each behave
 * as a person would expect. open puts the shop id in Session, starts ShopDetailActivity2 and waits
 * for both its goods and its cart reply. tap compares the server's cart before and after a tap, so
 * each step waits for the server and not only the screen. All tests run as user 101 in region 10,
 * set before each test.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.ui.Activities;
import com.fz.louyouhui.utils.Session;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivity2Test {

    /**
     * The screen reads the current user, session and region from the application, so they are set
     * before any test builds the activity.
     */
    @Before
    public void signIn() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("101");
        LyhApplication.getInstance().setCurrentSession("seed-session-101");
        LyhApplication.getInstance().setCurrentRegionid("10");
    }

    /** Opens the shop as the shop lists do, and waits for its goods and its cart. */
    static ShopDetailActivity2 open(String shopId) {
        Session.getSession().put("ShopId", shopId);
        ShopDetailActivity2 screen = Robolectric.buildActivity(ShopDetailActivity2.class).setup().get();
        ListView goods = screen.findViewById(R.id.list_goods);
        // The goods adapter may still be null right after setup, so both the adapter and its count
        // are checked.
        StandInServer.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        // The bar shows the layout's "￥0" until the server's cart arrives.
        StandInServer.await(() -> !"￥0".equals(text(screen, R.id.store_money)));
        return screen;
    }

    static String text(Activity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    /** Taps + or - on the row of the goods list, waits for the server's cart to take it, and lets the ball fly. */
    static void tap(ShopDetailActivity2 screen, int row, int button) {
        ListView goods = screen.findViewById(R.id.list_goods);
        View view = goods.getAdapter().getView(row, null, goods);
        // The server's cart is read before the click so the wait can tell when the click has
        // reached it; a tap that leaves the cart unchanged would keep the wait from ending.
        String cart = cartOnServer();
        view.findViewById(button).performClick();
        StandInServer.await(() -> !cart.equals(cartOnServer()));
        // Advancing the main looper by one second runs the screen's delayed work after the tap,
        // such as the ball animation, before the next row is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String cartOnServer() {
        // Asks the server for user 101's cart at the shop held in Session and compares replies as
        // strings; checked exceptions become an AssertionError so the call can sit inside an await
        // condition.
        try {
            return Activities.post(ConnectionManager.SERVER_HOST, "act", "CartOrderList", "user_id", "101",
                    "user_session", "seed-session-101", "supplier_id", (String) Session.getSession().get("ShopId")).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void goodsGoIntoTheCartAndTheCountFollows() {
        ShopDetailActivity2 screen = open("1");
        assertEquals("湘味小厨", text(screen, R.id.store_title));
        assertEquals("购物车是空的", text(screen, R.id.store_money));
        assertEquals("辣椒炒肉饭", ((com.fz.louyouhui.elements.elements2.Goods)
                ((ListView) screen.findViewById(R.id.list_goods)).getAdapter().getItem(0)).getGoods_type_id());

        // Worked counts: row 0 added twice and row 2 once, then row 0 removed once, leaves one
        // unit each of rows 0 and 2, so the count shows 2 and the total 23.
        tap(screen, 0, R.id.iv_add);
        tap(screen, 0, R.id.iv_add);
        tap(screen, 2, R.id.iv_add);
        tap(screen, 0, R.id.iv_remove);
        assertEquals("2", text(screen, R.id.store_hava_count));
        assertEquals("￥23", text(screen, R.id.store_money));

        // The server holds the same cart: a new visit shows it.
        screen = open("1");
        assertEquals("2", text(screen, R.id.store_hava_count));
        assertEquals("￥23", text(screen, R.id.store_money));
        tap(screen, 0, R.id.iv_remove);
        tap(screen, 2, R.id.iv_remove);
        // Removing both remaining units empties the cart on the server, and a fresh visit shows
        // the empty-cart text.
        assertEquals("购物车是空的", text(open("1"), R.id.store_money));
    }

    @Test
    public void aCouponIsClaimedOnceTheShopCollectedSharedAndCalled() {
        ShopDetailActivity2 screen = open("1");
        ListView coupons = screen.findViewById(R.id.list_msms);
        StandInServer.await(() -> coupons.getAdapter().getCount() > 0);
        // The first tap claims the coupon and lowers its remaining count; a second tap on the same
        // coupon gets the already-claimed toast instead.
        coupons.performItemClick(null, 0, 0);
        StandInServer.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView left = coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.text2_sell_cocunt);
        assertEquals("剩余96张", left.getText().toString());
        coupons.performItemClick(null, 0, 0);
        StandInServer.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        // Collecting is kept on the server: a new visit starts with the filled icon, and tapping
        // there uncollects, so the shop ends the test uncollected.
        screen.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(() -> R.mipmap.icon_shoucang_on == shadowOf(((android.widget.ImageView)
                screen.findViewById(R.id.top_right_img)).getDrawable()).getCreatedFromResId());
        ShopDetailActivity2 again = open("1");
        StandInServer.await(() -> R.mipmap.icon_shoucang_on == shadowOf(((android.widget.ImageView)
                again.findViewById(R.id.top_right_img)).getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(() -> R.mipmap.icon_shoucang == shadowOf(((android.widget.ImageView)
                again.findViewById(R.id.top_right_img)).getDrawable()).getCreatedFromResId());

        // The comments tab shows the shop's comments.
        screen.findViewById(R.id.store_layout_evalute).performClick();
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vPager);
        int comments = 0;
        // Looks through every pager page for the one whose adapter is CommentShopAdapter; if none
        // matches the count stays 0 and the test fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = pager.getChildAt(i).findViewById(R.id.list_msms);
            if (page != null && page.getAdapter() instanceof com.fz.louyouhui.ui2.adapters.CommentShopAdapter) comments = page.getAdapter().getCount();
        }
        assertEquals(1, comments);

        // Tapping the share button opens a dialog, and its share_weixin option must add exactly
        // one entry to WXAPIFactory.SENT.
        int sent = WXAPIFactory.SENT.size();
        screen.findViewById(R.id.top_otherright_panel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals(sent + 1, WXAPIFactory.SENT.size());

        // The call waits for the permission, then dials the shop.
        screen.findViewById(R.id.store_phone).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_btn_ok).performClick();
        // After the confirm popup the test grants CALL_PHONE and then calls
        // onRequestPermissionsResult itself with the screen's request code, as the system would
        // after its prompt; only then is the call intent started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(ShopDetailActivity2.REQUEST_CODE_ASK_CALL_PHONE,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().endsWith("0731-88880001"));
    }
}
