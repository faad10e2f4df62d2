/*
 * Handles taps on the held activity's navigation bar and the result of an app update check. A tap
 * on the first or third item opens another screen with no transition animation, logs an analytics
 * event and finishes the current activity; the third may also show a full-screen ad first.
 * onResult starts an update flow, preferring the immediate kind, and reports to the activity when
 * starting the flow throws.
 */
package app.listeners;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.DensityRecords;
import com.zentafen.dipcalculator.Home;
import com.zentafen.dipcalculator.R;
import ads.FullScreenAdCallback;

import com.google.android.material.navigation.NavigationBarView;
import tasks.UpdateStateListener;
import ads.AdManager;
import update.UpdateInfo;
import update.UpdateManager;
import update.UpdateType;
import admob.FullScreenAd;

import java.util.Random;

public final class DensityMenuListener implements NavigationBarView.OnItemSelectedListener, UpdateStateListener {
   public final com.zentafen.dipcalculator.DensityCalculatorMain activity;

   public DensityMenuListener(com.zentafen.dipcalculator.DensityCalculatorMain main) {
      this.activity = main;
   }

   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
      int id = item.getItemId();
      com.zentafen.dipcalculator.DensityCalculatorMain main = this.activity;
      // Returning true marks the item as selected; the second item is the current screen, so it
      // only returns true. Unknown ids return false and the selection does not change.
      switch (id) {
         case R.id.menu_button1:
            Intent intent = new Intent(main.getApplicationContext(), Home.class);
            main.startActivity(intent);
            main.overridePendingTransition(0, 0);
            Bundle bundle = new Bundle();
            bundle.putString("DensityHelp", "Density_Help_Nav");
            main.analytics.logEvent("DensityHelp", bundle);
            main.finish();
            return true;
         case R.id.menu_button2:
            return true;
         case R.id.menu_button3:
            Intent intent2 = new Intent(main.getApplicationContext(), DensityRecords.class);
            main.startActivity(intent2);
            main.overridePendingTransition(0, 0);
            Bundle bundle2 = new Bundle();
            bundle2.putString("DensityRec", "Density_Records_Nav");
            main.analytics.logEvent("DensityRec", bundle2);
            // nextInt(10) + 1 gives 1 to 10, so 1, 2 or 3 show the ad: about three taps in ten,
            // skipped for pro users or when no ad is loaded.
            if (new Random().nextInt(10) + 1 <= 3 && !AdManager.isProUser(main)) {
               FullScreenAd ad = AdManager.interstitialAd;
               if (ad != null) {
                  ad.show(main);
                  AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 1));
               }
            }
            // Runs after the ad step, so the activity is finished whether or not an ad appeared.
            main.finish();
            return true;
         default:
            return false;
      }
   }

   @Override
   public void onResult(Object object) {
      UpdateInfo updateInfo = (UpdateInfo) object;
      // 2 means an update is available; update type 1 is immediate, 0 is flexible
      int updateAvailability = updateInfo.updateAvailability;
      if (updateAvailability != 2) {
         return;
      }
      com.zentafen.dipcalculator.DensityCalculatorMain main = this.activity;
      // No flow is started for an activity that is already finishing.
      if (main.isFinishing()) {
         return;
      }
      boolean isImmediateUpdate = updateInfo.pendingIntentFor(UpdateType.options(1)) != null;
      // When the immediate kind is allowed the flexible kind is not tried, even if starting the
      // immediate flow fails.
      if (isImmediateUpdate) {
         try {
            UpdateManager.startUpdateFlow(updateInfo, 1, main);
            return;
         } catch (IntentSender.SendIntentException e) {
            android.util.Log.e("DensityCalculatorMain", "Error starting immediate update flow: " + e.getMessage());
         }
      } else {
         boolean isFlexibleUpdate = updateInfo.pendingIntentFor(UpdateType.options(0)) != null;
         if (isFlexibleUpdate) {
            try {
               UpdateManager.startUpdateFlow(updateInfo, 0, main);
               return;
            } catch (IntentSender.SendIntentException e) {
               android.util.Log.e("DensityCalculatorMain", "Error starting flexible update flow: " + e.getMessage());
            }
         } else {
            // Neither kind allowed: returns quietly without the failure callback.
            return;
         }
      }
      // Reached only when starting a flow threw SendIntentException.
      main.onUpdateFlowFailed();
   }
}
