// Stand-in for the AdMob SDK's full-screen ad load callback (interstitial and rewarded loads).
package admob;

import adbase.AdLoadError;

/** Hears the end of one ad load, on the main thread after the load call has returned. */
public abstract class LoadCallback {
   public abstract void onLoaded(Object ad);

   public abstract void onFailedToLoad(AdLoadError error);
}
