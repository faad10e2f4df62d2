/*
 * Runs one UI or preference action, chosen by kind, against a target object. Kinds 15 and 16 build
 * and show a non-cancelable no-internet dialog on DensityCalculatorMain or MainActivity and store
 * it in that activity's dialog field; the WorkRunnable network polling loop posts these on the UI
 * thread and later reads the same field to decide whether to show or dismiss. Kind 17 moves the
 * splash screen on to SelectCompanyMain. Kind 18 joins a buffer of strings into one preference
 * value.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.AlertParams;
import app.listeners.ConnectivityClickListener;
import app.listeners.ConnectivityClickListener2;
import app.listeners.DialogDismissListener;
import app.prefs.PrefsBuffer;
import app.state.ToggleFlags;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.R;
import com.zentafen.dipcalculator.SelectCompanyMain;
import com.zentafen.dipcalculator.SplashScreen;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Runs one of several actions chosen by kind, casting target to the type that kind expects. A
 * wrong target for a kind fails with ClassCastException only when run() is called. Any kind
 * without a case below does nothing.
 */
public final class ActionRunnable implements Runnable {
    /**
     * target holds the object for the chosen kind; it is only cast, so its real type is first
     * checked when run() executes.
     */
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Joins every buffered entry into one string and writes it under buffer.key, so all entries
     * are stored as a single preference value.
     */
    private void flushToPreferences() {
        PrefsBuffer buffer = (PrefsBuffer) target;
        // Holding the entries lock keeps other code that synchronizes on the same deque from
        // changing it while it is iterated and written.
        synchronized (buffer.entries) {
            SharedPreferences.Editor editor = ((SharedPreferences) buffer.prefs).edit();
            StringBuilder value = new StringBuilder();

            Iterator<String> iterator = ((ArrayDeque<String>) buffer.entries).iterator();

            while (iterator.hasNext()) {
                String entry = iterator.next();
                // Each entry is followed by the separator, so the stored value ends with one;
                // entries "a" and "b" with separator "," give "a,b,". An empty deque writes an
                // empty string.
                value.append(entry).append((String) buffer.separator);
            }

            // commit() writes synchronously on the calling thread, so the lock is held until the
            // write has finished.
            editor.putString((String) buffer.key, value.toString()).commit();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // The keyboard is requested through the target view's own context, so the view
                // should be attached and focusable for it to appear.
                View focus = (View) target;
                ((InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(focus, 0);
                break;
            case 4:
                ((androidx.activity.ComponentActivity) target).invalidateOptionsMenu();
                break;
            case 10:
                ToggleFlags flags = (ToggleFlags) target;
                // The ternary leaves active true only if it was true and suppressed is false.
                // Active true with suppressed true gives false, and active false stays false.
                flags.active = flags.active && flags.suppressed || !flags.active ? false : true;
                break;
            case 14:

                ((TextInputLayout) target).requestLayout();

                break;
            case 15:
                // Builds the dialog from a custom layout with a retry button and a Wi-Fi settings
                // button. Any exception, such as a missing view, is logged and no dialog is shown.
                DensityCalculatorMain densityActivity = (DensityCalculatorMain) target;

                try {
                    androidx.appcompat.app.AlertDialog.Builder builderDC =
                            new androidx.appcompat.app.AlertDialog.Builder(densityActivity, 2131886422);
                    // Inflate custom layout
                    LayoutInflater inflaterDC =
                            LayoutInflater.from(densityActivity);
                    View dialogViewDC = inflaterDC.inflate(2131427444, null);
                    builderDC.setView(dialogViewDC);

                    // Customize views
                    TextView titleDC = dialogViewDC.findViewById(R.id.title);
                    titleDC.setText(
                            "This app requires an internet connection to function properly. Please enable your Wi-Fi or mobile data and try again.");
                    Button retryButtonDC = dialogViewDC.findViewById(R.id.retry_button);
                    Button wifiButtonDC = dialogViewDC.findViewById(R.id.wifi_settings_button);

                    // The dialog is stored on the activity before it is shown, so the polling loop
                    // can check isShowing() and dismiss it later.
                    densityActivity.noInternetDialog = builderDC.create();

                    // Set transparent background after creation
                    if (densityActivity.noInternetDialog.getWindow() != null) {
                        densityActivity
                                .noInternetDialog
                                .getWindow()
                                .setBackgroundDrawableResource(android.R.color.transparent);
                    }

                    // Set click listeners
                    retryButtonDC.setOnClickListener(
                            new ConnectivityClickListener(densityActivity, 1));
                    // The listener kinds 1 and 0 tell retry and Wi-Fi settings apart within the
                    // same listener class.
                    wifiButtonDC.setOnClickListener(new ConnectivityClickListener(densityActivity, 0));

                    // Prevent dismissing by touch outside or back button
                    densityActivity.noInternetDialog.setOnDismissListener(
                            new DialogDismissListener(densityActivity, 0));
                    // Without this, the back button would close the dialog while the device is
                    // still offline.
                    densityActivity.noInternetDialog.setCancelable(false);

                    // Showing a dialog on a finishing activity can throw, so the dialog is then
                    // created but not shown.
                    if (!densityActivity.isFinishing()) {
                        densityActivity.noInternetDialog.show();
                    }

                } catch (Exception e) {
                    Log.e("DensityCalculatorMain", "Error showing no internet dialog", e);
                }
                break;
            case 16:
                // Same as kind 15, but uses the platform AlertDialog builder, stores the dialog in
                // activeDialog, and uses ConnectivityClickListener2 and dismiss-listener kind 1.
                MainActivity mainActivity = (MainActivity) target;

                try {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(mainActivity, 2131886422);
                    // Inflate custom layout
                    LayoutInflater inflater =
                            LayoutInflater.from(mainActivity);
                    View dialogView = inflater.inflate(2131427444, null);
                    builder.setView(dialogView);

                    // Customize views
                    TextView title = dialogView.findViewById(R.id.title);
                    title.setText(
                            "This app requires an internet connection to function properly. Please enable your Wi-Fi or mobile data and try again.");
                    Button retryButton = dialogView.findViewById(R.id.retry_button);
                    Button wifiButton = dialogView.findViewById(R.id.wifi_settings_button);

                    mainActivity.activeDialog = builder.create();

                    // Set transparent background after creation
                    if (mainActivity.activeDialog.getWindow() != null) {
                        mainActivity
                                .activeDialog
                                .getWindow()
                                .setBackgroundDrawableResource(android.R.color.transparent);
                    }

                    // Set click listeners
                    retryButton.setOnClickListener(
                            new ConnectivityClickListener2(mainActivity, 1));
                    wifiButton.setOnClickListener(new ConnectivityClickListener2(mainActivity, 0));

                    // Prevent dismissing by touch outside or back button
                    mainActivity.activeDialog.setOnDismissListener(
                            new DialogDismissListener(mainActivity, 1));
                    mainActivity.activeDialog.setCancelable(false);

                    if (!mainActivity.isFinishing()) {
                        mainActivity.activeDialog.show();
                    }

                } catch (Exception e) {
                    Log.e("MainActivity", "Error showing no internet dialog", e);
                }
                break;
            case 17:
                SplashScreen splashScreen = (SplashScreen) target;

                // Starting an activity from a splash screen that is finishing or destroyed is
                // skipped and only logged.
                if (!splashScreen.isFinishing() && !splashScreen.isDestroyed()) {
                    try {
                        // Navigate to main screen
                        Intent intent =
                                new Intent(splashScreen, SelectCompanyMain.class);
                        splashScreen.startActivity(intent);

                        // Close splash screen
                        splashScreen.finish();
                    } catch (Exception e) {
                        Log.e("SplashScreen", "Error navigating to main screen: " + e.getMessage());
                        // The splash screen is closed even when navigation throws, so it does not
                        // stay on screen.
                        splashScreen.finish();
                    }
                } else {
                    Log.d("SplashScreen", "Skipping navigation - activity is finishing or destroyed");
                }

                break;
            case 18:
                // The buffer is not cleared after flushing, so each flush rewrites every entry
                // still in the deque.
                flushToPreferences();
                break;
        }
    }
}
