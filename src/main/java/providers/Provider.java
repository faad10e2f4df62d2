package providers;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.PurchaseUpdateListener;
import results.BillingResult;

/**
 * The purchase listener of the splash's billing clients, which launch no purchase flow: kind 17 is
 * rd's subscription check, kind 18 SplashScreen's purchase check. An update reaching them is only
 * logged; the purchases are counted by the checks' own queries.
 */
public final class Provider implements PurchaseUpdateListener {
    public final int kind;

    public Provider(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String client;
        switch (this.kind) {
            case 17:
                client = "subscription check";
                break;
            default:
                client = "splash";
                break;
        }
        Log.d("SplashScreen", "Purchases updated on the " + client + " billing client: code "
                + billingResult.responseCode + ", " + (purchases != null ? purchases.size() : 0) + " purchase(s)");
    }
}
