/*
 * Sets up the Home screen. On create it suppresses in-app messages, initialises consent, shows an
 * animated splash view to non-pro users, loads a banner, wires up the bottom navigation and six
 * link listeners, and starts a UrlFetchTask. Message suppression is turned on in onCreate and
 * onPause and turned off in onResume only while the activity is neither finishing nor destroyed,
 * so messages are allowed only while Home is in the foreground. parseUrls fills two three-slot
 * arrays from comma-separated lines, and buildDeviceInfo builds a multi-line text summary of the
 * device and app.
 */
package com.zentafen.dipcalculator;

import messaging.MessagingController;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.dialog.BaseActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import logging.Logger;

import ads.AdManager;

import consent.ConsentHelper;

import app.listeners.HomeLinkListener;

import tasks.UrlFetchTask;

public class Home extends BaseActivity {
    /**
     * Slots 0 to 2; the same index pairs an image URL with its redirect URL, and a slot parseUrls
     * never fills stays null.
     */
    public final String[] imageUrls = new String[3];
    public final String[] redirectUrls = new String[3];
    public int pageIndex = 0;
    public FirebaseAnalytics analytics;

    public BottomNavigationView bottomNavigation;
    public ImageView imageView;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable edge-to-edge display
        EdgeToEdge.enable(this);

        // Set content view
        setContentView(R.layout.activity_home);

        // Suppress Firebase messages
        try {
            // The try keeps a messaging failure from stopping onCreate; the error is logged under
            // the tag "Home" instead.
            MessagingController controller = MessagingController.getInstance();
            controller.messagesSuppressed = true;
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error suppressing Firebase messages: "), "Home");
        }

        // Initialize consent
        ConsentHelper.initialize(this);


        // Lay out content behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Clear the fullscreen flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Add flag for system bars to draw the background
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Set white status bar color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        // Lock orientation to portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Show the splash screen when enabled
        boolean areAdsEnabled = !AdManager.isProUser(this);
        View splashScreenView = findViewById(R.id.splash_screen);
        ImageView logoImage = findViewById(R.id.logo_image);

        // The splash is shown only to non-pro users and only when the layout has the view; the
        // logo is null-checked separately, so a missing logo still leaves the splash visible.
        if (areAdsEnabled && splashScreenView != null) {
            splashScreenView.setVisibility(View.VISIBLE);
            if (logoImage != null) {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_centre_one_only);
                logoImage.startAnimation(zoomInAnimation);
                logoImage.setVisibility(View.VISIBLE);
            }
        }
        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // Load banner ad
        AdManager.loadBanner(this, findViewById(R.id.adView));

        // Show consent popup only if allowed
        boolean showConsent = ConsentHelper.shouldShowConsent(this);
        // The consent popup is shown only when ConsentHelper reports that it should be.
        if (showConsent) {
            ConsentHelper.showConsent(this);
        }

        // Set up bottom navigation
        bottomNavigation = findViewById(R.id.bottomNavigation);
        // The tab is selected before the listener is attached, so no navigation runs for it.
        bottomNavigation.setSelectedItemId(R.id.menu_home);
        bottomNavigation.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_home) {
                return true;
            } else if (itemId == R.id.menu_reading) {
                startActivity(new Intent(this, MainActivity.class));
                return true;
            } else if (itemId == R.id.menu_out) {
                startActivity(new Intent(this, DipRecords.class));
                return true;
            }
            return false;
        });

        // Set up image fetching
        imageView = findViewById(R.id.imageView);
        new UrlFetchTask(this, 1).execute();

        // Set up social media and drawer menu click listeners
        setupClickListeners();

    }

    private void setupClickListeners() {
        // One listener class serves all six targets; the index 0 to 5 tells them apart.
        findViewById(R.id.h1).setOnClickListener(new HomeLinkListener(this, 0));
        findViewById(R.id.h2).setOnClickListener(new HomeLinkListener(this, 1));
        findViewById(R.id.imageCard).setOnClickListener(new HomeLinkListener(this, 2));
        findViewById(R.id.facebook).setOnClickListener(new HomeLinkListener(this, 3));
        findViewById(R.id.instagram).setOnClickListener(new HomeLinkListener(this, 4));
        findViewById(R.id.dhn).setOnClickListener(new HomeLinkListener(this, 5));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            MessagingController controller = MessagingController.getInstance();
            controller.messagesSuppressed = true;
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error suppressing Firebase messages: "), "Home");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // After the guard, messages are re-enabled and the "auto_init" preference is set to
            // true.
            if (!isFinishing() && !isDestroyed()) {
                MessagingController controller = MessagingController.getInstance();
                controller.messagesSuppressed = false;
                MessagingController.getInstance().dataCollection.preferences.setBoolean("auto_init", true);
            }
        } catch (Exception e) {
            Logger.logError(e, new StringBuilder("Error enabling Firebase messages: "), "Home");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message, so nothing posted through
            // this handler runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void parseUrls(String data) {
        // Lines are split on "\n" only, but trim also strips a trailing "\r"; for example "img1 ,
        // page1\r" gives image "img1" and redirect "page1".
        String[] lines = data.split("\n");

        // Ensure only up to 3 lines are processed
        for (int i = 0; i < Math.min(3, lines.length); i++) {
            String line = lines[i];
            String[] parts = line.split(","); // Split by comma

            // Check if the line has both Image and Redirection URLs
            if (parts.length >= 2) {
                imageUrls[i] = parts[0].trim();  // Extract and trim the image URL
                redirectUrls[i] = parts[1].trim(); // Extract and trim the redirection URL

                // Log the extracted URLs
                Log.d("URLs", "Image URL: " + imageUrls[i] + ", Redirection URL: " + redirectUrls[i]);
            }
        }

    }

    /**
     * If the package lookup fails, the version stays "Unknown" and the code stays 0. On API 28 and
     * later the long version code is cast to int, so values above the int range are cut off. The
     * last line, "Pro ID", is added only for pro users, has no trailing newline and defaults to
     * "Unknown" when no ID is stored.
     */
    public static String buildDeviceInfo(Home context) {
        StringBuilder deviceInfo = new StringBuilder();

        String appVersionName = "Unknown";
        int appVersionCode = 0;

        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            } else {
                appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean isProUser = AdManager.isProUser(context);
        deviceInfo.append("Device: ")
                .append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n")
                .append("Android: ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")").append("\n")
                .append("App version: ").append(appVersionName).append(" (").append(appVersionCode).append(")").append("\n")
                .append("Pro user: ").append(isProUser ? "Yes" : "No").append("\n");

        // Add Pro ID if user is Pro
        if (isProUser) {
            SharedPreferences prefs = context.getSharedPreferences("rewarded_ads_prefs", Context.MODE_PRIVATE);
            String proId = prefs.getString("pro_user_id", "Unknown");
            deviceInfo.append("Pro ID: ").append(proId);
        }

        return deviceInfo.toString();
    }

    /**
     * Takes a View parameter, matching the signature an android:onClick handler needs; it shows a
     * toast and opens the records screen.
     */
    public void openActivity2(View view) {
        Toast.makeText(this, "tui", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, DipRecords.class);
        startActivity(intent);
    }
    /**
     * Same pattern as openActivity2, but it opens MainActivity.
     */
    public void openActivity(View view) {
        Toast.makeText(this, "tui", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
