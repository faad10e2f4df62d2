/*
 * Handles callbacks for the one-time "dipcalc_lifetimepro" product and writes the results onto the
 * shared SubscriptionActivity. Product details flow through b into pendingProductDetails and the
 * third price label. Purchase updates and the purchase query in l set hasLifetimePurchase and
 * switch the screen to the lifetime-owner state via SubscriptionUiUpdater action 3. An
 * unacknowledged purchase is acknowledged through lifetimeBillingClient with a fresh listener of
 * this class, whose a then shows the restart dialog.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.zentafen.dipcalculator.SubscriptionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import billing.ProductDetails;
import billing.PurchaseUpdateListener;
import billing.QueryParamsBuilder;
import results.BillingResult;

public final class LifetimeBillingListener implements PurchaseUpdateListener, Q0.b_2, Q0.m_2, Q0.n_2 {
    public final SubscriptionActivity activity;

    public LifetimeBillingListener(SubscriptionActivity subscriptionActivity) {
        this.activity = subscriptionActivity;
    }

    @Override
    public void a(A0.b_2 billingResult) {
        int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
        SubscriptionActivity activity = this.activity;
        if (billingResult.b == 0) {
            Log.d("SubscriptionActivity", "Lifetime purchase acknowledged");
            activity.runOnUiThread(new SubscriptionUiUpdater(activity, 4));
            return;
        }
        Log.e("SubscriptionActivity", "Failed to acknowledge lifetime purchase: " + billingResult.c);
    }

    @Override
    public void b(A0.b_2 billingResult, ArrayList list) {
        int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
        SubscriptionActivity activity = this.activity;
        if (billingResult.b == 0) {
            if (list.isEmpty()) {
                return;
            }
            // Only the first entry is used, matching the single-product request built in
            // BillingSetupListener. It is stored even without one-time offer details, so action 4
            // of PlanClickListener can still launch it.
            ProductDetails productDetails = (ProductDetails) list.get(0);
            activity.pendingProductDetails = productDetails;
            if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
                String price = productDetails.getOneTimePurchaseOfferDetails().formattedPrice;
                Log.d("SubscriptionActivity", "Lifetime price: " + price);
                // Action 2 falls to PriceTextUpdater's default case, which fills priceTextThree,
                // the label on the lifetime card.
                activity.runOnUiThread(new PriceTextUpdater(activity, price, 2));
            }
        } else {
            Log.e("SubscriptionActivity", "Failed to retrieve lifetime product details: " + billingResult.c);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
        SubscriptionActivity activity = this.activity;
        int i = billingResult.responseCode;
        // A 0 code with a null list is not treated as success: it falls through to the failure log
        // below, because i is not 1.
        if (i == 0 && list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // State 1 is PURCHASED and 2 is PENDING in the Play Billing library; other states
                // are ignored.
                if (purchase.getPurchaseState() == 1) {
                    activity.hasLifetimePurchase = true;
                    activity.runOnUiThread(new SubscriptionUiUpdater(activity, 3));
                    JSONObject jSONObject = purchase.c;
                    // A missing "acknowledged" field counts as acknowledged, so only an explicit
                    // false triggers the acknowledge call. An already acknowledged purchase shows
                    // the restart dialog straight away.
                    if (jSONObject.optBoolean("acknowledged", true)) {
                        activity.runOnUiThread(new SubscriptionUiUpdater(activity, 4));
                    } else {
                        // Reads "token", falling back to "purchaseToken" when it is absent.
                        String token = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        QueryParamsBuilder acknowledgeParams = new QueryParamsBuilder(0);
                        acknowledgeParams.value = token;
                        activity.lifetimeBillingClient.acknowledgePurchase(acknowledgeParams, new LifetimeBillingListener(activity));
                    }
                } else if (purchase.getPurchaseState() == 2) {
                    Log.d("SubscriptionActivity", "Lifetime purchase is pending. Please complete the transaction.");
                    Toast.makeText(activity, "Lifetime purchase is pending. Please complete the transaction.", 0).show();
                }
            }
        } else if (i == 1) {
            Log.d("SubscriptionActivity", "User canceled the lifetime purchase");
        } else {
            Log.e("SubscriptionActivity", "Lifetime purchase failed: " + billingResult.debugMessage);
        }
    }

    @Override
    public void l(A0.b_2 billingResult, List list) {
        int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
        SubscriptionActivity activity = this.activity;
        boolean z = false;
        if (billingResult.b == 0) {
            Log.d("SubscriptionActivity", "Found " + list.size() + " one-time purchases");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                SubscriptionActivity.logPurchaseDetails(purchase);
                // Stops at the first purchase that both contains the lifetime product and is in
                // state 1; pending purchases do not count.
                if (purchase.getProducts().contains("dipcalc_lifetimepro") && purchase.getPurchaseState() == 1) {
                    Log.d("SubscriptionActivity", "Found lifetime purchase: " + purchase.getProducts());
                    z = true;
                    break;
                }
            }
            // Assigned even when nothing matched, so a successful query with no lifetime purchase
            // resets an earlier true to false. A failed query leaves the flag unchanged.
            activity.hasLifetimePurchase = z;
            if (z) {
                activity.hasLifetimePurchase = true;
                activity.runOnUiThread(new SubscriptionUiUpdater(activity, 3));
            }
            return;
        }
        Log.e("SubscriptionActivity", "Failed to query lifetime purchases: " + billingResult.c);
    }
}
