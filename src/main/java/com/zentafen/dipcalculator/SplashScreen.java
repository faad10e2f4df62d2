/*
 * Startup screen that prepares ads, billing and the logo animation, and wipes stored user
 * preferences whenever the installed version code is newer than the one last saved. onCreate runs
 * initServices first, because that method performs super.onCreate, then does the version check,
 * the Play services check, layout and logo setup, and starts a billing connection. It posts a
 * delayed task on a Handler; onDestroy removes that task, dismisses any open Play services dialog
 * and closes the billing connection. The messaging suppression flag is set true in onCreate,
 * initServices and onPause, and set false in onResume while the activity is not finishing.
 */
package com.zentafen.dipcalculator;

import app.tasks.ActionRunnable;

import billing.BillingManager;

import messaging.MessagingController;

import strings.MessageBuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.rd;

import app.dialog.BaseActivity;

import providers.Provider;

import playservices.GoogleApiAvailability;
import playservices.GmsVersion;

import logging.Logger;

import app.listeners.SplashBillingListener;

import ads.AdManager;

public class SplashScreen extends BaseActivity {

    /**
     * Kept as a field so a second dialog replaces rather than stacks on the first, and so
     * onDestroy can dismiss whichever one is still showing.
     */
    public AlertDialog playServicesDialog;
    public ImageView logoView;
    /**
     * Connected in onCreate and closed in onDestroy.
     */
    public BillingManager consentManager;
    /**
     * The Handler and the task it posts are stored so onDestroy can cancel the delayed run;
     * otherwise the task could still fire after this activity is gone.
     */
    public Handler handler;
    public ActionRunnable timeoutTask;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        // Must come first, since initServices is where super.onCreate is called; it also reads
        // AdManager.isProUser before the version check below can clear any preferences.
        initServices(savedInstanceState);

        androidx.activity.EdgeToEdge.enable(this);

        // Detect app updates by comparing version codes
        try {
            // Flag 0 asks for no extra package data; only versionCode and versionName are read
            // from the result.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            String versionName = pInfo.versionName;

            // Get previous version code from preferences
            SharedPreferences prefs = getSharedPreferences("app_version_prefs", Context.MODE_PRIVATE);
            // -1 is returned when the key is absent, so a first launch also counts as an update:
            // stored -1 clears, stored 41 with current 42 clears, stored 42 with current 42 skips.
            int lastVersionCode = prefs.getInt("last_version_code", -1);

            // Check if this is an app update
            if (lastVersionCode == -1 || versionCode > lastVersionCode) {
                Log.d("SplashScreen", "App update detected: Previous=" + lastVersionCode + ", Current=" + versionCode);

                // Clear all user preferences - this is an app update
                Log.d("SplashScreen", "Clearing all preferences after update to " + versionName);
                // "app_version_prefs" is not in the list that clearAllPreferences wipes, so the
                // version code written next survives and the clear runs once per new version.
                clearAllPreferences();

                // Save the new version code
                prefs.edit().putInt("last_version_code", versionCode).apply();
                Log.d("SplashScreen", "Version code updated in preferences: " + versionCode);
            } else {
                Log.d("SplashScreen", "No app update detected. Skipping preference clearing.");
            }

        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure nothing is cleared and no version is saved, so the check simply
            // repeats on the next launch.
            android.util.Log.e("SplashScreen", "Error getting package info", e);
        }


        
        // Check Google Play Services availability
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.instance;
        // 0 means Play services is available; any other value is logged below, and only four of
        // those values lead to a dialog.
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this, GmsVersion.requiredVersion);

        // If Google Play Services is not available or needs an update, show a dialog
        if (resultCode != 0) {
            Log.e("SplashScreen", "Google Play Services not available with code: " + resultCode);

            // Only errors the user can resolve get a dialog
            if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 9) {
                // Close any existing dialog first to avoid multiple windows
                if (playServicesDialog != null && playServicesDialog.isShowing()) {
                    playServicesDialog.dismiss();
                }

                // Show dialog to update or enable Google Play Services
                playServicesDialog = googleApiAvailability.getErrorDialog(this, resultCode, 2404, null);
                playServicesDialog.show();
            }
        } else {
            Log.d("SplashScreen", "Google Play Services is available");
        }

        // The layout has to be set before the findViewById call below, otherwise logoView would
        // come back null.
        setContentView(2131427467);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Suppress Firebase messages while the splash screen is shown
        try {
            MessagingController messaging = MessagingController.getInstance();
            // onResume resets this flag to false, so suppression holds only from here until the
            // activity resumes.
            messaging.messagesSuppressed = true;
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error suppressing Firebase messages: "), "SplashScreen");
        }

        logoView = findViewById(2131231250);

        // Use lightweight bitmap loading
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half the width and half the height, for example an
            // 800x800 image becomes 400x400, which is a quarter of the pixels.
            options.inSampleSize = 2; // Reduce memory usage
            android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131165453, options);
            if (bitmap != null) {
                logoView.setImageBitmap(bitmap);
            } else {
                Log.e("SplashScreen", "Failed to decode logo bitmap");
                // If decoding returns null or throws, the view loads the resource itself at full
                // size, so a logo still appears.
                logoView.setImageResource(2131165453);
            }
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error loading logo: "), "SplashScreen");
            logoView.setImageResource(2131165453);
        }

        // Fades from fully transparent to fully opaque over 1000 ms, slowing down toward the end.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        logoView.startAnimation(fadeIn);

        // Keep pro status for users who purchased it
        SharedPreferences rewardedAdsPrefs = getSharedPreferences("rewarded_ads_prefs", MODE_PRIVATE);
        // Read after any update clear above, which rewrites this flag when it was set before the
        // clear.
        boolean hasPurchasedPro = rewardedAdsPrefs.getBoolean("has_purchased_pro", false);

        if (hasPurchasedPro) {
            Log.d("SplashScreen", "User previously purchased pro - maintaining pro status during startup");
            rd.y(this, true);
        }

        rd adsHelper = new rd(18);
        adsHelper.w = getApplicationContext();
        adsHelper.x = new Provider(17);
        adsHelper.t();

        Provider provider = new Provider(18);
        consentManager = new BillingManager(this, provider);
        consentManager.startConnection(new SplashBillingListener(this));

        handler = new Handler();
        timeoutTask = new ActionRunnable(this, 17);
        // Handler() with no arguments uses the current thread's looper, which is the main thread
        // here; the task runs 2000 ms later unless onDestroy removes it first.
        handler.postDelayed(timeoutTask, 2000);
    }

    /**
     * Calls the parent onCreate, then sets up and loads ads only for users AdManager does not
     * report as pro, and turns on message suppression; a failure in suppression is logged and does
     * not stop startup.
     */
    public final void initServices(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AdManager.isProUser(this)) {
            Log.d("MainAd", "Free user detected, initializing ad services");
            AdManager.initialize(this);
            AdManager.loadAds(this);
        } else {
            Log.d("MainAd", "Pro user detected, skipping ad initialization");
        }

        try {
            MessagingController messaging = MessagingController.getInstance();
            messaging.messagesSuppressed = true;
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error suppressing Firebase messages: "), "MainAd");
        }
    }

    @Override
    public final void onDestroy() {
        // Remove the pending callback
        if (handler != null && timeoutTask != null) {
            // Cancels the delayed task if it has not run yet; this has no effect if it has already
            // run.
            handler.removeCallbacks(timeoutTask);
        }
        if (playServicesDialog != null && playServicesDialog.isShowing()) {
            try {
                playServicesDialog.dismiss();
            } catch (Exception e) {
                Logger.logError(e, new StringBuilder("Error dismissing dialog: "), "SplashScreen");
            }
            // Nulled so a later check does not call dismiss on a dialog that is already gone.
            playServicesDialog = null;
        }

        // Clean up billing
        if (consentManager != null) {
            consentManager.close();
        }

        // The parent onDestroy runs last, after the handler, dialog and billing cleanup.
        super.onDestroy();
    }
    @Override
    public final void onPause() {
        super.onPause();

        // Ensure messages remain suppressed during pause
        try {
            MessagingController messaging = MessagingController.getInstance();
            // Keeps suppression on while the screen is paused; onResume is where it can be turned
            // off again.
            messaging.messagesSuppressed = true;
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error suppressing Firebase messages: "), "MainAd");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-enable messages when app comes to foreground if needed
        try {
            // A finishing activity leaves the flag unchanged, so messages stay suppressed while
            // the splash is leaving.
            if (!isFinishing()) {
                MessagingController messaging = MessagingController.getInstance();
                messaging.messagesSuppressed = false;
            }
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error enabling Firebase messages: "), "MainAd");
        }
    }

    /**
     * Clears all application preferences after app update
     */
    public final void clearAllPreferences() {
        Log.d("SplashScreen", "Clearing all user preferences after app update");


        // PREFERE PRO USER
        boolean wasPro = rd.u(this);
        SharedPreferences rewardedAdsPrefs1 = getSharedPreferences("rewarded_ads_prefs", MODE_PRIVATE);
        boolean hasPurchasedPro1 = rewardedAdsPrefs1.getBoolean("has_purchased_pro", false);

        // Clear all SharedPreferences
        String[] prefNames = {
            "my_preferences",  // Main preferences file
            "rewarded_ads_prefs",  // Rewarded ads preferences
            "rating_dialog_prefs",  // Rating dialog preferences
            "app_settings",  // Any other settings
                "installation_id_pref",
                "clear_status_prefs"
        };

        // Each file is cleared inside its own try, so a failure on one name is logged and the
        // remaining files are still cleared; apply writes asynchronously.
        for (String prefName : prefNames) {
            try {
                // Get the shared preferences
                android.content.SharedPreferences preferences = getSharedPreferences(prefName, MODE_PRIVATE);
                // Clear all data
                preferences.edit().clear().apply();
                Log.d("SplashScreen", "Cleared SharedPreferences: " + prefName);
            } catch (Exception e) {
                Logger.logError(e, MessageBuilder.concat("Error clearing SharedPreferences ", prefName, ": "), "SplashScreen");
            }
        }

        // RESTORE PRO USER
        if (wasPro || hasPurchasedPro1) {
            // Runs if either value captured before the clear was true, for example wasPro false
            // and hasPurchasedPro1 true still restores; has_purchased_pro is written back into the
            // file that was just emptied.
            Log.d("SplashScreen", "Restoring pro status after preferences clear");
            rd.y(this, true);
            SharedPreferences rewardedAdsPrefs = getSharedPreferences("rewarded_ads_prefs", MODE_PRIVATE);
            rewardedAdsPrefs.edit().putBoolean("has_purchased_pro", true).apply();
        }


        Log.d("SplashScreen", "All user preferences cleared successfully");
    }
}
