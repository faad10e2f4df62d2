package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.BillingManager;
import billing.PurchaseUpdateListener;
import billing.QueryParamsBuilder;
import subscription.SubscriptionCallback;

/**
 * The PRO flag and its billing check. u reads the flag and y stores it, in "rewarded_ads_prefs"
 * (a file SplashScreen.clearAllPreferences clears and then restores the flag into). t() and
 * B(callback) connect a billing client for context w with purchase listener x, query the
 * subscription purchases and store PRO when an active premium subscription is found; otherwise the
 * stored flag stays as it is, since a lifetime purchase or an earlier check may have set it (the
 * splash's checks clear it). B then calls back with the flag.
 */
public final class rd implements Q0.d_2, Q0.n_2 {
    public final int kind;
    public Context w;
    public Object x;
    private BillingManager billingClient;
    private SubscriptionCallback callback;

    public rd(int kind) {
        this.kind = kind;
    }

    public static boolean u(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rewarded_ads_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_pro_user", false);
    }

    public static void y(Context context, boolean isPro) {
        SharedPreferences prefs = context.getSharedPreferences("rewarded_ads_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_pro_user", isPro).apply();
    }

    public final void t() {
        B(null);
    }

    public final void B(SubscriptionCallback subscriptionCallback) {
        this.callback = subscriptionCallback;
        billingClient = new BillingManager(w, (PurchaseUpdateListener) x);
        billingClient.startConnection(this);
    }

    @Override
    public void b(A0.b_2 billingResult) {
        if (billingResult.b == 0) {
            QueryParamsBuilder subsParams = new QueryParamsBuilder(1);
            subsParams.value = "subs";
            billingClient.queryPurchasesAsync(subsParams.build(), this);
        } else {
            Log.e("rd", "Billing client setup failed with code: " + billingResult.b);
            finish();
        }
    }

    @Override
    public void c() {
        Log.d("rd", "Billing service disconnected");
    }

    @Override
    public void l(A0.b_2 billingResult, List purchases) {
        if (billingResult.b == 0) {
            for (Object item : purchases) {
                Purchase purchase = (Purchase) item;
                if (purchase.getProducts().contains("dipcalc_premium_subscription") && purchase.getPurchaseState() == 1) {
                    Log.d("rd", "Active subscription found: " + purchase.getProducts());
                    y(w, true);
                    break;
                }
            }
        } else {
            Log.e("rd", "Failed to query subscription purchases: " + billingResult.c);
        }
        finish();
    }

    /** Ends the connection and reports the stored flag to the callback, if any. */
    private void finish() {
        billingClient.close();
        if (callback != null) {
            callback.onResult(u(w));
        }
    }
}
