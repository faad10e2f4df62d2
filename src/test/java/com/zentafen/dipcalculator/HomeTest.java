/*
 * Robolectric tests for the Home activity. Each test builds Home through open(), which records its
 * controller so closeAll can pause, stop and destroy every instance after the test. Clicks go
 * through started(), which takes the next intent Home started off the shadow's queue, so intents
 * are checked in the order their views were clicked. The promo test needs PromoServer running
 * before Home is built and moves the main looper's clock forward to drive the rotation. The
 * consent test relies on the preference written through the first Home being read by the second.
 */
package com.zentafen.dipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J14: Home's link buttons, promo images, consent prompt and bottom nav. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Every controller built in a test, kept so closeAll can end each one; consentPromptShowsOnce
     * adds two.
     */
    private final List<ActivityController<Home>> opened = new ArrayList<>();

    private Home open() {
        // setup() runs Home through create, start and resume, so its views and listeners exist
        // when the test clicks them.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroying Home stops its promo fetch and rotation before the next test. */
    @After
    public void closeAll() {
        for (ActivityController<Home> controller : opened) {
            // Lifecycle calls go in the platform's order; destroy is what ends the running promo
            // work.
            controller.pause().stop().destroy();
        }
    }

    private static Intent started(Home home, int viewId) {
        home.findViewById(viewId).performClick();
        // Each call removes one intent from the queue and returns null when the click started
        // nothing, so a later call sees only later clicks.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void linkButtonsAndBottomNavStartTheirIntents() {
        Home home = open();
        assertEquals(Uri.parse("https://brightfield.example/index.html"), started(home, R.id.h1).getData());
        assertTrue(started(home, R.id.h2).getDataString().startsWith("https://www.youtube.com/channel/"));
        assertEquals("https://sites.google.com/view/com-brightfield-dipcalculator",
                started(home, R.id.imageCard).getDataString());

        // Fragment both support messages must contain, built from the emulated build values, for
        // instance "Android: 14 (API 34)" when SDK 34 is emulated.
        String deviceInfo = "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        Intent chooser = started(home, R.id.facebook);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser only wraps the email; its action, type, address and body are read from the
        // inner intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals("support@brightfield.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the failure message so a mismatch prints the whole text.
        assertTrue(body, body.contains("Device: " + Build.MANUFACTURER) && body.contains(deviceInfo)
                && body.contains("Pro user: No"));

        Uri whatsapp = started(home, R.id.instagram).getData();
        assertEquals("api.whatsapp.com", whatsapp.getHost());
        // getQueryParameter returns the decoded text, so the greeting and device line are compared
        // in plain form.
        String text = whatsapp.getQueryParameter("text");
        assertTrue(text, text.startsWith("Hello, I'm a user") && text.contains(deviceInfo) && text.contains("Pro user: No"));

        assertEquals("market://developer?id=Brightfield", started(home, R.id.dhn).getDataString());

        // Selecting an item fires the navigation listener, which starts the next screen without
        // any click.
        home.bottomNavigation.setSelectedItemId(R.id.menu_reading);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.bottomNavigation.setSelectedItemId(R.id.menu_out);
        assertEquals(DipRecords.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The three images of the promo list are shown in turn every 5 s, wrapping; a tap opens the shown one's link. */
    @Test
    public void promoImagesRotateAndOpenTheirLink() throws Exception {
        // The server must be up before open(), since Home fetches the promo list while it starts.
        PromoServer.start();
        Home home = open();
        // The fetch runs off the main thread in real time, so the loop sleeps and then idles the
        // looper to apply the posted result, giving up after 100 × 100 ms = 10 s.
        for (int i = 0; i < 100 && !(home.imageView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four pages for three images: the last check, page 3, expects index 3 % 3 = 0 and the
        // first link again, proving the wrap.
        String[] links = {"Hydrometer", "Dipstick", "Filling_station", "Hydrometer"};
        Bitmap previous = null;
        for (int page = 0; page < links.length; page++) {
            if (page > 0) {
                // Moving the clock 5 s runs one rotation step; page 0 is checked as loaded,
                // without waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
            assertEquals(page % 3, home.pageIndex);
            Bitmap shown = ((BitmapDrawable) home.imageView.getDrawable()).getBitmap();
            assertEquals(320, shown.getWidth());
            // A new Bitmap object on each page shows the image was replaced; on page 0 previous is
            // null and the check always passes.
            assertNotSame(previous, shown);
            previous = shown;
            assertEquals("https://en.wikipedia.org/wiki/" + links[page], started(home, R.id.imageView).getDataString());
        }
    }

    /** The consent prompt shows on the first start only; the answer is kept. */
    @Test
    public void consentPromptShowsOnce() {
        Home home = open();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Your privacy", shadowOf(prompt).getTitle().toString());
        // Accepting writes consent_given, which the assertion below reads back.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        SharedPreferences prefs = home.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("consent_given", false));

        // Dialogs shown so far; a second Home in the same application sees the stored answer and
        // must add none.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals("the prompt came back", shown, ShadowDialog.getShownDialogs().size());
    }
}
