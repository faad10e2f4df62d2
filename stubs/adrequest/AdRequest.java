// Stand-in for the AdMob SDK's AdRequest: the request a banner, interstitial or rewarded ad loads with.
package adrequest;

import adsetup.AdRequestBuilder;

/** One ad request, made from the settings its builder collected. */
public final class AdRequest {
   public final AdRequestBuilder builder;

   public AdRequest(AdRequestBuilder builder) {
      this.builder = builder;
   }
}
