package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.rd;

import adbase.AdLoadError;
import admob.FullScreenAd;
import admob.LoadCallback;
import adrequest.AdRequest;
import adsetup.AdRequestBuilder;

/**
 * The app's ads: the PRO check that switches them off, the SDK start, the banners and the one
 * interstitial kept loaded for the screens to show. A shown interstitial is cleared by
 * FullScreenAdCallback when it closes, and the next one is loaded then.
 */
public final class AdManager {
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /** The loaded interstitial, or null while none is loaded. */
    public static FullScreenAd interstitialAd;

    private AdManager() {
    }

    /** The same answer as rd.u: true only for a PRO user. */
    public static boolean isProUser(Context context) {
        return rd.u(context);
    }

    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }

    /** Loads the ads kept ready between screens, which is the interstitial. */
    public static void loadAds(Context context) {
        loadInterstitial(context);
    }

    /** Starts loading an interstitial; interstitialAd holds it once it has loaded. */
    public static void loadInterstitial(Context context) {
        FullScreenAd.load(context, INTERSTITIAL_AD_UNIT_ID, new AdRequest(new AdRequestBuilder(12)),
                new LoadCallback() {
                    @Override
                    public void onLoaded(Object ad) {
                        interstitialAd = (FullScreenAd) ad;
                    }

                    @Override
                    public void onFailedToLoad(AdLoadError error) {
                        Log.e("AdManager", "Interstitial failed to load: " + error);
                        interstitialAd = null;
                    }
                });
    }

    /** A PRO user gets the banner hidden and no ad loaded into it. */
    public static void loadBanner(Activity activity, AdView adView) {
        if (isProUser(activity)) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.loadAd(new AdRequest(new AdRequestBuilder(12)));
    }
}
