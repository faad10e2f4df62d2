/*
 * Robolectric tests launch the splash, the company picker and the dip records screen, then read
 * the results back from SharedPreferences, the intents the activities started, and static ad
 * state. Time moves only when a test moves it: the helpers idle the main looper for set spans, so
 * delayed redirects and posted billing answers run before the assertions that depend on them.
 * Preference files persist across activity launches within one test. The order of writes and
 * launches in each test therefore decides what each launch finds.
 */
package com.zentafen.dipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.rd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import ads.AdManager;
import app.listeners.SplashBillingListener;
import billing.PlayStore;
import playservices.GoogleApiAvailability;

/** J1 launch, J2 company pick, J16 PRO gating, and the splash's version check and billing checks. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Reloaded in setUp. The preference files opened through it are where launched activities
     * leave the state the assertions check.
     */
    private Context app;

    /**
     * Runs before every test, so each test starts with the store's purchases cleared.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PlayStore.clearPurchases();
    }

    /**
     * Opens a named preferences file in private mode. Each call with the same name reaches the
     * same stored data that launched activities read and write.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper's clock by the given span and runs every task that falls due within
     * it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs create, start and resume, then idles 100 ms so the work the splash posts on start, such
     * as its billing check and ad load, has run. This is well short of the two-second redirect, so
     * the splash has not moved on yet.
     */
    private SplashScreen launchSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(100);
        return splash;
    }

    @Test
    public void j1_splashShowsLogoThenOpensPickerAfterTwoSeconds() {
        // Timed from the start: showing the screen runs the logo's 1 s fade-in on the clock.
        long start = SystemClock.uptimeMillis();
        // Setup already advances the clock by running the fade-in, so the timing below is measured
        // from start, taken before setup.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(splash.logoView.getDrawable());
        // Idles only what remains up to 1900 ms. For example, if setup used 1000 ms of clock, this
        // idles 900 ms.
        idle(start + 1900 - SystemClock.uptimeMillis());
        // At 1.9 s nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 200 ms reaches 2.1 s, past the redirect point, so the picker's intent is now
        // recorded.
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectCompanyMain.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the picker, so it is not left on the back
        // stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void j1_unavailablePlayServicesShowsErrorDialog() {
        // Availability 2 is set before the activity is created, because the check reads it during
        // startup.
        GoogleApiAvailability.setAvailability(app, 2);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // No idling is needed: the dialog is already showing when setup returns.
        assertTrue(splash.playServicesDialog.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Google Play services out of date", shadowOf((android.app.AlertDialog) dialog).getTitle());
    }

    @Test
    public void versionCheckClearsPreferencesButKeepsPro() {
        // A version change with a stored PRO flag: preferences cleared, PRO kept (checked before
        // the billing check answers).
        prefs("app_version_prefs").edit().putInt("last_version_code", 0).commit();
        // A stored company gives the clearing step something visible to remove.
        prefs("my_preferences").edit().putString("selectedItem", "HPCL").commit();
        rd.y(app, true);
        // Only create runs, with no idling, so these assertions see the version check's own work
        // and nothing posted after it.
        Robolectric.buildActivity(SplashScreen.class).create();
        assertFalse(prefs("my_preferences").contains("selectedItem"));
        assertTrue(rd.u(app));
        assertTrue(prefs("rewarded_ads_prefs").getBoolean("has_purchased_pro", false));
        // The stored code becomes 1. The next create compares 1 with 1 and takes the no-change
        // path.
        assertEquals(1, prefs("app_version_prefs").getInt("last_version_code", -1));

        // Same version: nothing cleared.
        prefs("my_preferences").edit().putString("selectedItem", "BPCL").commit();
        // Same stored version as the running one, so BPCL survives.
        Robolectric.buildActivity(SplashScreen.class).create();
        assertEquals("BPCL", prefs("my_preferences").getString("selectedItem", ""));

        // A version change for a non-PRO user leaves them non-PRO.
        prefs("rewarded_ads_prefs").edit().clear().commit();
        // Resetting the stored code to 0 forces the version-change path again, which clears BPCL.
        prefs("app_version_prefs").edit().putInt("last_version_code", 0).commit();
        Robolectric.buildActivity(SplashScreen.class).create();
        assertFalse(prefs("my_preferences").contains("selectedItem"));
        assertFalse(rd.u(app));
        assertFalse(prefs("rewarded_ads_prefs").getBoolean("has_purchased_pro", false));
    }

    @Test
    public void splashBillingChecks_pendingGivesNoPro_failedQueryKeepsStatus() {
        // Pending purchases of both products do not make the user PRO.
        PlayStore.recordPurchase(PlayStore.SUBSCRIPTION_ID, PlayStore.MONTHLY_PLAN_ID, PlayStore.PENDING, true);
        // Both products are pending at the same launch, so neither the subscription path nor the
        // lifetime path may grant PRO.
        PlayStore.recordPurchase(PlayStore.LIFETIME_ID, null, PlayStore.PENDING, true);
        SplashScreen splash = launchSplash();
        assertFalse(rd.u(app));
        // The default here is true. The assertion passes only if the key is stored as false, not
        // if it is missing.
        assertFalse(prefs("rewarded_ads_prefs").getBoolean("has_purchased_pro", true));

        // A failed query changes nothing: the lifetime check keeps PRO (where an empty answer
        // would clear it) and the subscription check keeps the purchase mark.
        rd.y(app, true);
        // Calls the listener directly with a result of response code 6, message "Error", and no
        // purchases, bypassing the store.
        new SplashBillingListener(splash).l(new A0.b_2(6, "Error"), Collections.emptyList());
        assertTrue(rd.u(app));
        // Sets the mark again, so the next call's effect on it can be observed.
        prefs("rewarded_ads_prefs").edit().putBoolean("has_purchased_pro", true).commit();
        new o0.D_2(splash, 5).l(new A0.b_2(6, "Error"), Collections.emptyList());
        // The mark set two lines up is still there after the failed result.
        assertTrue(prefs("rewarded_ads_prefs").getBoolean("has_purchased_pro", false));
    }

    @Test
    public void j2_pickCompanyStoresItAndSavedCompanyReopensLastScreen() {
        // A fresh picker with no company stored shows the dropdown rather than redirecting.
        SelectCompanyMain picker = Robolectric.buildActivity(SelectCompanyMain.class).setup().get();
        // Five entries in fixed order; the click below at position 3 selects Nayara.
        assertEquals(5, picker.companyDropdown.getAdapter().getCount());
        String[] expected = {"HPCL", "BPCL", "IOCL", "Nayara", "Custom"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], picker.companyDropdown.getAdapter().getItem(i));
        }
        // Fires the listener with position 3 and id 3. Parent and view are null, so this passes
        // only if the listener does not touch them.
        picker.companyDropdown.getOnItemClickListener().onItemClick(null, null, 3, 3);
        assertEquals("Nayara", prefs("my_preferences").getString("selectedItem", ""));
        assertEquals(MainActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // Both reopen checks run after Nayara was stored above; a saved company is what makes the
        // picker skip its screen.
        assertEquals(DensityCalculatorMain.class.getName(), reopened("secondActivity"));
        assertEquals(MainActivity.class.getName(), reopened("firstActivity"));
    }

    /**
     * Stores lastActivity, launches a new picker, and returns the class it jumped to. The picker
     * must already be finishing after setup.
     */
    private String reopened(String lastActivity) {
        prefs("my_preferences").edit().putString("lastActivity", lastActivity).commit();
        Activity picker = Robolectric.buildActivity(SelectCompanyMain.class).setup().get();
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void j16_proFromPurchaseSkipsAdsAndHidesBanner() {
        // Free user: the banner shows the placeholder and the splash loads the interstitial.
        AdView banner = Robolectric.buildActivity(DipRecords.class).setup().get().findViewById(R.id.adView);
        // Before any purchase the banner is visible, and its one child is the placeholder text
        // "Ad".
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // Nulled first, so a non-null value after the launch proves this launch loaded the ad.
        AdManager.interstitialAd = null;
        launchSplash();
        assertNotNull(AdManager.interstitialAd);
        assertFalse(AdManager.isProUser(app));

        // A subscription bought in the store: the splash's check makes the user PRO; the next
        // start skips the ads and the banner stays hidden and empty.
        PlayStore.recordPurchase(PlayStore.SUBSCRIPTION_ID, PlayStore.YEARLY_PLAN_ID, PlayStore.PURCHASED, true);
        // This launch's billing check finds the yearly purchase recorded above and makes the user
        // PRO.
        launchSplash();
        assertTrue(AdManager.isProUser(app));
        // Reset again, so a null afterwards shows this launch skipped the load.
        AdManager.interstitialAd = null;
        // PRO is already known from the previous launch, so the splash leaves the interstitial
        // unloaded.
        launchSplash();
        assertNull(AdManager.interstitialAd);
        assertTrue(AdManager.isProUser(app));
        banner = Robolectric.buildActivity(DipRecords.class).setup().get().findViewById(R.id.adView);
        // For a PRO user the banner is gone and has no children, not merely hidden with its
        // placeholder.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
