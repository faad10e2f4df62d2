// Stand-in for the AdMob SDK's rewarded ad. No ad network can be reached here: an ad loads at once,
// and showing it grants its reward and then closes.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import admob.LoadCallback;
import adrequest.AdRequest;
import callbacks.DelayedCallback;

/** A loaded rewarded ad. */
public final class RewardedAd {
   public final String adUnitId;

   private RewardedAd(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   /** Loads a rewarded ad; the callback hears onLoaded(ad) on the main thread after this returns. */
   public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
      final RewardedAd ad = new RewardedAd(adUnitId);
      new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(ad));
   }

   /** Shows the ad; after this returns, the callback earns the reward and the ad closes. */
   public void show(Activity activity, DelayedCallback callback) {
      Log.d("RewardedAd", "Showing rewarded ad " + adUnitId + " over " + activity.getClass().getSimpleName());
      new Handler(Looper.getMainLooper()).post(() -> {
         callback.onRewardEarned();
         Log.d("RewardedAd", "Rewarded ad " + adUnitId + " closed");
      });
   }
}
