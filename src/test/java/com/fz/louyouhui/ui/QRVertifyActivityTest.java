package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My ticket to an activity I joined, opened from my activities, and shared. */
@RunWith(RobolectricTestRunner.class)
public class QRVertifyActivityTest {

    @Test
    public void showsTheTicketAsAQrCodeAndSharesIt() throws Exception {
        // The signed-in user, 1503, becomes the last part of the encoded link.
        Activities.signIn("1503", "10");
        ActElement act = new ActElement();
        act.parseJson(new JSONObject("{\"activity_id\":\"5\",\"activity_title\":\"楼顶瑜伽晨练\",\"is_money\":\"0\",\"is_willstart\":\"1\","
                + "\"activity_stardate\":\"2030-09-01 07:00:00\",\"activity_enddate\":\"2030-09-01 08:30:00\",\"user_nickname\":\"活动达人\"}"));
        // Must be put before setup(), because the screen reads the activity from the Session when
        // it is built.
        Session.getSession().put("ActEl", act);
        QRVertifyActivity screen = Robolectric.buildActivity(QRVertifyActivity.class).setup().get();
        // is_money 0 shows as the free label, and the time line keeps only the date part of the
        // start and the end.
        assertEquals("免费", ((TextView) screen.findViewById(R.id.qr_tv_isfee)).getText().toString());
        assertEquals("2030-09-01 - 2030-09-01", ((TextView) screen.findViewById(R.id.qr_tv_time)).getText().toString());
        ImageView code = (ImageView) screen.findViewById(R.id.qr_img_avatar);
        // The image arrives later, so the loop polls up to 200 times at 20 ms each, about 4 s in
        // all, and idles the main looper every round so that posted work runs.
        for (int i = 0; i < 200 && code.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Decoding the pixels read back proves that the image is a readable code with the right
        // text, not just any bitmap.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        assertEquals("lyh://actQR/5/1503", text);

        // Counted against the size before the click, so messages sent earlier in the run do not
        // matter.
        int sent = WXAPIFactory.SENT.size();
        screen.findViewById(R.id.qr_layout_share).performClick();
        // The share button opens a dialog, and its share_weixin option is what sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals(sent + 1, WXAPIFactory.SENT.size());
    }
}
