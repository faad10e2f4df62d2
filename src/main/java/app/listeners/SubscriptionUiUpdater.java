/*
 * Runnable that applies one screen change to the SubscriptionActivity, chosen by the action number
 * given at construction; billing callbacks post it through runOnUiThread or a delayed main-looper
 * Handler. Actions 1 and 3 switch to an owned state with a Return to App button, and 2 restores
 * plan choice. Action 4 shows a restart dialog, 0 re-queries purchases, and 5 to 7 plus the
 * default reload product options. The owned states wire PlanClickListener 6 or 7 to finish, and
 * the plan state wires PlanClickListener 8 to launch purchases.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentafen.dipcalculator.R;
import com.zentafen.dipcalculator.SubscriptionActivity;

public final class SubscriptionUiUpdater implements Runnable {
    public final int action;
    public final SubscriptionActivity activity;

    public SubscriptionUiUpdater(SubscriptionActivity subscriptionActivity, int action) {
        this.action = action;
        this.activity = subscriptionActivity;
    }

    @Override
    public final void run() {
        SubscriptionActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                activity.querySubscriptionPurchases();
                activity.queryLifetimePurchases();
                return;
            }
            case 1: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                ((TextView) activity.findViewById(R.id.dipcalc_output)).setText("Upgraded to PRO");

                // Example: pendingProductId "gold" gives "Thank you! You have an active gold
                // subscription."; null gives "Thank you! You have an active subscription."
                String message = new StringBuilder("Thank you! You have an active ")
                        .append(activity.pendingProductId != null
                                ? activity.pendingProductId + " subscription."
                                : "subscription.")
                        .toString();
                activity.statusText.setText(message);

                // 8 is View.GONE, hiding the spinner once ownership is confirmed.
                activity.loadingIndicator.setVisibility(8);
                activity.purchaseButton.setText("Return to App");

                // Replaces the purchase listener, so a tap now finishes the activity instead of
                // launching a purchase.
                activity.purchaseButton.setOnClickListener(new PlanClickListener(activity, 6));

                activity.purchaseButton.setEnabled(true);
                activity.purchaseButton.setAlpha(1.0f);

                activity.disablePurchaseOptions();
                return;
            }
            case 2: {
                // Loading text and spinner show only when neither subscription product has details
                // yet; one loaded plan is enough for the choice prompt. Lifetime details are not
                // checked here.
                boolean z = activity.monthlyProductDetails == null && activity.yearlyProductDetails == null;

                if (z) {
                    activity.statusText.setText("Loading subscription options...");
                    activity.loadingIndicator.setVisibility(0);
                } else {
                    activity.statusText.setText("Choose your subscription plan:");
                    activity.loadingIndicator.setVisibility(8);
                }
                // Re-enables all three cards and radios and restores full opacity before the
                // selection is cleared by resetPlanSelection.
                activity.cardOne.setEnabled(true);
                activity.cardTwo.setEnabled(true);
                activity.cardThree.setEnabled(true);
                activity.radioOne.setEnabled(true);
                activity.radioTwo.setEnabled(true);
                activity.radioThree.setEnabled(true);
                activity.cardOne.setAlpha(1.0f);
                activity.cardTwo.setAlpha(1.0f);
                activity.cardThree.setAlpha(1.0f);
                activity.resetPlanSelection();
                activity.purchaseButton.setText("Continue");
                activity.updatePurchaseButton();
                // With action 8, a tap launches whichever product is selected, or toasts if its
                // details are missing.
                activity.purchaseButton.setOnClickListener(new PlanClickListener(activity, 8));
                return;
            }
            case 3: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                ((TextView) activity.findViewById(R.id.dipcalc_output)).setText("Upgraded to PRO");
                activity.statusText.setText("Thank you! You have a lifetime PRO membership.");
                activity.loadingIndicator.setVisibility(8);
                activity.purchaseButton.setText("Return to App");

                activity.purchaseButton.setOnClickListener(new PlanClickListener(activity, 7));

                activity.purchaseButton.setEnabled(true);
                activity.purchaseButton.setAlpha(1.0f);

                activity.disablePurchaseOptions();
                return;
            }
            case 4: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                try {
                    // isFinishing is checked again just before show, so no dialog is shown for an
                    // activity that started finishing meanwhile. Any exception while inflating or
                    // showing is logged and swallowed.
                    if (!activity.isFinishing()) {
                        View inflate = activity.getLayoutInflater().inflate(R.layout.restart_app_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(inflate);
                        Dialog dialog = builder.create();
                        if (dialog.getWindow() != null) {
                            // A transparent window background lets the inflated restart_app_dialog
                            // layout supply its own look.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        ((Button) inflate.findViewById(R.id.restart_app_button)).setOnClickListener(new ScreenActionClickListener(activity, dialog, 1));
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.e("SubscriptionActivity", "Error showing restart dialog", e);
                    return;
                }
            }
            // 5 and 6 both reload subscription options; BillingSetupListener posts them for
            // disconnect and setup-failure retries. 7 and the default reload lifetime options the
            // same way.
            case 5: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                activity.loadSubscriptionOptions();
                return;
            }
            case 6: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                activity.loadSubscriptionOptions();
                return;
            }
            case 7: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                activity.loadLifetimeOptions();
                return;
            }
            default: {
                int FLAG_NONE = SubscriptionActivity.FLAG_NONE;
                activity.loadLifetimeOptions();
                return;
            }
        }
    }
}
