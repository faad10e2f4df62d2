/*
 * Handles clicks on the subscription screen, with the action number chosen at construction
 * deciding the effect. Plan actions set selectedOfferToken to one product id, check the matching
 * radio, highlight the matching card, vibrate and refresh the purchase button. Purchase actions
 * read that token and launch a purchase only when the matching ProductDetails are loaded;
 * otherwise they toast a hint. Action 5 creates missing billing clients and schedules a purchase
 * re-query, while actions 6, 7 and 9 close the activity.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zentafen.dipcalculator.SubscriptionActivity;

import billing.BillingManager;
import billing.ProductDetails;

public final class PlanClickListener implements View.OnClickListener {
    /**
     * 0 and 3 pick the lifetime plan, 1 and 10 pick monthly, and 2 and values above 10 pick
     * yearly. 4 and 8 start a purchase, 5 re-checks purchases, and 6, 7 and 9 finish the activity.
     */
    public final int action;
    public final SubscriptionActivity activity;

    public PlanClickListener(SubscriptionActivity subscriptionActivity, int action) {
        this.action = action;
        this.activity = subscriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        // Default toast text, replaced only when the lifetime plan is selected but its details are
        // not loaded yet.
        String message = "Subscription details are still loading. Please wait.";
        SubscriptionActivity subscriptionActivity = this.activity;
        switch (this.action) {
            case 0: {
                // The token doubles as the product id compared in actions 4 and 8, so these
                // strings must match those comparisons exactly.
                subscriptionActivity.selectedOfferToken = "dipcalc_lifetimepro";
                subscriptionActivity.radioOne.setChecked(false);
                subscriptionActivity.radioTwo.setChecked(false);
                subscriptionActivity.radioThree.setChecked(true);
                // cardThree pairs with radioThree and the lifetime product, cardOne with monthly,
                // and cardTwo with yearly.
                subscriptionActivity.highlightSelectedCard(subscriptionActivity.cardThree);
                subscriptionActivity.vibrateDevice();
                subscriptionActivity.updatePurchaseButton();
                return;
            }
            case 1: {
                subscriptionActivity.radioOne.setChecked(true);
                subscriptionActivity.radioTwo.setChecked(false);
                subscriptionActivity.radioThree.setChecked(false);
                subscriptionActivity.selectedOfferToken = "dipcalc-monthlypro";
                subscriptionActivity.highlightSelectedCard(subscriptionActivity.cardOne);
                subscriptionActivity.vibrateDevice();
                subscriptionActivity.updatePurchaseButton();
                return;
            }
            case 2: {
                subscriptionActivity.radioOne.setChecked(false);
                subscriptionActivity.radioTwo.setChecked(true);
                subscriptionActivity.radioThree.setChecked(false);
                subscriptionActivity.selectedOfferToken = "dipcalc-yearlypro";
                subscriptionActivity.highlightSelectedCard(subscriptionActivity.cardTwo);
                subscriptionActivity.vibrateDevice();
                subscriptionActivity.updatePurchaseButton();
                return;
            }
            case 3: {
                subscriptionActivity.radioOne.setChecked(false);
                subscriptionActivity.radioTwo.setChecked(false);
                subscriptionActivity.radioThree.setChecked(true);
                subscriptionActivity.selectedOfferToken = "dipcalc_lifetimepro";
                subscriptionActivity.highlightSelectedCard(subscriptionActivity.cardThree);
                subscriptionActivity.vibrateDevice();
                subscriptionActivity.updatePurchaseButton();
                return;
            }
            case 4: {
                String token = subscriptionActivity.selectedOfferToken;
                Toast toast;
                // With no plan picked yet, only a prompt toast is shown.
                if (token == null) {
                    toast = Toast.makeText(subscriptionActivity, "Please select a subscription plan", 0);
                } else {
                    if (!"dipcalc_lifetimepro".equals(token)) {
                        ProductDetails details;
                        // If monthly is selected but its details are null, the yearly check below
                        // fails too. Example: token "dipcalc-monthlypro" with
                        // monthlyProductDetails null ends at the toast "Subscription details are
                        // still loading. Please wait."
                        if ("dipcalc-monthlypro".equals(subscriptionActivity.selectedOfferToken)
                                && (details = subscriptionActivity.monthlyProductDetails) != null) {
                            subscriptionActivity.launchSubscriptionPurchase(details);
                            return;
                        }
                        if ("dipcalc-yearlypro".equals(subscriptionActivity.selectedOfferToken)) {
                            details = subscriptionActivity.yearlyProductDetails;
                            if (details != null) {
                                subscriptionActivity.launchSubscriptionPurchase(details);
                                return;
                            }
                        }
                    } else {
                        ProductDetails lifetime = subscriptionActivity.pendingProductDetails;
                        if (lifetime != null) {
                            subscriptionActivity.launchLifetimePurchase(lifetime);
                            return;
                        }
                        // Only the lifetime path swaps in the lifetime-specific text.
                        message = "Lifetime plan details are still loading. Please wait.";
                    }
                    toast = Toast.makeText(subscriptionActivity, message, 0);
                }
                // Both branches meet here, so exactly one toast is shown whenever no purchase is
                // launched.
                toast.show();
                return;
            }
            case 5: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                subscriptionActivity.vibrateDevice();
                // Clients are created only when null, so repeated taps reuse existing ones. The
                // subscription client takes the activity itself as its second argument; the
                // lifetime client takes a LifetimeBillingListener.
                if (subscriptionActivity.subscriptionBillingClient == null) {
                    Log.d("SubscriptionActivity", "Initializing subscription billing client on demand");
                    subscriptionActivity.subscriptionBillingClient = new BillingManager(subscriptionActivity, subscriptionActivity);
                    subscriptionActivity.loadSubscriptionOptions();
                }
                if (subscriptionActivity.lifetimeBillingClient == null) {
                    Log.d("SubscriptionActivity", "Initializing lifetime billing client on demand");
                    LifetimeBillingListener listener = new LifetimeBillingListener(subscriptionActivity);
                    subscriptionActivity.lifetimeBillingClient = new BillingManager(subscriptionActivity, listener);
                    subscriptionActivity.loadLifetimeOptions();
                }
                subscriptionActivity.setLoadingMessage("Checking for purchases...", false);
                // After 1000 ms, SubscriptionUiUpdater action 0 calls querySubscriptionPurchases
                // and queryLifetimePurchases.
                new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionUiUpdater(subscriptionActivity, 0), 1000L);
                return;
            }
            case 6: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                // Actions 6, 7 and 9 all just close the activity. SubscriptionUiUpdater sets 6 and
                // 7 on the Return to App button after a subscription or a lifetime purchase is
                // found.
                subscriptionActivity.finish();
                return;
            }
            case 7: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                subscriptionActivity.finish();
                return;
            }
            case 8: {
                // Same purchase routing as action 4 but with one toast text for each unloaded
                // case. SubscriptionUiUpdater action 2 installs it on the Continue button.
                String token = subscriptionActivity.selectedOfferToken;
                Toast toast;
                if (token != null) {
                    ProductDetails details;
                    if ("dipcalc-monthlypro".equals(token)
                            && (details = subscriptionActivity.monthlyProductDetails) != null) {
                        subscriptionActivity.launchSubscriptionPurchase(details);
                        return;
                    }
                    if ("dipcalc-yearlypro".equals(subscriptionActivity.selectedOfferToken)
                            && (details = subscriptionActivity.yearlyProductDetails) != null) {
                        subscriptionActivity.launchSubscriptionPurchase(details);
                        return;
                    }
                    // Example: token "dipcalc_lifetimepro" with pendingProductDetails null reaches
                    // the generic loading toast here, not the lifetime-specific one of action 4.
                    if ("dipcalc_lifetimepro".equals(subscriptionActivity.selectedOfferToken)) {
                        ProductDetails lifetime = subscriptionActivity.pendingProductDetails;
                        if (lifetime != null) {
                            subscriptionActivity.launchLifetimePurchase(lifetime);
                            return;
                        }
                    }
                    toast = Toast.makeText(subscriptionActivity, "Subscription details are still loading. Please wait.", 0);
                } else {
                    toast = Toast.makeText(subscriptionActivity, "Please select a subscription plan", 0);
                }
                toast.show();
                return;
            }
            case 9: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                subscriptionActivity.finish();
                return;
            }
            // Same selection as action 1, with the radios updated in a different order.
            case 10: {
                subscriptionActivity.selectedOfferToken = "dipcalc-monthlypro";
                subscriptionActivity.radioTwo.setChecked(false);
                subscriptionActivity.radioThree.setChecked(false);
                subscriptionActivity.radioOne.setChecked(true);
                subscriptionActivity.highlightSelectedCard(subscriptionActivity.cardOne);
                subscriptionActivity.vibrateDevice();
                subscriptionActivity.updatePurchaseButton();
                return;
            }
            // Any action not listed above, such as 11, selects the yearly plan like action 2.
            default: {
                subscriptionActivity.selectedOfferToken = "dipcalc-yearlypro";
                subscriptionActivity.radioOne.setChecked(false);
                subscriptionActivity.radioThree.setChecked(false);
                subscriptionActivity.radioTwo.setChecked(true);
                subscriptionActivity.highlightSelectedCard(subscriptionActivity.cardTwo);
                subscriptionActivity.vibrateDevice();
                subscriptionActivity.updatePurchaseButton();
                return;
            }
        }
    }
}
