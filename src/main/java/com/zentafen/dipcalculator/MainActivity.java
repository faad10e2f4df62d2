/*
 * Builds the main screen in showContent: it picks tank and product lists from the company saved in
 * "my_preferences", reads tank names from a local database for the last company choice, and binds
 * the buttons, dropdowns and text fields to listener objects. onCreate sets no layout, so adView
 * and appUpdateManager stay null until showContent runs; onResume uses that state to repeat the rd
 * helper setup and to skip its update query. The network check, the promo roll and the 15-second
 * task run only when showContent gets false. onPause records this screen as the one
 * SelectCompanyMain reopens.
 */
package com.zentafen.dipcalculator;

import app.tasks.ActionRunnable;
import app.tasks.WorkRunnable;
import app.tasks.PermissionCompatActivity;

import androidx.core.content.ContextCompat;

import tasks.ExecutorHolder;
import tasks.TaskExecutor;
import tasks.PendingTask;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.dialog.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.listeners.MainButtonListener;
import app.listeners.TankSelectListener;
import app.listeners.ProductDipWatcher;
import app.listeners.RangeTextWatcher;
import app.listeners.DismissClickListener2;
import app.listeners.MainNavigationListener;
import app.listeners.ConfirmClickListener;

import ads.AdManager;

import update.UpdateManager;

import appupdate.AppUpdateFactory;

import startup.StartupHelper;

import dialogs.DialogActionListener;

import callbacks.TaskListener;

import messaging.MessagingController;

import subscription.SubscriptionCallback;

import updatecheck.ResumeListener;

/**
 * The screen's views are looked up in showContent, not onCreate, so every view field below is null
 * until that method has run with a usable network or with networkFail set to true.
 */
public class MainActivity extends BaseActivity {

    /**
     * Five company labels in the same order as SelectCompanyMain's list; the last entry is the one
     * whose tanks come from the local database rather than a fixed array.
     */
    public final String[] companyNames = {"HPCL", "BPCL", "IOCL", "Nayara", "Custom"};
    /**
     * Strings "1" to "5", shown by quantityDropdown through the list_item layout.
     */
    public final String[] quantityOptions = {"1", "2", "3", "4", "5"};
    public AutoCompleteTextView firstDropdown;
    public AutoCompleteTextView secondDropdown;
    public ArrayAdapter customAdapter;
    /**
     * Holds the "name" column of each row read from the items table in custom_tanks.db; it is
     * cleared before each reload so that calling showContent again does not duplicate entries, and
     * it is passed to customAdapter.
     */
    public final ArrayList customTankNames = new ArrayList<>();
    public Button calculateButton;
    public Button secondButton;
    public Button thirdButton;
    public AutoCompleteTextView quantityDropdown;
    public TextInputLayout dipLayout;
    public TextInputLayout waterLayout;
    public TextView statusText;
    public FirebaseAnalytics analytics;
    public UpdateManager appUpdateManager;
    /**
     * Bottom navigation bar; showContent selects btn_dip on it before attaching
     * MainNavigationListener.
     */
    public BottomNavigationView com;

    public double firstValue = 0.0;
    public double secondValue = 0.0;
    public AdView adView;
    /**
     * showContent checks this before posting its no-network action, so a second call while this
     * dialog is visible posts nothing more; onDestroy dismisses it if it is still showing.
     */
    public AlertDialog activeDialog = null;
    /**
     * The RangeTextWatcher that bindInputWatcher last added, removed before the next tank adds its own.
     */
    public RangeTextWatcher rangeWatcher;

    /**
     * The filters and the RangeTextWatcher of an earlier call are cleared, so only the chosen
     * tank's limit is checked.
     */
    public static void bindInputWatcher(double limit, MainActivity activity, TextInputLayout firstLayout) {
        String currentText = firstLayout.getEditText().getText().toString();
        firstLayout.getEditText().setFilters(new InputFilter[0]);
        // On the first call rangeWatcher is still null; TextView ignores the removal of a listener
        // it does not hold, so nothing is removed and no exception occurs.
        firstLayout.getEditText().removeTextChangedListener(activity.rangeWatcher);
        // Storing the new watcher on the activity before adding it is what lets the next call find
        // and remove it; for example, a second call leaves one watcher with the second limit, not
        // two.
        activity.rangeWatcher = new RangeTextWatcher(limit, activity, firstLayout);
        firstLayout.getEditText().addTextChangedListener(activity.rangeWatcher);

    }

    /**
     * On API 23 and later the active network must report both internet access and validation, so a
     * network that is connected but has not passed validation, such as one behind a sign-in page,
     * counts as unavailable; older versions only check isConnected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With no active network this returns null, the capabilities lookup then gives
                // null, and the result is false.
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
        // A missing ConnectivityManager is treated as no network.
        return false;
    }


    // Falls back to the web store when no market app is installed
    public final void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme is tried first with this app's package name; startActivity throws
            // ActivityNotFoundException when nothing can handle it, which leads to the https
            // address.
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
 * Passing true skips the connectivity test, the 15-second task and the promo roll, so the screen
 * is built even offline; for example, showContent(false) with no network only posts ActionRunnable
 * code 16 and returns with no layout set.
 */
public final void showContent(boolean networkFail) {
    if (!networkFail && !isNetworkAvailable()) {
        // Nothing is posted once the activity is finishing, and nothing while activeDialog is
        // showing, so repeated calls do not stack work on the UI thread.
        if (!isFinishing()) {

            if (activeDialog == null || !activeDialog.isShowing()) {

                runOnUiThread(new ActionRunnable(this, 16));

            }

        }
        return;
    }
    // Must come before every findViewById below; until this call none of those views exist.
    setContentView(R.layout.activity_main);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    StartupHelper.prepare(this);
    // Set when the promo roll hits; the startup notice is skipped then
    boolean promoRolled = false;
    if (!networkFail) {
        // new Handler() binds to the calling thread's looper, so showContent has to run on a
        // thread that has one; the WorkRunnable receives this handler and runs 15000 ms, that is
        // 15 s, later.
        Handler handler = new Handler();
        handler.postDelayed(new WorkRunnable(this, handler, 8), 15000);

        Random random = new Random();
        int chance = random.nextInt(100); // random number between 0 and 99 (both inclusive)

        if (chance < 5) { // ~5% chance (0 to 4)
            // promoRolled is set whenever chance is 0 to 4, even when rd.u(this) is true and no
            // dialog is shown, so in that case neither the promo nor the startup notice appears.
            promoRolled = true;
            if (!rd.u(this)) { // only if not Pro
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
                View view = getLayoutInflater().inflate(R.layout.dialog_pro_version_info, null);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);

                // Set transparent window background
                if (dialog.getWindow() != null) {
                    // A transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                TextView header = view.findViewById(R.id.txt_dia);
                TextView info = view.findViewById(R.id.info_dia);
                header.setText("Upgrade to Pro Version");
                info.setText("Get premium features including ad-free experience, one-click downloads, and more!");

                Button upgradeButton = view.findViewById(R.id.btn_pro_upgrade);
                Button cancelButton = view.findViewById(R.id.btn_pro_cancel_update);

                upgradeButton.setOnClickListener(new DialogActionListener(this, 4, dialog));
                cancelButton.setOnClickListener(new DismissClickListener2(dialog, 1));
                dialog.show();
            }
        }
    }
    // Reached with promoRolled false when the roll missed or when networkFail is true, because the
    // roll never runs then.
    if (!promoRolled) {
        if (StartupHelper.shouldShowNotice(this)) {
            StartupHelper.showNotice(this);
        }
    }

    // After this assignment adView is non-null, which onResume reads as the sign that the UI has
    // been built.
    adView = findViewById(R.id.adView);
    AdManager.loadBanner(this, adView);
    View decorView = getWindow().getDecorView();
    // The layout flags let content extend under the status bar while clearing FLAG_FULLSCREEN
    // keeps the bar visible; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be added for
    // setStatusBarColor to take effect.
    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    decorView.setSystemUiVisibility(uiOptions);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightstatus));
    ImageView imageView = findViewById(R.id.imageview);
    // The animation runs only if the current layout contains this view.
    if (imageView != null) {
        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_up_prolonged);
        imageView.startAnimation(animation);
        imageView.setVisibility(View.VISIBLE);
    }

    LinearLayout download_layout = findViewById(R.id.download_layout);
    download_layout.setOnClickListener(new MainButtonListener(this, 9));
    analytics = FirebaseAnalytics.getInstance(this);
    // appUpdateManager is first assigned here; until then onResume skips its own update query.
    appUpdateManager = AppUpdateFactory.create(this);
    PendingTask appUpdateInfoTask = appUpdateManager.requestUpdateInfo();
    TaskExecutor mainExecutor = ExecutorHolder.mainThread;
    // The update info result goes to MainNavigationListener on success and to TaskListener code 16
    // on failure, both delivered through ExecutorHolder.mainThread.
    appUpdateInfoTask.addOnSuccessListener(mainExecutor, new MainNavigationListener(this));
    appUpdateInfoTask.addOnFailureListener(mainExecutor, new TaskListener(16));
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
    // request; the code 912 comes back in onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            PermissionCompatActivity.requestPermissionsCompat(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    912);
        }
    }

    // These messaging settings are changed only while the activity is neither finishing nor
    // destroyed.
    if (!isFinishing() && !isDestroyed()) {
        MessagingController.getInstance().dataCollection.preferences.setBoolean("auto_init", true);
        MessagingController messagingClient = MessagingController.getInstance();
        messagingClient.messagesSuppressed = false;
    }

    FirebaseMessaging.getInstance().getToken();

    // Setup bottom navigation
    com = (BottomNavigationView) findViewById(R.id.bottom_navigation);
    // The selection is set before the listener is attached, so selecting btn_dip here does not
    // invoke MainNavigationListener.
    com.setSelectedItemId(R.id.btn_dip);
    com.setOnItemSelectedListener(new MainNavigationListener(this));

    // Setup AutoCompleteTextViews
    firstDropdown = findViewById(R.id.auto_first);
    secondDropdown = findViewById(R.id.auto_second);

    // Retrieve saved preference
    SharedPreferences sharedPreferenceslast = getSharedPreferences("my_preferences", MODE_PRIVATE);
    // An empty value means no saved company; then both dropdowns get no adapters and no item
    // listener, and a saved value matching none of the five labels has the same effect.
    String selectedItem = sharedPreferenceslast.getString("selectedItem", "");
    if (!TextUtils.isEmpty(selectedItem)) {

        // Handle different company selections
        if (selectedItem.equals("HPCL")) {
            Toast.makeText(this, "HPCL", Toast.LENGTH_SHORT).show();
            Bundle params = new Bundle();
            params.putString("CompanyName", "HPCL");
            analytics.logEvent("HPCL", params);

            String[] items = {"9KL", "16KL", "22KL", "35KL", "45KL", "70KL"};
            ArrayAdapter<String> firstAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, items);
            firstDropdown.setAdapter(firstAdapter);

            String[] secondItems = {"MS", "HSD", "Power", "Turbo"};
            ArrayAdapter<String> secondAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, secondItems);
            secondDropdown.setAdapter(secondAdapter);

            firstDropdown.setOnItemClickListener(new TankSelectListener(this, 1));
        } else if (selectedItem.equals("BPCL")) {
            Bundle params = new Bundle();
            params.putString("CompanyName", "BPCL");
            analytics.logEvent("BPCL", params);
            Toast.makeText(this, "BPCL", Toast.LENGTH_SHORT).show();

            String[] items = {"10KL", "15KL", "20KL", "45KL", "70KL"};
            ArrayAdapter<String> firstAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, items);
            firstDropdown.setAdapter(firstAdapter);

            String[] secondItems = {"MS", "HSD", "Speed", "High Speed"};
            ArrayAdapter<String> secondAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, secondItems);
            secondDropdown.setAdapter(secondAdapter);

            firstDropdown.setOnItemClickListener(new TankSelectListener(this, 2));
        } else if (selectedItem.equals("IOCL")) {
            Bundle params = new Bundle();
            params.putString("CompanyName", "IOCL");
            analytics.logEvent("IOCL", params);
            Toast.makeText(this, "IOCL", Toast.LENGTH_SHORT).show();

            String[] items = {"10KL", "15KL", "20KL", "50KL", "70KL"};
            ArrayAdapter<String> firstAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, items);
            firstDropdown.setAdapter(firstAdapter);

            String[] secondItems = {"MS", "HSD", "ExtraPremium", "ExtraMile"};
            ArrayAdapter<String> secondAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, secondItems);
            secondDropdown.setAdapter(secondAdapter);

            firstDropdown.setOnItemClickListener(new TankSelectListener(this, 3));
        } else if (selectedItem.equals("Nayara")) {
            Toast.makeText(this, "Nayara", Toast.LENGTH_SHORT).show();
            Bundle params = new Bundle();
            params.putString("CompanyName", "Nayara");
            analytics.logEvent("Nayara", params);

            String[] items = {"15KL", "20KL", "25KL", "30KL", "40KL"};
            ArrayAdapter<String> firstAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, items);
            firstDropdown.setAdapter(firstAdapter);

            String[] secondItems = {"MS", "HSD"};
            ArrayAdapter<String> secondAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, secondItems);
            secondDropdown.setAdapter(secondAdapter);

            firstDropdown.setOnItemClickListener(new TankSelectListener(this, 4));
        } else if (selectedItem.equals("Custom")) {
            // Custom selection logic
            Bundle params = new Bundle();
            params.putString("CompanyName", "Custom");
            analytics.logEvent("Custom", params);

//+++++++++++++++++++++++++++++++++++++++++Custom Adapter+++++++++++++++++++++++++
            Button image_view_custom = findViewById(R.id.image_view_custom_tanks);
            image_view_custom.setVisibility(View.VISIBLE);
            // This button is made visible only in this branch; the other branches leave its
            // visibility as the layout sets it.
            image_view_custom.setOnClickListener(new MainButtonListener(this, 0));

            customTankNames.clear();
            SQLiteDatabase db = null;
            Cursor cursor1;

            try {
                // openOrCreateDatabase creates an empty file when none exists; the query on the
                // items table then fails, the exception is caught and printed, and the dropdown
                // gets an empty list.
                db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("custom_tanks.db"), null);

                cursor1 = db.rawQuery("SELECT * FROM items", null);

                // Check if the cursor contains data
                if (cursor1.moveToFirst()) {
                    int columnIndex = cursor1.getColumnIndex("name"); // Get the index of column "name"
                    // getColumnIndex gives -1 when the result has no "name" column; then only an
                    // error is logged and no names are added.
                    if (columnIndex != -1) { // Check if column exists
                        do {
                            customTankNames.add(cursor1.getString(columnIndex));
                        } while (cursor1.moveToNext());
                    } else {
                        Log.e("Error", "Column 'name' does not exist in the cursor");
                    }
                }

                // Close the cursor after use
                cursor1.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the database whether the read succeeded or threw, and
                // the null check covers an open call that failed.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            // The adapter is built after the try block, so it is set even when loading failed,
            // just with fewer names or none.
            customAdapter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, customTankNames);
            firstDropdown.setAdapter(customAdapter);
            firstDropdown.setOnItemClickListener(new TankSelectListener(this, 0));

            String[] densityProductnames = {"MS", "HSD"};
            ArrayAdapter<String> densityprductnameadpter = new ArrayAdapter<>(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, densityProductnames);
            secondDropdown.setAdapter(densityprductnameadpter);
//+++++++++++++++++++++++++++++++++++++++++Custom Adapter+++++++++++++++++++++++++

        }
    }

    // Bind UI elements
    calculateButton = findViewById(R.id.button_calculate);
    secondButton = findViewById(R.id.button_dip_ullage);
    thirdButton = findViewById(R.id.button_ullage_dip);
    statusText = findViewById(R.id.text_status);
    dipLayout = findViewById(R.id.layout_dip);
    waterLayout = findViewById(R.id.layout_ullage);

    // Ad container click
    ConstraintLayout adContainer = findViewById(R.id.adContainerView);
    adContainer.setOnClickListener(new MainButtonListener(this, 1));
    // Quantity spinner
    quantityDropdown = findViewById(R.id.auto_spinner);
    // Uses the app's list_item layout, unlike the company branches, which use the built-in
    // simple_dropdown_item_1line.
    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(MainActivity.this,
            R.layout.list_item, quantityOptions);
    quantityDropdown.setAdapter(spinnerAdapter);

    ArrayAdapter<String> companyadapter = new ArrayAdapter<>(MainActivity.this, R.layout.list_item, companyNames);


    // The ProductDipWatcher goes on the text field of waterLayout, which is bound to
    // layout_ullage.
    waterLayout.getEditText().addTextChangedListener(new ProductDipWatcher(MainActivity.this));
    String[] HPCLS = new String[]{
            "9KL",
            "16KL",
            "22KL",
            "35KL",
            "45KL",
            "70KL"
    };
    String[] IOCLS = new String[]{
            "10KL",
            "15KL",
            "20KL",
            "45KL",
            "70KL"
    };
    String[] BPCLS = new String[]{
            "10KL",
            "15KL",
            "20KL",
            "50KL",
            "70KL"
    };
    String[] NAYARAS = new String[]{
            "15KL",
            "20KL",
            "25KL",
            "30KL",
            "40KL"
    };
    // ArrayList keeps duplicates, so labels found in several arrays appear more than once, and
    // allItems holds 6 + 5 + 5 + 5 = 21 strings.
    ArrayList<String> allItemsArray = new ArrayList<>();
    allItemsArray.addAll(Arrays.asList(HPCLS));
    allItemsArray.addAll(Arrays.asList(IOCLS));
    allItemsArray.addAll(Arrays.asList(BPCLS));
    allItemsArray.addAll(Arrays.asList(NAYARAS));
    String[] allItems = allItemsArray.toArray(new String[0]);

    // Each view gets a MainButtonListener with its own code: 0, 1 and 9 are used above for the
    // custom tank button, the ad container and the download layout, and 2 to 7 here.
    calculateButton.setOnClickListener(new MainButtonListener(this, 2));
    secondButton.setOnClickListener(new MainButtonListener(this, 3));
    thirdButton.setOnClickListener(new MainButtonListener(this, 4));

    Button button_open_density = findViewById(R.id.button_open_density);
    button_open_density.setOnClickListener(new MainButtonListener(MainActivity.this, 5));
    // Save Change Action
    ImageButton SaveChange = findViewById(R.id.imageViewUpdate);
    SaveChange.setOnClickListener(new MainButtonListener(this, 6));

    ImageButton ShareBtn = findViewById(R.id.imageViewShare);

    ShareBtn.setOnClickListener(new MainButtonListener(this, 7));
}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // No layout is set here; the views are created later by showContent.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // onResume builds the same rd helper with SubscriptionCallback code 11 again while adView
        // is null, so on a first launch this setup can run twice before showContent has built the
        // UI.
        rd helper = new rd(18);
        helper.w = getApplicationContext();
        helper.B(new SubscriptionCallback(this, 11));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The update query runs only after showContent has assigned appUpdateManager; success goes
        // to ResumeListener code 17 and failure to TaskListener code 15.
        if (appUpdateManager != null) {
            PendingTask updateInfoTask = appUpdateManager.requestUpdateInfo();
            TaskExecutor mainExecutor = ExecutorHolder.mainThread;
            updateInfoTask.addOnSuccessListener(mainExecutor, new ResumeListener(this, 17));
            updateInfoTask.addOnFailureListener(mainExecutor, new TaskListener(15));
        }

        // If we're returning and UI might not be fully initialized yet, verify subscription again
        if (adView == null) {
            Log.d("MainActivity", "UI not initialized yet, verifying subscription");
            rd helper = new rd(18);
            helper.w = getApplicationContext();
            helper.B(new SubscriptionCallback(this, 11));
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1000 are handled; any result code other than RESULT_OK,
        // for example RESULT_CANCELED, is logged and opens a dialog that back presses and outside
        // taps cannot dismiss, with ConfirmClickListener as its only button.
        if (requestCode == 1000) {
            if (resultCode != RESULT_OK) {
                Log.e("MainActivity", "Update flow failed or was cancelled: " + resultCode);
                new AlertDialog.Builder(this)
                        .setTitle("Update Required")
                        .setMessage("This app requires an update to work properly. Please update from the Play Store.")
                        .setPositiveButton("Update Now", new ConfirmClickListener(this, 1))
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Writes lastActivity as "firstActivity" on every pause; SelectCompanyMain reads it at its
        // next start to reopen this screen, and apply saves asynchronously.
        SharedPreferences preferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lastActivity", "firstActivity");
        editor.apply();
    }

//++++++++++++++++++Notification Permission Result+++++++++++++

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 912 matches the notification request made in showContent; in each branch the length
        // check guards against the empty result array given when a request is interrupted.
        if (requestCode == 912) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        } else if (requestCode == 911) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * The View parameter matches the signature a layout's android:onClick attribute requires; the
     * method opens DipRecords.
     */
    public void openActivity(View view) {
        Intent intent = new Intent(MainActivity.this, DipRecords.class);
        startActivity(intent);
    }


}
