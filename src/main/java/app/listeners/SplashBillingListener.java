/*
 * Checks the splash screen's purchases for an active lifetime product and reports the outcome
 * through rd.y. b runs with the billing connection result and, on code 0, starts two asynchronous
 * purchase queries through consentManager: subscriptions go to o0.D_2 and in-app purchases to a
 * new instance of this class, whose l then scans the list. c only logs a disconnect. A failed
 * setup or a failed query is logged and changes nothing.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import billing.QueryParamsBuilder;
import com.zentafen.dipcalculator.SplashScreen;
import com.google.android.gms.internal.ads.rd;

import java.util.Iterator;
import java.util.List;

public final class SplashBillingListener implements Q0.d_2, Q0.n_2 {
    public final SplashScreen splashScreen;
    public SplashBillingListener(SplashScreen splashScreen1) {
        this.splashScreen = splashScreen1;
    }

    @Override
    public void b(@NonNull A0.b_2 billingResult) {
        int responseCode = billingResult.b;
        if (responseCode == 0) {
            // Query subscriptions first, then one-time in-app purchases
            QueryParamsBuilder subsParams = new QueryParamsBuilder(1);
            subsParams.value = "subs";
            Q0.r_2 subsQuery = subsParams.build();
            splashScreen.consentManager.queryPurchasesAsync(subsQuery, new o0.D_2(splashScreen, 5));
            QueryParamsBuilder inappParams = new QueryParamsBuilder(1);
            inappParams.value = "inapp";
            Q0.r_2 inappQuery = inappParams.build();
            // Both queries are issued back to back without waiting, so this code sets no order in
            // which their callbacks run.
            splashScreen.consentManager.queryPurchasesAsync(inappQuery, new SplashBillingListener(splashScreen));
        } else {
            String message = "Billing client setup failed with code: " + responseCode;
            Log.e("SplashScreen", message);
        }
    }

    @Override
    public void c() {
        Log.d("SplashScreen", "Billing service disconnected");
    }

    @Override
    public void l(@NonNull A0.b_2 billingResult, List purchases) {
        int responseCode = billingResult.b;
        if (responseCode == 0) {
            Iterator iterator = purchases.iterator();
            boolean hasActiveLifetimePurchase = false;
            Purchase purchase;
            String logMessage;

            while (iterator.hasNext()) {
                purchase = (Purchase) iterator.next();

                // Only entries listing dipcalc_lifetimepro with purchase state 1 (PURCHASED in
                // Play Billing) count; pending entries and other products are skipped, and the
                // loop stops at the first match.
                if (purchase.getProducts().contains("dipcalc_lifetimepro")) {
                    int purchaseState = purchase.getPurchaseState();

                    if (purchaseState == 1) {
                        hasActiveLifetimePurchase = true;
                        logMessage = "Found valid lifetime purchase: " + purchase.getProducts();
                        Log.d("SplashScreen", logMessage);
                        break;
                    }
                }
            }

            boolean isAlreadyPro = rd.u(splashScreen);
            SharedPreferences prefs = splashScreen.getSharedPreferences("rewarded_ads_prefs", Context.MODE_PRIVATE);
            boolean hasPurchasedPro = prefs.getBoolean("has_purchased_pro", false);

            // Without a match: if rd.u is false, rd.y gets false; if rd.u is true, rd.y gets false
            // only when consentManager.isReady() and has_purchased_pro is unset or false,
            // otherwise rd.y is not called. An empty purchase list takes this path.
            if (!hasActiveLifetimePurchase) {
                if (!isAlreadyPro) {
                    rd.y(splashScreen, false);
                    logMessage = "Pro status confirmed as FALSE - no purchases found";
                    Log.d("SplashScreen", logMessage);
                } else if (splashScreen.consentManager.isReady() && !hasPurchasedPro) {
                    rd.y(splashScreen, false);
                    logMessage = "Pro status set to FALSE - no valid purchases found";
                    Log.d("SplashScreen", logMessage);
                } else {
                    logMessage = "Keeping current pro status due to billing client issues or previous pro purchase";
                    Log.w("SplashScreen", logMessage);
                }
            } else {
                rd.y(splashScreen, true);
                logMessage = "Pro status set to TRUE based on lifetime purchase";
                Log.d("SplashScreen", logMessage);
            }

        } else {
            // A non-zero query code leaves rd.y uncalled and only logs the result's c field.
            Log.e("SplashScreen", "Failed to query in-app purchases: " + billingResult.c);
            String message = "Maintaining current pro status due to billing query failure";
            Log.d("SplashScreen", message);
        }
    }
}
