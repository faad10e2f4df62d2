/*
 * Receives the outcome of loading a rewarded ad before a records screen exports a PDF. Kind 0
 * works on a DensityRecords screen and calls generatePdf; any other kind works on a DipRecords
 * screen, keeps the loaded ad in its rewardedAd field and calls createPdf. Pro users and failed or
 * empty loads go straight to the PDF, while a shown ad returns without generating it here.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.zentafen.dipcalculator.DensityRecords;
import com.zentafen.dipcalculator.DipRecords;
import com.google.android.gms.internal.ads.RewardedAd;

import admob.LoadCallback;
import adbase.AdLoadError;
import app.dialog.BaseActivity;
import callbacks.DelayedCallback;
import ads.AdManager;

public final class InterstitialLoadListener extends LoadCallback {
   /**
    * 0 selects the DensityRecords branch; any other value selects DipRecords, so the screen passed
    * in must match.
    */
   public final int kind;
   public final BaseActivity screen;

   public InterstitialLoadListener(BaseActivity screen, int kind) {
      this.kind = kind;
      this.screen = screen;
   }

   @Override
   public final void onLoaded(Object object) {
      RewardedAd loadedAd = (RewardedAd) object;
      switch (this.kind) {
         case 0:
            DensityRecords densityRecords = (DensityRecords) this.screen;

            if (AdManager.isProUser(densityRecords)) {
               Log.d("DensityRecords", "Pro status detected after ad loaded, skipping ad display");
               densityRecords.generatePdf();
               return;
            }

            if (AdManager.isProUser(densityRecords)) {
               Log.d("DensityRecords", "Pro status detected before showing ad, proceeding directly");
            } else if (loadedAd != null) {
               // The DelayedCallback is handed the screen and a code, and the method returns
               // without generating the PDF.
               loadedAd.show(densityRecords, new DelayedCallback(densityRecords, 3));
               return;
            } else {
               Toast.makeText(densityRecords, "Ad not ready. Proceeding with download.", Toast.LENGTH_SHORT).show();
            }

            densityRecords.generatePdf();
            return;

         default:
            DipRecords records = (DipRecords) this.screen;

            if (AdManager.isProUser(records)) {
               Log.d("DipRecords", "Pro status detected after ad loaded, skipping ad display");
               records.createPdf();
               return;
            }

            // Stored on the screen first; the null check and show call below both read this field.
            records.rewardedAd = loadedAd;

            if (AdManager.isProUser(records)) {
               Log.d("DipRecords", "Pro status detected before showing ad, proceeding directly");
            } else if (records.rewardedAd != null) {
               records.rewardedAd.show(records, new DelayedCallback(records, 4));
               return;
            } else {
               Toast.makeText(records, "Ad not ready. Proceeding with download.", Toast.LENGTH_SHORT).show();
            }

            records.createPdf();
            return;
      }
   }

   @Override
   public final void onFailedToLoad(AdLoadError adError) {

      switch (this.kind) {
         case 0:
            DensityRecords densityRecords = (DensityRecords) this.screen;
            Toast.makeText(densityRecords, "Failed to load ad. Proceeding with download.", Toast.LENGTH_SHORT).show();
            densityRecords.generatePdf();
            return;
         default:
            DipRecords dipRecords = (DipRecords) this.screen;
            // Clears any ad kept from an earlier load before going on to createPdf.
            dipRecords.rewardedAd = null;
            Toast.makeText(dipRecords, "Failed to load ad. Proceeding with download.", Toast.LENGTH_SHORT).show();
            dipRecords.createPdf();
            return;
      }
   }
}
