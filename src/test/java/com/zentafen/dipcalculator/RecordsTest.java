/*
 * Robolectric tests of the dip and density record screens. Rows are written directly into each
 * screen's database by save(), in the column order the kind selects, before the screen is built.
 * listed() measures and lays out a list so that every row is bound, then shownText() collects the
 * row texts. After an export, sharedPdfText() checks the share chooser, then opens the single
 * written PDF and returns its text with whitespace removed, which assertHolds searches. Setup
 * clears FileProvider's cached roots, and teardown clears stored purchases, so each test starts
 * without an earlier test's paths or purchase.
 */
package com.zentafen.dipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.rd;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import ads.AdManager;
import billing.PlayStore;

/** J12 and J13: the dip and density record screens, their PDF export and share. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** FileProvider's static cache of roots would still hold an earlier test's files directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static field by name through reflection; get(null) works
        // because the field is static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void emptyAccount() {
        // Without this, the purchase recorded in proUserExportsAtOnce would make users in later
        // tests count as PRO and skip the ad.
        PlayStore.clearPurchases();
    }

    /** Saves rows as MainButtonListener.saveReading (kind 1) and ActionClickListener.saveReading (kind 2) write them. */
    private static void save(int kind, String... values) {
        // The kind chooses the column set, kind 1 or any other value giving the density columns;
        // values are positional, so values[i] fills columns[i] and extra values are ignored, while
        // too few throw ArrayIndexOutOfBoundsException.
        String[] columns = kind == 1
                ? new String[] {"name", "vout", "dnt", "fuel", "tank", "pdip", "water"}
                : new String[] {"dnt", "density", "fueltype", "tempr", "hydinp", "tankno"};
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i], values[i]);
        }
        // Both kinds insert into a table named vout; the kind passed to the helper is what keeps
        // the two record sets apart.
        new DipDatabaseHelper(RuntimeEnvironment.getApplication(), kind).getWritableDatabase().insert("vout", null, row);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every row, laid out tall enough for all of them. */
    private static String listed(RecyclerView list) {
        // A RecyclerView only creates views for rows that fit, so a 1080 × 20000 exact layout
        // makes all rows bind; without it shownText would find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return shownText(list);
    }

    private static String shownText(View view) {
        // Depth-first walk that puts each TextView's text on its own line, so a row with views
        // "MS" and "1" yields "MS\n1\n"; a stored value holding a newline keeps it, which is why
        // the dip test searches for "Product Volume:\n22,222.22 L".
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Checks the share chooser the screen started (application/pdf from the FileProvider, naming the
     * one file under files/dir) and returns the PDF's text with whitespace removed.
     */
    private static String sharedPdfText(Activity screen, String dir) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Null here means the click started no activity, for example because the export was still
        // waiting.
        assertNotNull("no share chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zentafen.dipcalculator.fileprovider", uri.getAuthority());
        File[] files = new File(screen.getFilesDir(), dir).listFiles();
        // Exactly one file must exist in the folder, so the URI path can be matched against its
        // name.
        assertEquals(1, files.length);
        assertEquals("/" + dir + "/" + files[0].getName(), uri.getPath());
        PdfReader reader = new PdfReader(files[0].getPath());
        assertEquals(1, reader.getNumberOfPages());
        // Whitespace is dropped because extracted PDF text breaks lines and spaces where the
        // layout puts them, not where the data does.
        return new PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s", "");
    }

    private static void assertHolds(String text, String... parts) {
        for (String part : parts) {
            // Expected parts lose their whitespace too, so "DATE AND TIME" is looked for as
            // "DATEANDTIME".
            assertTrue(part + " missing in " + text, text.contains(part.replaceAll("\\s", "")));
        }
    }

    /** J12: three saved dip readings are listed; a non-PRO export waits for the rewarded ad, then writes and shares the PDF. */
    @Test
    public void dipRecordsListAndExportAfterRewardedAd() throws Exception {
        // Kind 1 order: name, vout, dnt, fuel, tank, pdip, water; the first row stores "20 KL" as
        // name and "101.5" as pdip.
        save(1, "20 KL", "Product Volume:\n11,111.11 L", "01-02-2025 10:00:00", "MS", "1", "101.5", "0 ");
        save(1, "15 KL", "Product Volume:\n22,222.22 L", "02-02-2025 11:00:00", "HSD", "2", "152.5", "3.5");
        save(1, "9 KL", "Product Volume:\n3,333.33 L", "03-02-2025 12:00:00", "XP95", "3", "88.0", "0 ");
        DipRecords screen = Robolectric.buildActivity(DipRecords.class).setup().get();
        idle();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        String list = listed(screen.recyclerView);
        // The list shows stored values with labels added, so tank 2 appears as "Tank No: 2" and
        // water 3.5 as "Water Dip: 3.5cm".
        assertTrue(list, list.contains("Product Volume:\n22,222.22 L") && list.contains("Tank No: 2")
                && list.contains("Water Dip: 3.5cm") && list.contains("Fuel: XP95") && list.contains("Tank Vol: 9 KL"));

        screen.findViewById(R.id.create_pdf).performClick();
        // For a non-PRO user the first click starts nothing and shows the waiting toast checked
        // next.
        assertNull("a non-PRO user exported before the ad", shadowOf(screen).getNextStartedActivity());
        assertEquals("Ad is loading, please wait...", ShadowToast.getTextOfLatestToast());
        // Idling lets the ad step finish, after which the PDF is written and the chooser started.
        idle();
        assertHolds(sharedPdfText(screen, "DipRecords"), "Dip Records",
                "DATE AND TIME", "VOLUME", "OUTPUT", "FUEL TYPE", "TANK NO", "PRODUCT DIP", "WATER DIP",
                "01-02-2025 10:00:00", "11,111.11 L", "20 KL", "MS", "101.5",
                "02-02-2025 11:00:00", "22,222.22 L", "15 KL", "HSD", "152.5", "3.5",
                "03-02-2025 12:00:00", "3,333.33 L", "9 KL", "XP95", "88.0", "Page 1");
    }

    /** J13: density readings are listed and exported after the ad; the bottom nav opens Home and the density screen. */
    @Test
    public void densityRecordsListExportAndBottomNav() throws Exception {
        // Kind 2 order: dnt, density, fueltype, tempr, hydinp, tankno; the density value is stored
        // with its label but only the number is checked.
        save(2, "01-02-2025 10:00:00", "Fuel density: 758.2", "MS", "30.0", "745", "1");
        save(2, "02-02-2025 11:00:00", "Fuel density: 840.4", "HSD", "30.5", "830", "2");
        save(2, "03-02-2025 12:00:00", "Fuel density: 751.9", "XP95", "21.0", "747", "4");
        DensityRecords screen = Robolectric.buildActivity(DensityRecords.class).setup().get();
        idle();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        String list = listed(screen.recyclerView);
        assertTrue(list, list.contains("840.4") && list.contains("HSD") && list.contains("30.5") && list.contains("830"));

        screen.findViewById(R.id.btndwnpdf).performClick();
        assertNull("a non-PRO user exported before the ad", shadowOf(screen).getNextStartedActivity());
        idle();
        assertHolds(sharedPdfText(screen, "DensityRecords"), "Density Records", "DATE AND TIME",
                "DENSITY OUTPUT", "FUEL TYPE", "TEMPERATURE", "HYDROMETER", "TANK NO",
                "01-02-2025 10:00:00", "758.2", "MS", "30.0", "745",
                "02-02-2025 11:00:00", "840.4", "HSD", "30.5", "830",
                "03-02-2025 12:00:00", "751.9", "XP95", "21.0", "747", "Page 1");

        // The first item opens Home and finishes this screen, so the second item is tried on a
        // fresh instance.
        screen.bottomNav.setSelectedItemId(R.id.menu_button1);
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        DensityRecords again = Robolectric.buildActivity(DensityRecords.class).setup().get();
        again.bottomNav.setSelectedItemId(R.id.menu_button2);
        assertEquals(DensityCalculatorMain.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A purchase the billing stand-in holds, found by the app's own check, makes both exports run at once. */
    @Test
    public void proUserExportsAtOnce() throws Exception {
        // Records an active monthly purchase of the subscription that the check below finds.
        PlayStore.recordPurchase(PlayStore.SUBSCRIPTION_ID, PlayStore.MONTHLY_PLAN_ID, PlayStore.PURCHASED, true);
        rd check = new rd(18);
        check.w = RuntimeEnvironment.getApplication();
        check.t();
        idle();
        // The screens built below must see this as true, or their exports would wait for an ad.
        assertTrue(AdManager.isProUser(check.w));
        save(1, "20 KL", "Product Volume:\n11,111.11 L", "01-02-2025 10:00:00", "MS", "1", "101.5", "0 ");
        DipRecords dip = Robolectric.buildActivity(DipRecords.class).setup().get();
        // No idle before reading the chooser: a PRO export starts its share within the click
        // itself.
        dip.findViewById(R.id.create_pdf).performClick();
        assertHolds(sharedPdfText(dip, "DipRecords"), "11,111.11 L");
        DensityRecords density = Robolectric.buildActivity(DensityRecords.class).setup().get();
        density.findViewById(R.id.btndwnpdf).performClick();
        assertNotNull(shadowOf(density).getNextStartedActivity());
    }

    /** With no readings both screens say so and list nothing; an export still holds the header row and note. */
    @Test
    public void emptyRecords() throws Exception {
        DipRecords dip = Robolectric.buildActivity(DipRecords.class).setup().get();
        // An empty table shows this toast as soon as the screen is built.
        assertEquals("Data Cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dip.recyclerView.getAdapter().getItemCount());
        DensityRecords density = Robolectric.buildActivity(DensityRecords.class).setup().get();
        assertEquals(0, density.recyclerView.getAdapter().getItemCount());
        // One toast from each screen, and nothing else shown in between.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Data Cleared", ShadowToast.getTextOfLatestToast());
        density.findViewById(R.id.btndwnpdf).performClick();
        // The density export still waits for the ad here, so idling is needed before the file
        // exists.
        idle();
        // Even with no rows the PDF keeps its header row, note and page footer.
        assertHolds(sharedPdfText(density, "DensityRecords"), "DENSITY OUTPUT", "TANK NO",
                "Note: This is an official record", "Page 1");
    }
}
