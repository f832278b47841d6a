/*
 * Stand-in for the online payment services (Alipay and WeChat Pay), whose SDKs and servers can't be had here.
 * No payment goes through: every call answers "not paid" on the main thread, so the order stays unpaid.
 */
package payment;

import android.app.Activity;

public class PayService {

    public static final String ALIPAY = "alipay";
    public static final String WEIXIN = "weixin";

    public interface PayListener {
        void onPayResult(boolean paid, String message);
    }

    /**
     * Channel, orderId and amount go unused, unlike a real payment.
     */
    public static void pay(Activity activity, String channel, String orderId, String amount,
                           final PayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(false, "支付未完成");
            }
        });
    }
}
