/*
 * Handles taps on the buttons of a no-connection screen, with option choosing the action: 0 opens
 * the system wireless settings, and any other value re-checks the network through the activity.
 * When the network is back and activeDialog is showing, it dismisses that dialog, reloads the main
 * layout and calls showContent with the value of rd.u(activity); a toast reports the result either
 * way.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.R;
import com.google.android.gms.internal.ads.rd;

public final class ConnectivityClickListener2 implements View.OnClickListener {


    public final MainActivity activity;
    public final int option;

    public ConnectivityClickListener2(MainActivity activity, int option) {


        this.option = option;

        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0: // Wireless Settings
                // Skipped while the activity is finishing, so no settings screen is launched from
                // an activity that is already closing.
                if (!activity.isFinishing()) {
                    activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
                break;

            default: // Retry Connection
                if (!activity.isFinishing()) {
                    if (activity.isNetworkAvailable()) {
                        // Dismiss current dialog and show the main content
                        if (activity.activeDialog != null && activity.activeDialog.isShowing()) {
                            activity.activeDialog.dismiss();
                            activity.setContentView(R.layout.activity_main);
                            activity.showContent(rd.u(activity));
                        }
                        // This toast shows whenever the network is available, even when no dialog
                        // was open to dismiss.
                        Toast.makeText(activity, "Internet connection detected", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "No internet connection detected", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

}
