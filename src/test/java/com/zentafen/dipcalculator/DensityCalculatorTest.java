/*
 * Drives the density screen under Robolectric, reached the way a user with a saved company reaches
 * it. open marks the network online, stores the company and a last screen of "secondActivity" in
 * "my_preferences", and lets the company picker start DensityCalculatorMain. The helpers pick,
 * calculate, density and temperature then fill the screen's own dropdown and fields and read back
 * its result text. Each test checks chart lookups, the fields' range checks, saving to the records
 * screen, or the screen's exits against the texts the app shows. The main looper is idled wherever
 * the screen's work must finish before the next check.
 */
package com.zentafen.dipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import app.listeners.ValidationWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** J10 density calculator and J11 density clear, save and navigation, started from the company picker. */
@RunWith(RobolectricTestRunner.class)
public class DensityCalculatorTest {

    /** Online, with a saved company whose last screen was the density screen: the picker forwards there. */
    static ActivityController<DensityCalculatorMain> open(String company) {
        // Online is set first, so the screens' network check finds an active network with internet
        // that is validated.
        online();
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the picker built next finds both the saved company and
        // the last screen.
        app.getSharedPreferences("my_preferences", 0).edit()
                .putString("selectedItem", company).putString("lastActivity", "secondActivity").commit();
        SelectCompanyMain picker = Robolectric.buildActivity(SelectCompanyMain.class).setup().get();
        // The picker forwards instead of staying, and the intent it started is reused below, so
        // the density screen starts with that exact intent, extras included.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(DensityCalculatorMain.class.getName(), next.getComponent().getClassName());
        ActivityController<DensityCalculatorMain> controller =
                Robolectric.buildActivity(DensityCalculatorMain.class, next).setup();
        // Idling runs anything the screen posted to the main looper during setup before a test
        // touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The active network has internet and is validated, as the screens' check asks. */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Picks the fuel type from the screen's own dropdown list. */
    static void pick(DensityCalculatorMain screen, String fuel) {
        // The dropdown is opened and the looper idled so its popup exists; setListSelection marks
        // the matching row and performCompletion commits it, so the screen's own selection
        // handling runs rather than a bare text change.
        screen.fuelTypeText.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < screen.fuelTypeText.getAdapter().getCount(); i++) {
            if (fuel.equals(screen.fuelTypeText.getAdapter().getItem(i))) {
                screen.fuelTypeText.setListSelection(i);
            }
        }
        screen.fuelTypeText.performCompletion();
        assertEquals(fuel, screen.fuelTypeText.getText().toString());
    }

    static TextInputLayout density(DensityCalculatorMain screen) {
        return screen.findViewById(R.id.layout_density);
    }

    static TextInputLayout temperature(DensityCalculatorMain screen) {
        return screen.findViewById(R.id.layout_temperature);
    }

    /**
     * Both fields are set before the click, so the field watchers have seen the new text when the
     * button's handler reads it; the returned text is whatever the result view holds, a density or
     * an error.
     */
    static String calculate(DensityCalculatorMain screen, String hydrometer, String temp) {
        density(screen).getEditText().setText(hydrometer);
        temperature(screen).getEditText().setText(temp);
        screen.findViewById(R.id.btn_calculate_density).performClick();
        return screen.resultText.getText().toString();
    }

    /**
     * HPCL's list offers four fuel types. A click with no fuel chosen only toasts and leaves the
     * result empty. The two readings pin different formats: the MS result has a line break and a
     * space after the colon and the HSD result has neither, so a change to either format fails
     * here.
     */
    @Test
    public void savedCompanyOpensDensityScreenAndChartGivesDensityAt15() {
        DensityCalculatorMain screen = open("HPCL").get();
        assertEquals(4, screen.fuelTypeText.getAdapter().getCount());
        screen.findViewById(R.id.btn_calculate_density).performClick();
        assertEquals("Select Fuel Type", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.resultText.getText().toString());

        pick(screen, "MS");
        assertEquals("Fuel density:\n 758.2 kg/m^3", calculate(screen, "745", "30"));
        pick(screen, "HSD");
        assertEquals("Fuel density: 840.4 kg/m^3", calculate(screen, "830.0", "30.0"));
    }

    /**
     * Every failed lookup shows the same "Error: Value not found in server" text, so the toasts,
     * field errors and button state are what tell the cases apart.
     */
    @Test
    public void emptyOutOfRangeAndNotInChartEachShowTheirMessage() {
        DensityCalculatorMain screen = open("Nayara").get();
        pick(screen, "MS");
        Button calculateButton = screen.findViewById(R.id.btn_calculate_density);
        // Empty temperature: a toast, the button off, and no chart row for the 0 it reads as.
        assertEquals("Error: Value not found in server", calculate(screen, "745", ""));
        assertEquals("Temprature can't be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(calculateButton.isEnabled());
        // A density outside the petrol chart is refused as it is typed.
        density(screen).getEditText().setText("800");
        assertEquals("Enter a value between 693 and 793", density(screen).getError().toString());
        assertFalse(calculateButton.isEnabled());
        // In range but not on the chart's 0.5 steps: temperature, then density.
        assertEquals("Error: Value not found in server", calculate(screen, "745", "30.3"));
        // 30.3 lies inside the temperature range, so the button is on again and only the chart
        // lookup fails.
        assertTrue(calculateButton.isEnabled());
        assertEquals("Error: Value not found in server", calculate(screen, "745.3", "30"));
        // An empty density still reaches the lookup: the result is the same error text, and the
        // toast names the empty field.
        assertEquals("Error: Value not found in server", calculate(screen, "", "30"));
        assertEquals("Density can't be empty", ShadowToast.getTextOfLatestToast());
        // The chart's corners are found.
        assertTrue(calculate(screen, "693", "4.5").startsWith("Fuel density:"));
        assertTrue(calculate(screen, "793", "49.5").startsWith("Fuel density:"));
        // A partial number, typed before a valid reading turns the button back on, finds no row.
        temperature(screen).getEditText().setText(".");
        density(screen).getEditText().setText("745");
        assertTrue(calculateButton.isEnabled());
        calculateButton.performClick();
        assertEquals("Error: Value not found in server", screen.resultText.getText().toString());
        pick(screen, "HSD");
        assertTrue(calculate(screen, "830", "30").startsWith("Fuel density:"));
        // A lone "-" in density acts as "." did in temperature: the button stays enabled, yet no
        // chart row matches.
        density(screen).getEditText().setText("-");
        temperature(screen).getEditText().setText("30");
        assertTrue(calculateButton.isEnabled());
        calculateButton.performClick();
        assertEquals("Error: Value not found in server", screen.resultText.getText().toString());
    }

    /**
     * Ranges follow the fuel type: the petrol types here use 693 to 793 kg/m^3 and 4.5 to 49.50
     * degrees, the diesel type 800 to 893. Each company's list is asked for a name it offers, such
     * as ExtraPremium for IOCL and High Speed for BPCL.
     */
    @Test
    public void validatorsAcceptTheirBoundsAndRefuseBeyond() {
        DensityCalculatorMain petrol = open("IOCL").get();
        pick(petrol, "ExtraPremium");
        checkRange(petrol, density(petrol), "693", "692.9", "793", "793.1", "Enter a value between 693 and 793");
        // 49.51 is refused while 49.5 passes, so the upper temperature bound is exact to two
        // decimals; the message prints it as 49.50.
        checkRange(petrol, temperature(petrol), "4.5", "4.4", "49.5", "49.51", "Enter a value between 4.5 and 49.50");
        density(petrol).getEditText().setText("7a");
        assertEquals("Invalid input", density(petrol).getError().toString());

        DensityCalculatorMain diesel = open("BPCL").get();
        pick(diesel, "High Speed");
        checkRange(diesel, density(diesel), "800", "799.9", "893", "893.1", "Enter a value between 800 and 893");
        // Another fuel type replaces the range checks rather than stacking its own on them.
        pick(diesel, "MS");
        // One ValidationWatcher is counted on each field after the switch to MS; a second one
        // would mean the diesel checks were left in place.
        assertEquals(1, validators(density(diesel)));
        assertEquals(1, validators(temperature(diesel)));
    }

    /**
     * Only ValidationWatcher instances are counted, so other watchers on the EditText do not
     * change the result.
     */
    private static long validators(TextInputLayout field) {
        return shadowOf(field.getEditText()).getWatchers().stream()
                .filter(watcher -> watcher instanceof ValidationWatcher).count();
    }

    /**
     * Walks one field through five values in a fixed order: below low, low, above high, high and
     * empty. Each refused value is followed by an accepted one, so the loop also proves the error
     * clears and the button turns back on. An empty field shows no error and leaves the button on.
     * The typed value serves as the assertion message, so a failure names it.
     */
    private static void checkRange(DensityCalculatorMain screen, TextInputLayout field, String low, String belowLow,
                                   String high, String aboveHigh, String message) {
        Button button = screen.findViewById(R.id.btn_calculate_density);
        for (String[] entry : new String[][]{{belowLow, message}, {low, null}, {aboveHigh, message}, {high, null}, {"", null}}) {
            field.getEditText().setText(entry[0]);
            assertEquals(entry[0], entry[1], field.getError() == null ? null : field.getError().toString());
            assertEquals(entry[0], entry[1] == null, button.isEnabled());
        }
    }

    /**
     * Saving is checked through a freshly built DensityRecords: it lists exactly one entry whose
     * result, fuel, temperature, hydrometer reading and tank number match what was typed and
     * computed.
     */
    @Test
    public void saveStoresReadingThatDensityRecordsListsAndClearEmptiesTheForm() {
        DensityCalculatorMain screen = open("Custom").get();
        pick(screen, "MS");
        // setText with filtering off fills the tank number without the dropdown filtering its
        // list.
        screen.tankNoText.setText("2", false);
        String result = calculate(screen, "745", "30");
        screen.findViewById(R.id.btn_save_density).performClick();
        // Idling lets any save work posted to the main looper finish before the records screen is
        // built.
        shadowOf(Looper.getMainLooper()).idle();

        DensityRecords records = Robolectric.buildActivity(DensityRecords.class).setup().get();
        assertEquals(1, records.adapter.getItemCount());
        assertEquals(result, records.adapter.densities.get(0));
        assertEquals("MS", records.adapter.fuelTypes.get(0));
        assertEquals("30", records.adapter.temperatures.get(0));
        assertEquals("745", records.adapter.hydrometerReadings.get(0));
        assertEquals("2", records.adapter.tankNumbers.get(0));

        // Clear is pressed after saving, and the records were already read, so the test checks
        // only that the form empties.
        screen.findViewById(R.id.btn_clear_density).performClick();
        assertEquals("", density(screen).getEditText().getText().toString());
        assertEquals("", temperature(screen).getEditText().getText().toString());
        assertEquals("", screen.resultText.getText().toString());
    }

    /**
     * Each nextScreen call takes one started intent from the screen's shadow, so every check reads
     * the intent started by the click just before it.
     */
    @Test
    public void densityScreenNavigation() {
        ActivityController<DensityCalculatorMain> controller = open("HPCL");
        DensityCalculatorMain screen = controller.get();
        // Pausing stores "secondActivity" as the last screen, the same value open stores so that
        // the picker forwards here; resume brings the screen back for the clicks that follow.
        controller.pause();
        assertEquals("secondActivity",
                screen.getSharedPreferences("my_preferences", 0).getString("lastActivity", ""));
        controller.resume();

        // The share chooser wraps a plain-text intent whose text carries the app name.
        screen.findViewById(R.id.density_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Density & Dip Calculator"));

        screen.findViewById(R.id.density_pro_layout).performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextScreen(screen));

        // The keyboard is shown on the density field; a tap on the container must then hide it.
        InputMethodManager imm = screen.getSystemService(InputMethodManager.class);
        imm.showSoftInput(density(screen).getEditText(), 0);
        screen.findViewById(R.id.density_container).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Selecting items through setSelectedItemId runs the bottom navigation's listener as a tap
        // would: menu_button3 opens the records and menu_button1 opens Home.
        screen.bottomNavigation.setSelectedItemId(R.id.menu_button3);
        assertEquals(DensityRecords.class.getName(), nextScreen(screen));
        screen.bottomNavigation.setSelectedItemId(R.id.menu_button1);
        assertEquals(Home.class.getName(), nextScreen(screen));
        // The dip button starts MainActivity and also finishes this screen.
        screen.findViewById(R.id.btn_open_dip).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());

        // Changing company starts the picker and removes the selectedItem that open had stored.
        screen.findViewById(R.id.density_change_company).performClick();
        assertEquals(SelectCompanyMain.class.getName(), nextScreen(screen));
        assertNull(screen.getSharedPreferences("my_preferences", 0).getString("selectedItem", null));
    }

    private static String nextScreen(DensityCalculatorMain screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
