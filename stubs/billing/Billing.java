// Stand-in for the Alipay and WeChat Pay billing services, which need their apps and servers: it takes the order
// that the app's server handed out for the payment, records it, and answers on the main thread, as such a service
// does once its app returns, that the order is not paid.
package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Billing {
    public interface Listener {
        void onPayResult(boolean paid, String msg);
    }

    /** Every order handed over, as "service:order id". */
    public static final List<String> ORDERS = new ArrayList<>();

    private Billing() {
    }

    public static void pay(String service, String orderId, final Listener listener) {
        ORDERS.add(service + ":" + orderId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(false, "支付未完成");
            }
        });
    }
}
