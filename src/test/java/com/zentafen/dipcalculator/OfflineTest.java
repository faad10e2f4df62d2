/*
 * Robolectric tests of how the dip calculator and the density calculator behave without a network.
 * Both tests run one helper against each screen, using a function to read that screen's dialog
 * field, so the same steps cover both. start() sets the emulated connectivity and the selectedItem
 * preference before the activity is built, then drains the main looper. The polling test moves the
 * virtual clock in 15 s steps and counts how many failed checks it takes before the dialog shows.
 */
package com.zentafen.dipcalculator;

import static com.zentafen.dipcalculator.DipCalculatorTest.idle;
import static com.zentafen.dipcalculator.DipCalculatorTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.internal.ads.rd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Function;

/** J7: offline handling of both calculators. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /**
     * Accessors for the field each screen keeps its offline dialog in; the field is null when no
     * dialog is held.
     */
    private static final Function<Activity, Dialog> DIP_DIALOG = a -> ((MainActivity) a).activeDialog;
    private static final Function<Activity, Dialog> DENSITY_DIALOG = a -> ((DensityCalculatorMain) a).noInternetDialog;

    private static Activity start(Class<? extends Activity> screen, boolean on) {
        online(on);
        // Stored before the activity is built so the screen finds a selection when it is created;
        // commit writes synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
                .edit().putString("selectedItem", "HPCL").commit();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static boolean showing(Activity a, Function<Activity, Dialog> dialog) {
        // Null is checked first because the field is cleared once the dialog goes away, as
        // asserted further down.
        return dialog.apply(a) != null && dialog.apply(a).isShowing();
    }

    private static void offlineAtStart(Class<? extends Activity> screen, Function<Activity, Dialog> dialog,
                                       int calculateId) {
        Activity a = start(screen, false);
        assertTrue(showing(a, dialog));
        // While offline at start the calculate button is not found, so the screen's main layout is
        // not yet in place.
        assertNull(a.findViewById(calculateId));
        Dialog shown = dialog.apply(a);

        shown.findViewById(R.id.wifi_settings_button).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        shown.findViewById(R.id.retry_button).performClick();
        // Retrying while still offline only shows a toast and leaves the same dialog open.
        assertEquals("No internet connection detected", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isShowing());

        online(true);
        shown.findViewById(R.id.retry_button).performClick();
        idle();
        assertFalse(shown.isShowing());
        // After a successful retry the dialog is dismissed, the field is cleared, and the
        // calculate button gets its listener.
        assertNull(dialog.apply(a));
        assertTrue(a.findViewById(calculateId).hasOnClickListeners());
    }

    @Test
    public void offlineAtStartShowsRetryAndWifiDialog() {
        offlineAtStart(MainActivity.class, DIP_DIALOG, R.id.button_calculate);
        offlineAtStart(DensityCalculatorMain.class, DENSITY_DIALOG, R.id.btn_calculate_density);
    }

    /** Each poll is 15 s; returns whether the offline dialog shows after the given polls. */
    private static boolean afterPolls(Activity a, Function<Activity, Dialog> dialog, int polls) {
        // Moves the virtual clock by polls × 15 s, for example 30 s for two polls, running that
        // many connectivity checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15L * polls));
        return showing(a, dialog);
    }

    private static void polling(Class<? extends Activity> screen, Function<Activity, Dialog> dialog) {
        Activity a = start(screen, true);
        online(false);
        // Two failed checks are not enough; the third one shows the dialog.
        assertFalse(afterPolls(a, dialog, 2));
        assertTrue(afterPolls(a, dialog, 1));
        online(true);
        // One check while online dismisses the dialog, and the failure count starts again.
        assertFalse(afterPolls(a, dialog, 1));
        online(false);
        // Had the count survived, these two failures plus the earlier ones would already show the
        // dialog.
        assertFalse("counter reset when back online", afterPolls(a, dialog, 2));
        assertTrue(afterPolls(a, dialog, 1));
        // Turning PRO ends the checks: the open dialog goes and the failure count starts again.
        rd.y(a, true);
        // One check after the call the dialog is no longer showing.
        assertFalse(afterPolls(a, dialog, 1));
        rd.y(a, false);
        // Two failures after the second call still show nothing, so the count started from zero.
        assertFalse("counter reset while PRO", afterPolls(a, dialog, 2));
    }

    @Test
    public void pollingShowsDialogAfterThreeFailuresAndDismissesWhenOnline() {
        polling(MainActivity.class, DIP_DIALOG);
        polling(DensityCalculatorMain.class, DENSITY_DIALOG);
    }
}
