package com.zentafen.dipcalculator;

import app.tasks.ActionRunnable;
import app.tasks.WorkRunnable;

import tasks.ExecutorHolder;
import tasks.TaskExecutor;
import tasks.PendingTask;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.dialog.BaseActivity;
import app.dialog.ItemClickHandler;

import app.listeners.ActionClickListener;
import app.listeners.ConfirmClickListener;
import app.listeners.DensityMenuListener;
import app.listeners.ToolbarClickListener;

import ads.AdManager;

import update.UpdateManager;

import appupdate.AppUpdateFactory;

import callbacks.TaskListener;

import subscription.SubscriptionCallback;

import updatecheck.ResumeListener;

/**
 * Density screen, the sibling of the dip screen. onCreate inflates no layout; initViews builds it
 * once the PRO check has answered, so every view field stays null until initViews has run.
 */
public class DensityCalculatorMain extends BaseActivity {

    public final String[] tankNumbers = {"1", "2", "3", "4", "5"};
    public AutoCompleteTextView fuelTypeText;
    public AutoCompleteTextView tankNoText;
    /**
     * Shows the looked-up density or an error; Clear empties it and Save stores its text.
     */
    public TextView resultText;
    public FirebaseAnalytics analytics;
    public UpdateManager appUpdateManager;
    public BottomNavigationView bottomNavigation;
    public AdView adView;
    /**
     * Built by ActionRunnable 15, checked by the 15 s poll and cleared by DialogDismissListener 0.
     */
    public AlertDialog noInternetDialog = null;

    /**
     * On API 23+ the network must be both INTERNET-capable and VALIDATED, as on the dip screen. No
     * ConnectivityManager, or no capabilities, gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities cap = cm.getNetworkCapabilities(network);
                return cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                // Below API 23
                @SuppressWarnings("deprecation")
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * The "Update Now" button of the Update Required dialog: opens the app's store page, falling
     * back to the web store when no market app is installed.
     */
    public final void onDialogConfirm() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * DensityMenuListener calls this when starting an available update flow threw; the store page
     * is opened instead.
     */
    public final void onUpdateFlowFailed() {
        onDialogConfirm();
    }

    /**
     * With networkFail false (not PRO), the device must be online or nothing is inflated: the
     * offline action is posted once and the method returns. With networkFail true (PRO), the
     * network check and the 15 s poll are skipped.
     */
    public final void initViews(boolean networkFail) {
        if (!networkFail && !isNetworkAvailable()) {
            if (!isFinishing()) {
                // Skipped while a dialog is already up, so a second one is not stacked.
                if (noInternetDialog == null || !noInternetDialog.isShowing()) {
                    runOnUiThread(new ActionRunnable(this, 15));
                }
            }
            return;
        }
        // Every findViewById below depends on this. Calling initViews again re-inflates the layout
        // and rebinds every listener.
        setContentView(R.layout.activity_density_calculator_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!networkFail) {
            Handler handler = new Handler();
            // The same WorkRunnable is reposted every 15 s (60 s with the screen off) and keeps
            // its failure count; three failures in a row show the offline dialog.
            handler.postDelayed(new WorkRunnable(this, handler, 7), 15000);
        }

        adView = findViewById(R.id.adView);
        AdManager.loadBanner(this, adView);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightstatus));

        analytics = FirebaseAnalytics.getInstance(this);
        appUpdateManager = AppUpdateFactory.create(this);
        // appUpdateManager is only assigned here, so onResume skips its update check until
        // initViews has run.
        PendingTask appUpdateInfoTask = appUpdateManager.requestUpdateInfo();
        TaskExecutor mainExecutor = ExecutorHolder.mainThread;
        appUpdateInfoTask.addOnSuccessListener(mainExecutor, new DensityMenuListener(this));
        appUpdateInfoTask.addOnFailureListener(mainExecutor, new TaskListener(18));

        // Setup bottom navigation. The selected item is set before the listener is attached, so
        // this initial selection does not reach DensityMenuListener.
        bottomNavigation = findViewById(R.id.density_bottom_navigation);
        bottomNavigation.setSelectedItemId(R.id.menu_button2);
        bottomNavigation.setOnItemSelectedListener(new DensityMenuListener(this));

        resultText = findViewById(R.id.text_density_result);
        fuelTypeText = findViewById(R.id.auto_fuel_type);
        tankNoText = findViewById(R.id.auto_tank_no);
        Button calculateButton = findViewById(R.id.btn_calculate_density);
        TextInputLayout densityLayout = findViewById(R.id.layout_density);
        TextInputLayout temperatureLayout = findViewById(R.id.layout_temperature);

        // The products offered are the ones the dip screen lists for the saved company; an empty or
        // unrecognised company leaves the fuel-type dropdown without an adapter.
        SharedPreferences sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);
        String selectedItem = sharedPreferences.getString("selectedItem", "");
        String[] fuelTypes = null;
        if (!TextUtils.isEmpty(selectedItem)) {
            if (selectedItem.equals("HPCL")) {
                fuelTypes = new String[]{"MS", "HSD", "Power", "Turbo"};
            } else if (selectedItem.equals("BPCL")) {
                fuelTypes = new String[]{"MS", "HSD", "Speed", "High Speed"};
            } else if (selectedItem.equals("IOCL")) {
                fuelTypes = new String[]{"MS", "HSD", "ExtraPremium", "ExtraMile"};
            } else if (selectedItem.equals("Nayara") || selectedItem.equals("Custom")) {
                fuelTypes = new String[]{"MS", "HSD"};
            }
        }
        if (fuelTypes != null) {
            ArrayAdapter<String> fuelAdapter = new ArrayAdapter<>(DensityCalculatorMain.this,
                    android.R.layout.simple_dropdown_item_1line, fuelTypes);
            fuelTypeText.setAdapter(fuelAdapter);
        }
        // Picking a fuel type binds the validators and the chart lookup, and gives the calculate
        // button its DensityClickListener in place of the listener set below.
        fuelTypeText.setOnItemClickListener(new ItemClickHandler(this, 1, calculateButton));

        ArrayAdapter<String> tankAdapter = new ArrayAdapter<>(DensityCalculatorMain.this,
                R.layout.list_item, tankNumbers);
        tankNoText.setAdapter(tankAdapter);

        // Until a fuel type is picked, the calculate button only asks for one.
        calculateButton.setOnClickListener(new ToolbarClickListener(this, 3));

        // saveReading stores the first layout as the temperature and the second as the hydrometer
        // reading.
        Button clearButton = findViewById(R.id.btn_clear_density);
        clearButton.setOnClickListener(new ActionClickListener(this, temperatureLayout, densityLayout, 0));
        Button saveButton = findViewById(R.id.btn_save_density);
        saveButton.setOnClickListener(new ActionClickListener(this, temperatureLayout, densityLayout, 1));

        findViewById(R.id.density_change_company).setOnClickListener(new ToolbarClickListener(this, 0));
        findViewById(R.id.density_share).setOnClickListener(new ToolbarClickListener(this, 1));
        findViewById(R.id.density_pro_layout).setOnClickListener(new ToolbarClickListener(this, 2));
        findViewById(R.id.btn_open_dip).setOnClickListener(new ToolbarClickListener(this, 4));
        // Any other action hides the keyboard.
        findViewById(R.id.density_container).setOnClickListener(new ToolbarClickListener(this, 5));
    }

    /**
     * No layout is inflated here. adView and appUpdateManager stay null until initViews runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        rd helper = new rd(18);
        helper.w = getApplicationContext();
        helper.B(new SubscriptionCallback(this, 12));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Null until initViews has built the screen, so an early resume requests no update info.
        if (appUpdateManager != null) {
            PendingTask updateInfoTask = appUpdateManager.requestUpdateInfo();
            TaskExecutor mainExecutor = ExecutorHolder.mainThread;
            updateInfoTask.addOnSuccessListener(mainExecutor, new ResumeListener(this, 18));
            updateInfoTask.addOnFailureListener(mainExecutor, new TaskListener(17));
        }

        // If we're returning and the screen is not built yet, verify the subscription again
        if (adView == null) {
            Log.d("DensityCalculatorMain", "UI not initialized yet, verifying subscription");
            rd helper = new rd(18);
            helper.w = getApplicationContext();
            helper.B(new SubscriptionCallback(this, 12));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the update flow. Any non-OK result, including cancel, shows a
        // non-cancelable dialog whose only exit is its button.
        if (requestCode == 1000) {
            if (resultCode != RESULT_OK) {
                Log.e("DensityCalculatorMain", "Update flow failed or was cancelled: " + resultCode);
                new AlertDialog.Builder(this)
                        .setTitle("Update Required")
                        .setMessage("This app requires an update to work properly. Please update from the Play Store.")
                        .setPositiveButton("Update Now", new ConfirmClickListener(this, 0))
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog here keeps its window from outliving the activity.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Written on every pause. SelectCompanyMain reads "lastActivity" and routes back to this
        // screen when it equals "secondActivity".
        SharedPreferences preferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lastActivity", "secondActivity");
        editor.apply();
    }
}
