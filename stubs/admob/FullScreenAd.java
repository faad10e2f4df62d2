// Stand-in for the AdMob SDK's interstitial ad. No ad network can be reached here: an ad loads at
// once as a plain placeholder, and showing it reports it shown and then closed.
package admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import adrequest.AdRequest;
import ads.FullScreenAdCallback;

/** A loaded interstitial. */
public final class FullScreenAd {
   public final String adUnitId;
   public FullScreenAdCallback adListener;

   private FullScreenAd(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   /** Loads an interstitial; the callback hears onLoaded(ad) on the main thread after this returns. */
   public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
      final FullScreenAd ad = new FullScreenAd(adUnitId);
      new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(ad));
   }

   public void setAdListener(FullScreenAdCallback listener) {
      this.adListener = listener;
   }

   /**
    * Shows the ad over the activity. The listener set on the ad when the report runs (callers may set
    * it right after this call) hears onAdShown() and then onAdClosed(), after this call returns.
    */
   public void show(Activity activity) {
      Log.d("FullScreenAd", "Showing interstitial " + adUnitId + " over " + activity.getClass().getSimpleName());
      new Handler(Looper.getMainLooper()).post(() -> {
         FullScreenAdCallback listener = adListener;
         if (listener != null) {
            listener.onAdShown();
            listener.onAdClosed();
         }
      });
   }
}
