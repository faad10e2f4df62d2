/*
 * Robolectric tests open the subscription screen against purchases recorded in the billing store,
 * then check its prices, plan selection, status text, toasts, dialogs and the stored result.
 * Purchases are recorded either before the screen opens, so its first query finds them, or after,
 * followed by idling so the screen reacts to the store's update. splashCheckIsPro confirms,
 * through the splash's own check, whether what was bought also counts outside this screen. The
 * listener test feeds failed results straight to the listener's methods instead of going through
 * the store.
 */
package com.zentafen.dipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.internal.ads.rd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.listeners.SubscriptionBillingListener;
import billing.PlayStore;

/** J15 subscription screen and its billing listeners' branches. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private Context app;

    @Before
    public void setUp() {
        // A fresh application context for each test, with the store's purchases cleared just
        // after.
        app = RuntimeEnvironment.getApplication();
        PlayStore.clearPurchases();
    }

    /**
     * 100 ms is long enough for the billing answers the screen posts. The status reset after a
     * purchase check needs longer; that test idles on its own.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs create through resume, then idles so the screen's initial purchase and product queries
     * have answered.
     */
    private static SubscriptionActivity open() {
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle();
        return screen;
    }

    /**
     * Reads text through a view id, for views the tests do not reach through screen fields.
     */
    private static String text(SubscriptionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Starts the app's own PRO check (the splash) and tells whether it stored PRO. */
    private boolean splashCheckIsPro() {
        // The controller is not kept; only what the check leaves stored is read after idling.
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle();
        return rd.u(app);
    }

    @Test
    public void j15_pricesPlanSelectionAndBuyEndsUnpaid() {
        SubscriptionActivity screen = open();
        // Three prices, in card order, taken from the product details answered during open().
        assertEquals("₹49.00", screen.priceTextOne.getText().toString());
        assertEquals("₹399.00", screen.priceTextTwo.getText().toString());
        assertEquals("₹999.00", screen.priceTextThree.getText().toString());
        assertEquals("Upgrade to PRO", text(screen, R.id.dipcalc_output));
        // No plan is selected at first, so the buy button starts disabled.
        assertFalse(screen.purchaseButton.isEnabled());

        // Yearly card, then buy: the flow opens and ends canceled, unpaid.
        screen.cardTwo.performClick();
        // Clicking the yearly card checks its radio and enables buying.
        assertTrue(screen.radioTwo.isChecked());
        assertTrue(screen.purchaseButton.isEnabled());
        // Cleared so the count below covers only the two buy clicks that follow.
        ShadowLog.clear();
        screen.purchaseButton.performClick();
        idle();
        // Lifetime radio, then buy: the same.
        screen.radioThree.performClick();
        // Checking the lifetime radio unchecks the yearly one, so only one plan is selected at a
        // time.
        assertTrue(screen.radioThree.isChecked());
        assertFalse(screen.radioTwo.isChecked());
        screen.purchaseButton.performClick();
        idle();
        // One BillingManager log entry per purchase attempt: two clicks give 2.
        assertEquals(2, ShadowLog.getLogsForTag("BillingManager").size());
        // A canceled flow shows no toast, and the header, status and stored state all stay as
        // before.
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Upgrade to PRO", text(screen, R.id.dipcalc_output));
        assertEquals("Choose your subscription plan:", screen.statusText.getText().toString());
        assertFalse(rd.u(app));
        // The splash's check agrees that nothing was bought.
        assertFalse(splashCheckIsPro());
    }

    @Test
    public void j15_checkPurchasesQueriesAgain() {
        SubscriptionActivity screen = open();
        // The label click starts a new purchase query and shows the checking text at once.
        screen.upgradeLabel.performClick();
        assertEquals("Checking for purchases...", screen.statusText.getText().toString());
        // Idles 1100 ms, rather than the usual 100, before the plan prompt comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Choose your subscription plan:", screen.statusText.getText().toString());
    }

    @Test
    public void j15_activeSubscriptionShowsProAndReturns() {
        // Recorded before opening, so the screen's first query already sees an active monthly
        // plan.
        PlayStore.recordPurchase(PlayStore.SUBSCRIPTION_ID, PlayStore.MONTHLY_PLAN_ID, PlayStore.PURCHASED, true);
        SubscriptionActivity screen = open();
        assertEquals("Upgraded to PRO", text(screen, R.id.dipcalc_output));
        assertEquals("Thank you! You have an active Monthly subscription.", screen.statusText.getText().toString());
        // The monthly card is disabled once that plan is active.
        assertFalse(screen.cardOne.isEnabled());
        assertEquals("Return to App", screen.purchaseButton.getText().toString());
        // With PRO active, the button's click closes the screen instead of buying.
        screen.purchaseButton.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(splashCheckIsPro());
    }

    @Test
    public void j15_lifetimePurchaseShowsPro() {
        // A lifetime purchase recorded before open gives its own thank-you text, separate from the
        // subscription one.
        PlayStore.recordPurchase(PlayStore.LIFETIME_ID, null, PlayStore.PURCHASED, true);
        SubscriptionActivity screen = open();
        assertEquals("Upgraded to PRO", text(screen, R.id.dipcalc_output));
        assertEquals("Thank you! You have a lifetime PRO membership.", screen.statusText.getText().toString());
        assertTrue(splashCheckIsPro());
    }

    @Test
    public void j15_unacknowledgedPurchaseIsAcknowledgedAndRestartDialogCloses() {
        SubscriptionActivity screen = open();
        // Recorded after the screen opened and not yet acknowledged, so only the screen's update
        // handling can pick it up during the idle below.
        PlayStore.recordPurchase(PlayStore.SUBSCRIPTION_ID, PlayStore.YEARLY_PLAN_ID, PlayStore.PURCHASED, false);
        idle();
        assertEquals("Upgraded to PRO", text(screen, R.id.dipcalc_output));
        // The restart dialog is the latest dialog shown after the screen handled the purchase.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The restart button both closes the dialog and finishes the screen.
        dialog.findViewById(R.id.restart_app_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void billingListeners_pendingAndFailed() {
        SubscriptionActivity screen = open();
        // Pending purchases reported by the store: a notice, no PRO.
        PlayStore.recordPurchase(PlayStore.SUBSCRIPTION_ID, PlayStore.MONTHLY_PLAN_ID, PlayStore.PENDING, false);
        // Both pending purchases arrive after opening; each product gets its own pending toast.
        PlayStore.recordPurchase(PlayStore.LIFETIME_ID, null, PlayStore.PENDING, false);
        idle();
        assertTrue(ShadowToast.showedToast("Purchase is pending. Please complete the transaction."));
        assertTrue(ShadowToast.showedToast("Lifetime purchase is pending. Please complete the transaction."));
        assertEquals("Upgrade to PRO", text(screen, R.id.dipcalc_output));
        // Pending purchases do not change the header and open no restart dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Failed queries tell the user.
        SubscriptionBillingListener listener = new SubscriptionBillingListener(screen);
        // A result of -1 with an empty purchase list reaches l directly; after idling, the status
        // reports that the subscription status could not be retrieved.
        listener.l(new A0.b_2(-1, "Service not connected"), Collections.emptyList());
        idle();
        assertEquals("Failed to retrieve subscription status. Please try again later.",
                screen.statusText.getText().toString());
        // The same failure with an empty product list reaches b, and the status reports that the
        // details could not be retrieved.
        listener.b(new A0.b_2(-1, "Service not connected"), new ArrayList());
        idle();
        assertEquals("Failed to retrieve subscription details. Please try again later.",
                screen.statusText.getText().toString());
    }
}
