/*
 * Receives two billing results for SubscriptionActivity and writes their outcome into its fields
 * and UI. b takes the product list and stores a product in the monthly or yearly slot when one of
 * its offers has that base plan ID. It posts the price labels and enables purchasing once either
 * slot is set. l takes the purchase list, finds the first active premium subscription and names
 * its plan from those slots, so it yields a plan type only after b has filled them. Both methods
 * report failures through setLoadingMessage with false.
 */
package app.listeners;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import billing.BasePlanOffer;
import billing.ProductDetails;
import com.zentafen.dipcalculator.SubscriptionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionBillingListener implements Q0.m_2, Q0.n_2 {
    public final SubscriptionActivity activity;

    public SubscriptionBillingListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    /**
     * When billingResult.b is 0, walks every offer of every product; any other value logs
     * billingResult.c and shows a retry message. Products are matched only by their offers' base
     * plan IDs, so one product that has both plans fills both slots, and a later match overwrites
     * an earlier one.
     */
    @Override
    public void b(A0.b_2 billingResult, ArrayList productDetailsList) {
        if (billingResult.b == 0) {
            // An empty list returns before either slot or the purchase button is touched.
            if (productDetailsList.isEmpty()) {
                Log.e("SubscriptionActivity", "No subscription products found");
                activity.setLoadingMessage("No subscription products available.", false);
                return;
            }
            Log.d("SubscriptionActivity", "Found " + productDetailsList.size() + " subscription product(s)");
            for (Object obj : productDetailsList) {
                ProductDetails productDetails = (ProductDetails) obj;
                List list = productDetails.subscriptionOfferDetails;
                // A null offer list is logged as 0 offers and then skipped.
                Log.d("SubscriptionActivity", "Product: " + productDetails.c + " has " + (list != null ? list.size() : 0) + " subscription offers");
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        BasePlanOffer basePlanOffer = (BasePlanOffer) it.next();
                        String str = basePlanOffer.basePlanId;
                        Log.d("SubscriptionActivity", "Found base plan ID: " + str);
                        if ("dipcalc-monthlypro".equals(str)) {
                            Log.d("SubscriptionActivity", "Setting monthly product details");
                            activity.monthlyProductDetails = productDetails;
                            Q0.j_2 pricingDetails = basePlanOffer.c;
                            if (pricingDetails != null) {
                                // Only the first entry of pricingDetails.a is shown; an empty list
                                // throws IndexOutOfBoundsException. PriceTextUpdater is posted to
                                // the UI thread with code 1 here and 0 for the yearly price.
                                String formattedPrice = ((Q0.i_2) pricingDetails.a.get(0)).a;
                                Log.d("SubscriptionActivity", "Monthly price: " + formattedPrice);
                                activity.runOnUiThread(new PriceTextUpdater(activity, formattedPrice, 1));
                            }
                        } else if ("dipcalc-yearlypro".equals(str)) {
                            Log.d("SubscriptionActivity", "Setting yearly product details");
                            activity.yearlyProductDetails = productDetails;
                            Q0.j_2 pricingDetails2 = basePlanOffer.c;
                            if (pricingDetails2 != null) {
                                String formattedPrice2 = ((Q0.i_2) pricingDetails2.a.get(0)).a;
                                Log.d("SubscriptionActivity", "Yearly price: " + formattedPrice2);
                                activity.runOnUiThread(new PriceTextUpdater(activity, formattedPrice2, 0));
                            }
                        }
                    }
                }
            }
            // Slots are not reset by this method, so slots filled by an earlier call also enable
            // the button.
            if (activity.monthlyProductDetails != null || activity.yearlyProductDetails != null) {
                activity.purchaseButton.setEnabled(true);
                activity.setLoadingMessage("Choose your subscription plan:", true);
                Log.d("SubscriptionActivity", "Monthly details: " + (activity.monthlyProductDetails != null ? "FOUND" : "NOT FOUND"));
                Log.d("SubscriptionActivity", "Yearly details: " + (activity.yearlyProductDetails != null ? "FOUND" : "NOT FOUND"));
                return;
            }
            activity.setLoadingMessage("No available subscription plans found.", false);
            return;
        }
        Log.e("SubscriptionActivity", "Failed to retrieve subscription product details: " + billingResult.c);
        activity.setLoadingMessage("Failed to retrieve subscription details. Please try again later.", false);
    }

    /**
     * Walks purchases in order and stops at the first whose getProducts() contains
     * "dipcalc_premium_subscription" and whose getPurchaseState() is 1. That purchase's plan type is then looked
     * up among the loaded plans.
     */
    @Override
    public void l(A0.b_2 billingResult, List list) {
        if (billingResult.b == 0) {
            String str;
            Log.d("SubscriptionActivity", "Found " + list.size() + " subscription purchases");
            boolean found = false;
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // With no matching purchase, str stays null, so pendingProductId is cleared
                    // and found stays false.
                    str = null;
                    break;
                }
                Purchase purchase = (Purchase) it.next();
                // Every purchase up to and including the first match goes to logPurchaseDetails;
                // purchases after the match are not passed.
                SubscriptionActivity.logPurchaseDetails(purchase);
                // A purchase state of 1 is the billing library's PURCHASED state; pending or
                // unspecified purchases are passed over.
                if (purchase.getProducts().contains("dipcalc_premium_subscription") && purchase.getPurchaseState() == 1) {
                    // The plan type is found by testing whether the string purchase.a contains a
                    // base plan ID as a substring.
                    String str2 = purchase.a;
                    str = null;
                    ProductDetails productDetails = activity.monthlyProductDetails;
                    if (productDetails != null) {
                        List<BasePlanOffer> list2 = productDetails.subscriptionOfferDetails;
                        if (list2 != null) {
                            for (BasePlanOffer basePlanOffer : list2) {
                                // Substring test for the monthly plan's ID only: both slots hold
                                // the one subscription product, whose plans include the yearly
                                // one, which the loop below finds.
                                if ("dipcalc-monthlypro".equals(basePlanOffer.basePlanId) && str2.contains(basePlanOffer.basePlanId)) {
                                    str = "Monthly";
                                    break;
                                }
                            }
                        }
                    }
                    // Runs only when no monthly ID matched. Here any base plan ID contained in
                    // purchase.a counts as Yearly, with no check on which ID it is.
                    if (str == null) {
                        ProductDetails productDetails2 = activity.yearlyProductDetails;
                        if (productDetails2 != null) {
                            List<BasePlanOffer> list3 = productDetails2.subscriptionOfferDetails;
                            if (list3 != null) {
                                for (BasePlanOffer basePlanOffer2 : list3) {
                                    if (str2.contains(basePlanOffer2.basePlanId)) {
                                        str = "Yearly";
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // str can still be null here, when neither slot is loaded or no ID matches;
                    // the purchase still counts as found.
                    Log.d("SubscriptionActivity", "Found active subscription: " + purchase.getProducts() + ", type: " + str);
                    found = true;
                    // Only the first active premium subscription is reported.
                    break;
                }
            }
            // Written on every successful query, so a query with no active subscription leaves it
            // null.
            activity.pendingProductId = str;

            // found alone decides the status shown; the plan type reaches the activity only
            // through pendingProductId.
            activity.updateSubscriptionUi(found);
        } else {
            // A failed query leaves pendingProductId and the subscription status unchanged.
            Log.e("SubscriptionActivity", "Failed to query purchases: " + billingResult.c);
            activity.setLoadingMessage("Failed to retrieve subscription status. Please try again later.", false);
        }
    }
}
