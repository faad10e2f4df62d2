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

import app.builder.AlertBuilder;
import app.callbacks.LoadCallback;
import app.common.FontMetadata;
import app.common.IntentRequest;
import app.dialog.AlertParams;
import app.drag.DragHelper;
import app.endicon.DropdownController;
import app.endicon.IconController;
import app.executor.TaskQueue;
import app.fonts.FontResult;
import app.listeners.ConnectivityClickListener;
import app.listeners.ConnectivityClickListener2;
import app.listeners.DialogDismissListener;
import app.parsing.MetadataParser;
import app.prefs.PrefsBuffer;
import app.sheet.SettleTracker;
import app.state.ToggleFlags;
import app.typeface.TypefaceFactory;
import app.work.Job;
import app.work.Owner;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.R;
import com.zentafen.dipcalculator.SelectCompanyMain;
import com.zentafen.dipcalculator.SplashScreen;
import com.google.android.gms.internal.ads.ny;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Runs one of several actions chosen by kind, casting target to the type that kind expects. A
 * wrong target for a kind fails with ClassCastException only when run() is called. Any kind
 * outside 0 to 18 takes the default branch.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Joins every buffered entry, each followed by the separator, into one preference value. For
     * example, entries "a" and "b" with separator ";" give "a;b;". An empty deque stores "". The
     * lock on entries is held through the write so the deque cannot change during iteration.
     */
    private void flushToPreferences() {
        PrefsBuffer buffer = (PrefsBuffer) target;
        synchronized (buffer.entries) {
            SharedPreferences.Editor editor = ((SharedPreferences) buffer.prefs).edit();
            StringBuilder value = new StringBuilder();

            Iterator<String> iterator = ((ArrayDeque<String>) buffer.entries).iterator();

            while (iterator.hasNext()) {
                String entry = iterator.next();
                value.append(entry).append((String) buffer.separator);
            }

            // commit() writes synchronously, so the calling thread waits for the disk write.
            editor.putString((String) buffer.key, value.toString()).commit();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                Activity activity = (Activity) target;
                // A finishing activity is left alone rather than recreated.
                if (activity.isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate();
                } else {
                    // On API 26 and 27 the relaunch goes through the reflected method, so it must
                    // have been resolved. Other levels below 28 do not need it.
                    boolean isReflectionAvailable = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                    Method requestRelaunchMethod = RecreateCompat.invokeMethod;
                    // At least one of primaryMethod or fallbackMethod must be resolved for the
                    // reflective path. Otherwise the plain recreate() after this block is used.
                    if ((!isReflectionAvailable || requestRelaunchMethod != null)
                            && (RecreateCompat.primaryMethod != null || RecreateCompat.fallbackMethod != null)) {
                        try {
                            Object token = RecreateCompat.tokenField.get(activity);
                            // Without a token or a record object the reflective path cannot
                            // continue, so the platform recreate() is used instead.
                            if (token == null) {
                                activity.recreate();
                                return;
                            }
                            Object activityThreadObject = RecreateCompat.recordField.get(activity);
                            if (activityThreadObject == null) {
                                activity.recreate();
                                return;
                            }
                            Application application = activity.getApplication();
                            // The callbacks are registered before the relaunch is requested. Both
                            // posts below go to the same main handler, so they run in posting
                            // order.
                            RecreateCallbacks callbacks =
                                    new RecreateCallbacks(activity);
                            application.registerActivityLifecycleCallbacks(callbacks);
                            Handler mainHandler = RecreateCompat.mainHandler;
                            try {
                                mainHandler.post(new ny(callbacks, 1, token));
                                if (Build.VERSION.SDK_INT != 26
                                        && Build.VERSION.SDK_INT != 27) {
                                    activity.recreate();
                                } else {
                                    // The ten arguments must match the parameter list of the
                                    // method resolved into invokeMethod.
                                    requestRelaunchMethod.invoke(
                                            activityThreadObject,
                                            token,
                                            null,
                                            null,
                                            0,
                                            false,
                                            null,
                                            null,
                                            false,
                                            false);
                                }
                            } finally {
                                // always post unregister to ensure it runs even if an exception occurred
                                mainHandler.post(
                                        new ny(
                                                application,
                                                2,
                                                callbacks));
                            }
                        } catch (Throwable t) {
                            // Any failure in the reflective path falls back to the platform
                            // recreate().
                            activity.recreate();
                        }
                        return;
                    }
                    activity.recreate();
                }
                break;
            case 1:
                Owner owner = (Owner) target;

                // The job is queued on the owner's task queue, not run on this thread.
                final Job job = new Job(owner, 3);
                ((TaskQueue) owner.taskQueue).post(job);
                break;
            case 2:
                View focus = (View) target;
                ((InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(focus, 0);
                break;
            case 3:
                ((CarouselLayoutManager) target).g0();
                break;
            case 4:
                ((androidx.activity.k_2) target).invalidateOptionsMenu();
                break;
            case 5:
                androidx.activity.j_2 defaultViewModelActivity = (androidx.activity.j_2) target;

                // The pending runnable runs at most once because it is cleared after running. If
                // it throws, u stays set.
                Runnable runnable = defaultViewModelActivity.u;
                if (runnable != null) {
                    // If it is not null, run it
                    runnable.run();
                    defaultViewModelActivity.u = null;
                }

                break;
            case 6:
                androidx.activity.l_2.b((androidx.activity.l_2) target);
                break;
            case 7:
                androidx.emoji2.text.q_2 fontRequestEmojiCompatConfig = (androidx.emoji2.text.q_2) target;
                // Lock w guards A. When A is null, no fonts are fetched and nothing is reported.
                synchronized (fontRequestEmojiCompatConfig.w) {
                    if (fontRequestEmojiCompatConfig.A == null) {
                        return;
                    }
                }
                try {
                    FontResult fontFamilyResult = fontRequestEmojiCompatConfig.d();
                    int resultCode = fontFamilyResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontRequestEmojiCompatConfig.w) {
                        }
                    }
                    // Any non-zero result code, including 2, ends in the catch below and reaches
                    // onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    FontMetadata metadataRepo;
                    try {
                        // Each Trace.beginSection has its own finally with endSection, so the
                        // sections stay balanced when an exception is thrown.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Typeface typeface = TypefaceFactory.instance.createFromFonts(
                                fontRequestEmojiCompatConfig.t, new FontResult[] {fontFamilyResult}, 0);
                        MappedByteBuffer buffer = android.support.v4.media.session.a_2.B(
                                fontRequestEmojiCompatConfig.t, fontFamilyResult.source);
                        // Both the typeface and the mapped buffer are required. Either one missing
                        // is reported as a failure.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new FontMetadata(typeface,
                                    MetadataParser.parse(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // A is read again under the lock because the fetch ran without holding it. b()
                    // is called on the success path and the failure path alike.
                    synchronized (fontRequestEmojiCompatConfig.w) {
                        LoadCallback callback =
                                fontRequestEmojiCompatConfig.A;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    fontRequestEmojiCompatConfig.b();
                } catch (Throwable t) {
                    synchronized (fontRequestEmojiCompatConfig.w) {
                        LoadCallback callback =
                                fontRequestEmojiCompatConfig.A;
                        if (callback != null) {
                            callback.onFailed(t);
                        }
                    }
                    fontRequestEmojiCompatConfig.b();
                }
                break;
            case 8:
                androidx.lifecycle.D_2 processOwner = (androidx.lifecycle.D_2) this.target;
                // ON_PAUSE is sent only when u is 0, and sending it sets v. ON_STOP needs both t
                // at 0 and v set, so this path never sends stop before pause.
                if (processOwner.u == 0) {
                    processOwner.v = true;
                    processOwner.y.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (processOwner.t == 0 && processOwner.v) {
                    processOwner.y.d(androidx.lifecycle.l_2.ON_STOP);
                    processOwner.w = true;
                }
                break;
            case 9:

                ((com.google.android.material.timepicker.e) target).m();

                break;
            case 10:
                ToggleFlags flags = (ToggleFlags) target;
                // active ends up true only when it was true and suppressed was false. Every other
                // combination gives false.
                flags.active = flags.active && flags.suppressed || !flags.active ? false : true;
                break;
            case 11:
                SettleTracker state = (SettleTracker) target;
                // posted is cleared before anything else, so it is already false when settleTo
                // runs.
                state.posted = false;
                SideSheetBehavior<?> sideSheetBehavior = (SideSheetBehavior<?>) state.behavior;
                DragHelper running = sideSheetBehavior.i;
                // While the drag helper keeps settling, another step toward targetState is
                // scheduled. Once it stops or is absent, r is applied only when h equals 2.
                if (running == null || !running.continueSettling()) {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.r(state.targetState);
                    }
                } else {
                    state.settleTo(state.targetState);
                }
                break;
            case 12:
                IconController materialSpinner = (IconController) target;

                materialSpinner.setIconShown(true);

                break;
            case 13:
                DropdownController materialSpinnerV21 = (DropdownController) target;
                // expanded and popupShowing both follow the popup's current state. A closed popup
                // sets both to false.
                boolean isPopupShowing = materialSpinnerV21.dropdown.isPopupShowing();
                materialSpinnerV21.setExpanded(isPopupShowing);
                materialSpinnerV21.popupShowing = isPopupShowing;
                break;
            case 14:

                ((TextInputLayout) target).w.requestLayout();

                break;
            case 15:
                DensityCalculatorMain densityActivity = (DensityCalculatorMain) target;

                try {
                    // Cases 15 and 16 build the same dialog from the same numeric theme and layout
                    // IDs. They differ in builder, stored field and listener classes.
                    AlertBuilder builderDC =
                            new AlertBuilder(densityActivity, 2131886422);
                    // Inflate custom layout
                    LayoutInflater inflaterDC =
                            LayoutInflater.from(densityActivity);
                    View dialogViewDC = inflaterDC.inflate(2131427444, null);
                    ((AlertParams) builderDC.params).view = dialogViewDC;

                    // Customize views
                    TextView titleDC = dialogViewDC.findViewById(R.id.title);
                    titleDC.setText(
                            "This app requires an internet connection to function properly. Please enable your Wi-Fi or mobile data and try again.");
                    Button retryButtonDC = dialogViewDC.findViewById(R.id.retry_button);
                    Button wifiButtonDC = dialogViewDC.findViewById(R.id.wifi_settings_button);

                    // The dialog is stored on the activity so the network polling in WorkRunnable
                    // can check isShowing() and dismiss it.
                    densityActivity.noInternetDialog = builderDC.create();

                    // Set transparent background after creation
                    if (densityActivity.noInternetDialog.getWindow() != null) {
                        // The window exists only after create(), and it is checked for null before
                        // use.
                        densityActivity
                                .noInternetDialog
                                .getWindow()
                                .setBackgroundDrawableResource(android.R.color.transparent);
                    }

                    // Set click listeners
                    retryButtonDC.setOnClickListener(
                            new ConnectivityClickListener(densityActivity, 0));
                    wifiButtonDC.setOnClickListener(new ConnectivityClickListener(densityActivity, 1));

                    // Prevent dismissing by touch outside or back button
                    densityActivity.noInternetDialog.setOnDismissListener(
                            new DialogDismissListener(densityActivity, 0));
                    densityActivity.noInternetDialog.setCancelable(false);

                    // On a finishing activity the dialog is still created and stored, but not
                    // shown.
                    if (!densityActivity.isFinishing()) {
                        densityActivity.noInternetDialog.show();
                    }

                } catch (Exception e) {
                    // Failures are logged and not rethrown, so the posting loop keeps running.
                    Log.e("DensityCalculatorMain", "Error showing no internet dialog", e);
                }
                break;
            case 16:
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
                            new ConnectivityClickListener2(mainActivity, 0));
                    wifiButton.setOnClickListener(new ConnectivityClickListener2(mainActivity, 1));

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

                // Navigation happens only while the activity is alive. finish() also runs when
                // startActivity throws, so a failed start still closes the splash.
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
                        splashScreen.finish();
                    }
                } else {
                    Log.d("SplashScreen", "Skipping navigation - activity is finishing or destroyed");
                }

                break;
            case 18:
                flushToPreferences();
                break;
            default:
                // Reached for every kind without its own case. The request is completed with null
                // after the warning is logged.
                IntentRequest request = (IntentRequest) target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: "
                        + request.intent.getAction()
                        + " finishing.");
                request.completion.d(null);
                break;
        }
    }
}
