/*
 * Dispatches the density screen's toolbar and button clicks by action code. Code 0 wipes the
 * my_preferences store and restarts at company selection. Code 1 opens a share chooser with a
 * fixed message, 2 opens the subscription screen, and 3 only warns when no fuel type is chosen.
 * Code 4 moves to the dip screen and shows an interstitial if one is loaded, and any other code
 * hides the soft keyboard. Codes 0, 1 and 4 log an analytics event first.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import ads.AdManager;
import analytics.AnalyticsLogger;
import admob.FullScreenAd;
import ads.FullScreenAdCallback;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.SelectCompanyMain;
import com.zentafen.dipcalculator.SubscriptionActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final DensityCalculatorMain activity;

    public ToolbarClickListener(DensityCalculatorMain activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Bundle bundle = AnalyticsLogger.createBundle("SetDen", "SetDen");
                DensityCalculatorMain activity = this.activity;
                activity.analytics.logEvent("SetDen", bundle);
                // clear removes every key in the file, not only the selection; apply writes to
                // disk in the background and returns at once.
                SharedPreferences preferences = activity.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.clear();
                edit.apply();
                // Finishing after starting the next screen takes this one off the back stack;
                // overridePendingTransition then sets the enter and exit animation resources.
                activity.startActivity(new Intent(activity, SelectCompanyMain.class));
                activity.finish();
                activity.overridePendingTransition(2130772013, 2130772016);
                break;
            case 1:
                Bundle bundle2 = AnalyticsLogger.createBundle("ShareDen", "ShareDen");
                DensityCalculatorMain activity2 = this.activity;
                activity2.analytics.logEvent("ShareDen", bundle2);
                // ACTION_SEND with text/plain inside a chooser lets the user pick any app that
                // accepts plain text.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareMessage = "Check out this app! It's a Density & Dip Calculator App which calculates product dip, water dip, net volume, and fuel density, and it even has a feature for saving your readings. I hope you find this app as helpful as I have !. Download it from the Play Store: https://play.google.com/store/apps/details?id=com.example.dipcalculator";
                share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                activity2.startActivity(Intent.createChooser(share, "Share via"));
                break;
            case 2:
                this.activity.startActivity(new Intent(this.activity, SubscriptionActivity.class));
                break;
            case 3:
                DensityCalculatorMain activity3 = this.activity;
                // When a fuel type is set, code 3 has no visible effect; only the empty case shows
                // a toast.
                if (activity3.fuelTypeText.getText().toString().isEmpty()) {
                    Toast.makeText(activity3, "Select Fuel Type", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 4:
                Bundle bundle3 = AnalyticsLogger.createBundle("Dip", "Dip_Btn");
                DensityCalculatorMain activity4 = this.activity;
                activity4.analytics.logEvent("dip_btn", bundle3);
                activity4.startActivity(new Intent(activity4, MainActivity.class));
                activity4.overridePendingTransition(2130772013, 2130772016);
                activity4.finish();
                // If an ad is loaded it is shown after this activity has been told to finish. The
                // listener is set after show, with this listener and code 4.
                FullScreenAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(activity4);
                    AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 4));
                    break;
                }
                break;
            default:
                // Codes 5 and up and negative codes land here; the clicked view's window token
                // selects the window whose keyboard is hidden.
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
        }
    }
}
