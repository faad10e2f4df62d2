/*
 * Robolectric tests set up what the update check will report, open the dip and density screens,
 * and follow the update flow through the recorded intent-sender request, the activity result fed
 * back for it, and the dialog buttons that lead to the store. The rating notice test changes the
 * launch count stored in rating_dialog_prefs between openings and reads the result from the
 * dialogs shown. Shown dialogs accumulate across openings in a test, so notice() looks only at
 * showing dialogs and closeDialogs dismisses them between steps. Purchases are cleared after each
 * test because the notice test records one.
 */
package com.zentafen.dipcalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import billing.PlayStore;
import update.UpdateManager;

/** J8 in-app update on both calculators; J9 startup notice and notification permission on the dip screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndNoticeTest {
    /**
     * Assigned at construction, which happens once for each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void emptyAccount() {
        // Runs after every test, clearing the purchase the notice test records so later tests do
        // not inherit it.
        PlayStore.clearPurchases();
    }

    /**
     * DensityCalculatorTest.online() runs before setup. The full idle after setup lets startup
     * checks and dialogs settle. The controller is returned so callers can pause and resume the
     * screen.
     */
    private static ActivityController<MainActivity> openDip() {
        DensityCalculatorTest.online();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String title(Dialog dialog) {
        // A platform AlertDialog gives its title through its shadow. Any other dialog is read
        // through alertTitle, so a dialog without that view makes this throw.
        return dialog instanceof android.app.AlertDialog
                ? shadowOf((android.app.AlertDialog) dialog).getTitle().toString()
                : ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The update flow was started for result 1000; a canceled flow asks for the update and opens the store. */
    private static void checkFlowThenUpdateRequired(Activity screen) {
        // The last intent-sender request started from the screen; null if no update flow was
        // started.
        ShadowActivity.IntentSenderRequest flow = shadowOf(screen).getLastIntentSenderRequest();
        assertNotNull(flow);
        assertEquals(1000, flow.requestCode);
        // Feeds back a cancel for request 1000, which makes the screen show the "Update Required"
        // dialog.
        shadowOf(screen).callOnActivityResult(1000, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update Required", title(dialog));
        // Cleared so the next started activity read below is the store intent and not one from
        // startup.
        shadowOf(screen).clearNextStartedActivities();
        // button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zentafen.dipcalculator",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void offeredUpdateStartsFlowOnBothCalculatorsAndCanceledFlowAsksForIt() {
        // Offered with true for the third argument and false for the fourth; the density screen's
        // offer below swaps them.
        UpdateManager.offerUpdate(app, 2, true, false);
        checkFlowThenUpdateRequired(openDip().get());
        // The density screen takes the flexible flow when no immediate one is offered.
        UpdateManager.offerUpdate(app, 2, false, true);
        // The density screen is opened for HPCL after its own offer, and the same
        // cancel-then-store path is checked.
        checkFlowThenUpdateRequired(DensityCalculatorTest.open("HPCL").get());
    }

    @Test
    public void updateInProgressIsResumedOnResume() {
        // Offered with 3 instead of 2. For this the start check starts no flow and only a later
        // resume does.
        UpdateManager.offerUpdate(app, 3, true, false);
        // Both screens are opened while the same offer stands and are then checked one after the
        // other.
        ActivityController<?>[] screens = {openDip(), DensityCalculatorTest.open("BPCL")};
        for (ActivityController<?> controller : screens) {
            Activity screen = (Activity) controller.get();
            // The start's check starts nothing for an update in progress; the resume's check resumes it.
            assertNull(shadowOf(screen).getLastIntentSenderRequest());
            // Pausing then resuming runs the resume-time check, which starts the flow for request
            // 1000.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1000, shadowOf(screen).getLastIntentSenderRequest().requestCode);
        }
    }

    /** The rate-the-app notice showing now, or null. */
    private static android.app.AlertDialog notice() {
        // Scans every dialog shown so far. Closed ones are skipped; if several notices are
        // showing, the last one in the list is returned.
        android.app.AlertDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof android.app.AlertDialog && title(dialog).equals("Enjoying the app?")) {
                shown = (android.app.AlertDialog) dialog;
            }
        }
        return shown;
    }

    /**
     * Dismisses every dialog shown so far, so the next notice() call finds only dialogs from the
     * next opening.
     */
    private static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @Test
    public void startupNoticeWhenDueAndNotificationPermission() {
        // A PRO user (a recorded purchase) skips the random promo roll, which would hide the notice.
        PlayStore.recordPurchase(PlayStore.SUBSCRIPTION_ID, PlayStore.MONTHLY_PLAN_ID, PlayStore.PURCHASED, true);
        // Mode 0 is private mode; this is the same file whose counts the dip screen reads and
        // updates.
        SharedPreferences counts = app.getSharedPreferences("rating_dialog_prefs", 0);

        MainActivity first = openDip().get();
        // On the first opening the count goes above zero, but no notice is shown.
        assertNull(notice());
        assertTrue(counts.getInt("launch_count", 0) > 0);
        // Not granted on API 33+: the screen asks for it.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(first).getLastRequestedPermission().requestedPermissions);
        // The permission request uses code 912.
        assertEquals(912, shadowOf(first).getLastRequestedPermission().requestCode);

        // Granted here, so the later openings make no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Setting 4 makes the next opening, the fifth, show the notice.
        counts.edit().putInt("launch_count", 4).commit();
        MainActivity fifth = openDip().get();
        assertNull(shadowOf(fifth).getLastRequestedPermission());
        // "Later" starts the count again.
        notice().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking "Later" resets the count to 0, so the notice waits for further launches.
        assertEquals(0, counts.getInt("launch_count", -1));
        closeDialogs();

        // Set to 4 again so this opening shows the notice once more.
        counts.edit().putInt("launch_count", 4).commit();
        MainActivity again = openDip().get();
        // Cleared so the click below produces the next started activity.
        shadowOf(again).clearNextStartedActivities();
        // "Rate Now" opens the store page and the notice is not offered again.
        notice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zentafen.dipcalculator",
                shadowOf(again).getNextStartedActivity().getDataString());
        // "Rate Now" stores dont_show_again, which is checked by the last opening.
        assertTrue(counts.getBoolean("dont_show_again", false));
        closeDialogs();
        // Opened with the flag set; no notice may appear, whatever the count.
        openDip();
        assertNull(notice());
    }
}
