/*
 * Serves two buttons of the density screen's no-internet state. Action 0 opens the system wireless
 * settings. Any other code rechecks the network and, when it is back and the no-internet dialog is
 * up, dismisses the dialog and rebuilds the screen. Both branches do nothing once the activity is
 * finishing.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.google.android.gms.internal.ads.rd;

public final class ConnectivityClickListener implements View.OnClickListener {
    public final int action;
    public final DensityCalculatorMain activity;

    public ConnectivityClickListener(DensityCalculatorMain activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DensityCalculatorMain activity = this.activity;
        switch (action) {
            case 0:
                // Keeps startActivity from running on an activity that is being torn down.
                if (activity.isFinishing()) {
                    return;
                }
                activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                return;
            default:
                if (activity.isFinishing()) {
                    return;
                }
                String msg;
                if (activity.isNetworkAvailable()) {
                    Dialog dialog = activity.noInternetDialog;
                    // The screen is rebuilt only while the dialog is still showing, so a later tap
                    // after recovery just shows the toast.
                    if (dialog != null && dialog.isShowing()) {
                        activity.noInternetDialog.dismiss();
                        // Replaces the content view; initViews then binds to the new views,
                        // passing rd.u's result.
                        activity.setContentView(2131427358);
                        activity.initViews(rd.u(activity));
                    }
                    msg = "Internet connection detected";
                } else {
                    msg = "No internet connection detected";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
