// Stand-in for the AdMob SDK's MobileAds entry point (SDK initialisation).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Initialises the ads stand-in. There is no ad network to reach; ads load as plain placeholders. */
public final class MobileAds {
   private MobileAds() {
   }

   public static void initialize(Context context) {
      Log.d("MobileAds", "Ads initialised for " + context.getPackageName() + " (placeholder ads)");
   }
}
