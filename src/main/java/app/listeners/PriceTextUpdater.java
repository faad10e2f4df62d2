/*
 * Runnable that puts a price string into one of the three plan price labels and makes that label
 * fully opaque. Action 0 targets priceTextTwo, 1 targets priceTextOne, and any other value targets
 * priceTextThree; LifetimeBillingListener uses 2 for the lifetime price.
 */
package app.listeners;

import android.widget.TextView;

import com.zentafen.dipcalculator.SubscriptionActivity;

public final class PriceTextUpdater implements Runnable {
    public final int action;
    public final SubscriptionActivity activity;
    public final String text;

    public PriceTextUpdater(SubscriptionActivity subscriptionActivity, String str, int action) {
        this.action = action;
        this.activity = subscriptionActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        SubscriptionActivity activity;
        TextView textView;
        switch (this.action) {
            case 0:
                activity = this.activity;
                textView = activity.priceTextTwo;
                // A null label is skipped, and the text is not kept for a later attempt.
                if (textView != null) {
                    textView.setText(this.text);
                    activity.priceTextTwo.setAlpha(1.0f);
                }
                break;
            case 1:
                activity = this.activity;
                textView = activity.priceTextOne;
                if (textView != null) {
                    textView.setText(this.text);
                    activity.priceTextOne.setAlpha(1.0f);
                }
                break;
            default:
                activity = this.activity;
                textView = activity.priceTextThree;
                if (textView != null) {
                    textView.setText(this.text);
                    activity.priceTextThree.setAlpha(1.0f);
                }
                break;
        }
    }
}
