/*
 * Runs one of several deferred tasks, chosen by kind, using a primary object, a secondary object,
 * and a mutable int count. Kind 0 checks the listed permissions and reports the results to the
 * activity's permission callback; kind 5 hands an IntentSender failure to an
 * ActivityResultRegistry; kind 6 sets a typeface. Kind 7 and every other kind run a self-reposting
 * network poll for DensityCalculatorMain or MainActivity. The poll keeps its failure streak in
 * count and queues an ActionRunnable that shows the no-internet dialog.
 */
package app.tasks;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;


import app.dialog.BaseActivity;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class WorkRunnable implements Runnable {
    public final Object primary;
    /**
     * The meaning of count depends on kind: request code for kinds 0 and 5, typeface style for
     * kind 6, and the consecutive network-failure count for the polling kinds.
     */
    public int count;
    public final Object secondary;
    public final int kind;

    /**
     * PermissionCompatActivity uses this with kind 0, passing permissions as secondary, the
     * activity as primary, and the request code as count.
     */
    public WorkRunnable(Object secondary, Object primary, int count, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
        this.count = count;
    }

    /**
     * Always sets kind 3, which has no case of its own in run(), so it takes the default branch.
     */
    public WorkRunnable(BottomSheetBehavior primary, View secondary, int count) {
        kind = 3;
        this.primary = primary;
        this.secondary = secondary;
        this.count = count;
    }

    /**
     * Same fields as the first constructor, with the argument order changed.
     */
    public WorkRunnable(Object primary, int count, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.count = count;
        this.secondary = secondary;
    }

    /**
     * Starts count at 0, so a new polling loop begins with no recorded failures.
     */
    public WorkRunnable(BaseActivity primary, Handler secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        count = 0;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:

                final String[] permissions = (String[]) this.secondary;

                final int[] grantResults = new int[permissions.length];

                // Each grant result comes from PackageManager.checkPermission for this package, so
                // the callback gets the current state without showing any prompt.
                Activity activity = (Activity) this.primary;
                final PackageManager packageManager = activity.getPackageManager();
                final String packageName = activity.getPackageName();

                final int permissionCount = permissions.length;
                for (int i = 0; i < permissionCount; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }

                ((androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback) activity)
                        .onRequestPermissionsResult(count, permissions, grantResults);

                break;

            case 5:
                // Delivers result code 0 for request code count, with the exception put in the
                // intent extra, so the registered launcher gets the failure as a result.
                Intent intent =
                        new Intent()
                                .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                        (IntentSender.SendIntentException) this.secondary);
                ((androidx.activity.result.ActivityResultRegistry) this.primary).dispatchResult(count, 0, intent);

                break;

            // count is passed as the typeface style, for example Typeface.BOLD.
            case 6:
                ((TextView) this.secondary).setTypeface((Typeface) this.primary, this.count);
                break;
            case 7:

                DensityCalculatorMain activity1 = (DensityCalculatorMain) this.primary;
                // Removing this callback and returning without reposting ends the poll for good
                // once the activity finishes.
                if (activity1.isFinishing()) {
                    // Activity is finishing, stop the loop
                    ((Handler) this.secondary).removeCallbacks(this);
                    return;
                }
                // Check network status using existing detection methods
                boolean isNetworkAvailableInner = false;
                // Try existing detection methods first
                isNetworkAvailableInner = rd.u(activity1);

                // The activity's own isNetworkAvailable is checked only when the first check
                // reports no network.
                if (!isNetworkAvailableInner) {
                    isNetworkAvailableInner = activity1.isNetworkAvailable();

                    if (!isNetworkAvailableInner) {
                        // Increment consecutive failure counter
                        count++;
                        // Failures build up across reposts because count lives on this runnable;
                        // while the screen is on, checks come every 15 s, so failures at t, t+15
                        // and t+30 s reach 3 and request the dialog.
                        Log.d("DensityCalculatorMain", "Network check failure #" + count);

                        // Only show dialog after 3 consecutive failures to avoid false positives
                        if (count >= 3 && !activity1.isFinishing()) {
                            // A dialog is requested only when none exists or none is showing, so
                            // later failures (count 4, 5, ...) do not stack more dialogs.
                            if (activity1.noInternetDialog == null || !activity1.noInternetDialog.isShowing()) {
                                activity1.runOnUiThread(
                                        new ActionRunnable(activity1, 15));
                            }
                        }
                    } else {
                        // Network is available, reset counter and dismiss dialog if showing
                        count = 0;
                        if (activity1.noInternetDialog != null && activity1.noInternetDialog.isShowing()){

                            activity1.noInternetDialog.dismiss();
                        }
                    }
                } else {
                    // PRO skips the check and counts as online: earlier failures and the dialog go
                    count = 0;
                    if (activity1.noInternetDialog != null && activity1.noInternetDialog.isShowing()) {
                        activity1.noInternetDialog.dismiss();
                    }
                }

                // Schedule next check - DensityCalculatorMain uses adaptive interval
                boolean isInteractive = true; // Default to interactive
                // PowerManager.isInteractive sets the next delay: 15000 ms with the screen on,
                // 60000 ms with it off. If the check throws, the loop stays on the 15 s interval.
                try {
                    android.os.PowerManager pm =
                            (android.os.PowerManager)
                                    activity1.getSystemService(android.content.Context.POWER_SERVICE);
                    isInteractive = pm.isInteractive();
                } catch (Exception e) {
                    Log.e("DensityCalculatorMain", "Error checking screen state", e);
                }
                ((Handler) this.secondary).postDelayed(this, isInteractive ? 15000 : 60000);

                break;

            default:
                // Mirrors kind 7 for MainActivity: it uses activeDialog and queues ActionRunnable
                // kind 16.
                MainActivity mainActivity = (MainActivity) this.primary;
                if (mainActivity.isFinishing()) {
                    // Activity is finishing, stop the loop
                    ((Handler) this.secondary).removeCallbacks(this);
                    return;
                }
                // Check network status using existing detection methods
                boolean isNetworkAvailable = false;
                // Try existing detection methods first
                isNetworkAvailable = rd.u(mainActivity);

                if (!isNetworkAvailable) {
                    isNetworkAvailable = mainActivity.isNetworkAvailable();

                    if (!isNetworkAvailable) {
                        // Increment consecutive failure counter
                        count++;
                        Log.d("MainActivity", "Network check failure #" + count);

                        // Only show dialog after 3 consecutive failures to avoid false positives
                        if (count >= 3 && !mainActivity.isFinishing()) {
                            // runOnUiThread is used so the dialog is built on the UI thread,
                            // whatever thread the handler runs on.
                            if (mainActivity.activeDialog == null || !mainActivity.activeDialog.isShowing()) {
                                mainActivity.runOnUiThread(new ActionRunnable(mainActivity, 16));
                            }
                        }
                    } else {
                        // Network is available, reset counter and dismiss dialog if showing
                        count = 0;
                        if (mainActivity.activeDialog != null && mainActivity.activeDialog.isShowing()) {
                            mainActivity.activeDialog.dismiss();
                        }
                    }
                } else {
                    // PRO skips the check and counts as online: earlier failures and the dialog go
                    count = 0;
                    if (mainActivity.activeDialog != null && mainActivity.activeDialog.isShowing()) {
                        mainActivity.activeDialog.dismiss();
                    }
                }

                // Schedule next check - MainActivity uses adaptive interval
                boolean isInteractiveMain = true; // Default to interactive
                try {
                    android.os.PowerManager pm =
                            (android.os.PowerManager) mainActivity.getSystemService(android.content.Context.POWER_SERVICE);
                    isInteractiveMain = pm.isInteractive();
                } catch (Exception e) {
                    Log.e("MainActivity", "Error checking screen state", e);
                }
                ((Handler) this.secondary).postDelayed(this, isInteractiveMain ? 15000 : 60000);
                break;
        }
    }
}
