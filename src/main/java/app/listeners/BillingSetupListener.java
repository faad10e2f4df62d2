/*
 * Reacts to billing client callbacks on behalf of a SubscriptionActivity, with action 0 meaning
 * the subscription client and any other value meaning the lifetime client. When setup succeeds, b
 * asks the matching client for its single product and then queries existing purchases. When setup
 * fails or the service disconnects, it schedules a reload on the main thread three seconds later
 * through SubscriptionUiUpdater. Method a shows the restart dialog once acknowledgement succeeds.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zentafen.dipcalculator.SubscriptionActivity;

import java.util.ArrayList;

public final class BillingSetupListener implements Q0.d_2, Q0.b_2 {
    public final int action;
    public final SubscriptionActivity activity;

    public BillingSetupListener(SubscriptionActivity subscriptionActivity, int action) {
        this.action = action;
        this.activity = subscriptionActivity;
    }

    @Override
    public void a(A0.b_2 billingResult) {
        // Only a b of 0 counts as success. runOnUiThread builds the dialog (SubscriptionUiUpdater
        // action 4) on the UI thread, whatever thread calls a.
        if (billingResult.b == 0) {
            Log.d("SubscriptionActivity", "Purchase acknowledged");
            int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
            SubscriptionActivity activity = this.activity;
            activity.runOnUiThread(new SubscriptionUiUpdater(activity, 4));
        } else {
            Log.e("SubscriptionActivity", "Failed to acknowledge purchase: " + billingResult.c);
        }
    }

    @Override
    public void b(A0.b_2 billingResult) {
        SubscriptionActivity subscriptionActivity = this.activity;
        switch (this.action) {
            case 0:
                if (billingResult.b == 0) {
                    Log.d("SubscriptionActivity", "Billing client successfully set up");
                    int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                    ArrayList arrayList = new ArrayList();
                    // One-item request for "dipcalc_premium_subscription" of type "subs", handed
                    // to the client's e with a SubscriptionBillingListener; the purchase query
                    // runs right after the call to e.
                    Q0.p_2 product = new Q0.p_2();
                    product.t = "dipcalc_premium_subscription";
                    product.u = "subs";
                    arrayList.add(product.a());
                    v4.c_2 productList = new v4.c_2();
                    productList.u(arrayList);
                    M0.g_2 params = new M0.g_2(productList);
                    subscriptionActivity.subscriptionBillingClient.e(params, new SubscriptionBillingListener(subscriptionActivity));
                    subscriptionActivity.querySubscriptionPurchases();
                } else {
                    Log.e("SubscriptionActivity", "Billing client setup failed with code: " + billingResult.b);
                    int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                    subscriptionActivity.setLoadingMessage("Connection to Google Play failed. Please try again later.", false);
                    // Action 6 calls loadSubscriptionOptions after 3000 ms on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionUiUpdater(subscriptionActivity, 6), 3000L);
                }
                return;
            default:
                if (billingResult.b == 0) {
                    Log.d("SubscriptionActivity", "Lifetime billing client successfully set up");
                    int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                    ArrayList arrayList = new ArrayList();
                    // Same as the subscription branch but for "dipcalc_lifetimepro" of type
                    // "inapp", with a LifetimeBillingListener, whose b stores the details and
                    // shows the price.
                    Q0.p_2 product = new Q0.p_2();
                    product.t = "dipcalc_lifetimepro";
                    product.u = "inapp";
                    arrayList.add(product.a());
                    v4.c_2 productList = new v4.c_2();
                    productList.u(arrayList);
                    M0.g_2 params = new M0.g_2(productList);
                    subscriptionActivity.lifetimeBillingClient.e(params, new LifetimeBillingListener(subscriptionActivity));
                    subscriptionActivity.queryLifetimePurchases();
                } else {
                    Log.e("SubscriptionActivity", "Lifetime billing client setup failed with code: " + billingResult.b);

                    // Unlike the subscription branch, no loading message is set here; action 7
                    // reloads lifetime options after 3000 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionUiUpdater(subscriptionActivity, 7), 3000L);
                }
                return;
        }
    }

    @Override
    public void c() {
        SubscriptionActivity subscriptionActivity = this.activity;
        switch (this.action) {
            case 0: {
                Log.d("SubscriptionActivity", "Billing service disconnected");
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                subscriptionActivity.setLoadingMessage("Connection to Google Play is unavailable. Please try again later.", false);
                // Action 5 reloads subscription options. The lifetime branch posts action 8, which
                // falls to SubscriptionUiUpdater's default and reloads lifetime options, leaving
                // the message as it is.
                new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionUiUpdater(subscriptionActivity, 5), 3000L);
                return;
            }
            default: {
                Log.d("SubscriptionActivity", "Lifetime billing service disconnected");
                new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionUiUpdater(subscriptionActivity, 8), 3000L);
                return;
            }
        }
    }
}
