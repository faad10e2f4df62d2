/*
 * Runnable that, in mode 0 (the only mode the constructor sets), writes the given string into the
 * activity's status text and shows or hides its loading indicator.
 */
package app.listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.zentafen.dipcalculator.SubscriptionActivity;

public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object payload;
    public final boolean flag;
    public final Context target;

    public DeferredTask(SubscriptionActivity subscriptionActivity, String str, boolean z) {
        mode = 0;
        this.target = subscriptionActivity;
        this.payload = str;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SubscriptionActivity subscriptionActivity = (SubscriptionActivity) this.target;
                subscriptionActivity.statusText.setText((String) this.payload);

                // A true flag gives GONE (8) and false gives VISIBLE (0), so passing true hides
                // the spinner.
                subscriptionActivity.loadingIndicator.setVisibility(this.flag ? 8 : 0);
                return;
            }
        }
    }
}
