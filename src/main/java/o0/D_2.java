package o0;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.rd;
import com.zentafen.dipcalculator.SplashScreen;

import java.util.List;

/**
 * Kind 5: the splash's subscription-purchase check. An active premium subscription stores PRO and
 * marks "has_purchased_pro", which keeps PRO when the one-time purchase check that follows
 * (SplashBillingListener) finds no lifetime purchase; without one the mark is cleared, so a lapsed
 * subscription loses PRO there. A failed query changes nothing.
 */
public final class D_2 implements Q0.n_2 {
    public final Object target;
    public final int kind;

    public D_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void l(A0.b_2 billingResult, List purchases) {
        SplashScreen splashScreen = (SplashScreen) this.target;
        if (billingResult.b != 0) {
            Log.e("SplashScreen", "Failed to query subscription purchases: " + billingResult.c);
            return;
        }
        boolean hasActiveSubscription = false;
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            if (purchase.getProducts().contains("dipcalc_premium_subscription") && purchase.getPurchaseState() == 1) {
                Log.d("SplashScreen", "Found valid subscription: " + purchase.getProducts());
                hasActiveSubscription = true;
                break;
            }
        }
        if (hasActiveSubscription) {
            rd.y(splashScreen, true);
        }
        SharedPreferences prefs = splashScreen.getSharedPreferences("rewarded_ads_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("has_purchased_pro", hasActiveSubscription).apply();
    }
}
