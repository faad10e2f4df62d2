/*
 * Routes bottom navigation selections for the main activity and reacts to update-availability
 * results. The temps item opens Home and finishes the main activity, while the dips item opens
 * DipRecords over it and may show the shared interstitial ad; both skip the transition animation
 * and log an analytics event. When an update result reports availability 2 and the activity is
 * still running, onResult starts the immediate flow if it has a pending intent, otherwise the
 * flexible one, and opens the store page if sending fails.
 */
package app.listeners;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import ads.AdManager;
import admob.FullScreenAd;
import tasks.UpdateStateListener;
import update.UpdateInfo;
import update.UpdateManager;
import update.UpdateType;

import com.zentafen.dipcalculator.DipRecords;
import com.zentafen.dipcalculator.Home;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.R;
import ads.FullScreenAdCallback;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Random;

public final class MainNavigationListener implements NavigationBarView.OnItemSelectedListener, UpdateStateListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.nav_temps) {
            activity.startActivity(new Intent(activity.getApplicationContext(), Home.class));
            activity.overridePendingTransition(0, 0);

            Bundle bundle = new Bundle();
            bundle.putString("Help", "Dip_Help_Nav");
            activity.analytics.logEvent("Help", bundle);

            // Finishing removes the main activity from the back stack, so Back from Home does not
            // return here; the dips branch keeps it.
            activity.finish();
            return true;

        } else if (itemId == R.id.nav_dips) {
            activity.startActivity(new Intent(activity.getApplicationContext(), DipRecords.class));
            activity.overridePendingTransition(0, 0);

            Bundle bundle = new Bundle();
            bundle.putString("Records", "Dip_Records_Nav");
            activity.analytics.logEvent("Records", bundle);

            // Show an ad on roughly 3 of 10 visits for non-pro users
            int randomNum = new Random().nextInt(10) + 1;
            // nextInt(10) gives 0 to 9, so randomNum is 1 to 10 and only 1, 2 and 3 pass; the ad
            // is also skipped whenever rd.u returns true.
            if (randomNum <= 3 && !rd.u(activity)) {
                FullScreenAd ad = AdManager.interstitialAd;
                if (ad != null) {
                    ad.show(activity);
                    AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 9));
                }
            }
            return true;
        } else if (itemId == 2131230999) {
            return true;
        }

        // Returning false for any other id tells the navigation bar not to show the item as
        // selected.
        return false;
    }

    @Override
    public void onResult(@NonNull Object instance) {
        // The cast is unchecked, so any object other than UpdateInfo throws ClassCastException
        // here.
        UpdateInfo updateInfo = (UpdateInfo) instance;
        int availability = updateInfo.updateAvailability;
        if (availability == 2
                && !activity.isFinishing()
                ) {
            // Immediate mode (options 1) is preferred; flexible mode (options 0) is tried only
            // when no immediate pending intent exists.
            int immediateAllowed = updateInfo.pendingIntentFor(UpdateType.options(1)) != null ? 1 : 0;
            if (immediateAllowed != 0) {
                try {
                    UpdateManager.startUpdateFlow(updateInfo, 1, activity);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("MainActivity", "Error starting immediate update flow: " + e.getMessage());
                    this.activity.openPlayStore();
                }
            } else if (updateInfo.pendingIntentFor(UpdateType.options(0)) != null) {
                try {
                    UpdateManager.startUpdateFlow(updateInfo, 0, activity);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("MainActivity", "Error starting flexible update flow: " + e.getMessage());
                    activity.openPlayStore();
                }
            }
        }
    }



}
