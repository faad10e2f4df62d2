// Stand-in for Google Play Billing's purchase-update listener: hears how a purchase flow ended, and
// purchases the store reports on its own.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import results.BillingResult;

public interface PurchaseUpdateListener {
    /** purchases is null when the flow ended without one. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
