/*
 * Drives the dip screen under Robolectric with a company already saved and the network online, and
 * checks its volume against geometry computed independently. litres gives the contents of a
 * horizontal cylindrical tank filled to a given height, and shownVolume parses the screen's status
 * text, so each company's tank table, a custom tank and the product-minus-water case are compared
 * with the formula. The same helpers cover the range and empty-field errors, saving for
 * DipRecords, clearing and the screen's exits. pick drives dropdowns by calling their item
 * listener directly, with no popup.
 */
package com.zentafen.dipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.listeners.RangeTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** J3-J6: the dip screen with a saved company (online). */
@RunWith(RobolectricTestRunner.class)
public class DipCalculatorTest {

    /** The app's notion of online: the active network has INTERNET and VALIDATED. */
    static void online(boolean on) {
        // online(false) keeps INTERNET but leaves out VALIDATED, which the app does not count as
        // online.
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (on) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dip screen is built directly rather than through the company picker; commit stores
     * selectedItem synchronously before the screen reads it.
     */
    static MainActivity dipScreen(String company) {
        online(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
                .edit().putString("selectedItem", company).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Picks an item as the drop-down does: sets its text and tells the screen's item listener. */
    static void pick(AutoCompleteTextView view, String item) {
        // A throwaway ListView holding the adapter stands in as the parent the listener receives,
        // with both position and id set to the item's index. The text is set with filtering off,
        // and a name the adapter does not offer throws instead of leaving the field unchanged.
        ListAdapter adapter = view.getAdapter();
        ListView list = new ListView(view.getContext());
        list.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i).toString())) {
                view.setText(item, false);
                if (view.getOnItemClickListener() != null) {
                    view.getOnItemClickListener().onItemClick(list, null, i, i);
                }
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    static void dips(MainActivity a, String dip, String water) {
        a.dipLayout.getEditText().setText(dip);
        a.waterLayout.getEditText().setText(water);
    }

    /** Segment of a circle of diameter d filled to height h, times length l, in litres (cm input). */
    static double litres(double l, double d, double h) {
        // r²·acos((r−h)/r) is the sector area and (r−h)·√(2rh−h²) the triangle under the chord;
        // their difference is the wetted segment, and times the length it gives cm³, divided by
        // 1000 for litres. At h = r the triangle is 0 and acos(0) = π/2, so HPCL's 45KL tank (l
        // 663, d 300) at 150 cm holds π·150²/2·663/1000 ≈ 23432.35 L.
        double r = d / 2;
        return (r * r * Math.acos((r - h) / r) - (r - h) * Math.sqrt(2 * r * h - h * h)) * l / 1000.0;
    }

    static double shownVolume(MainActivity a) {
        String text = a.statusText.getText().toString();
        assertTrue(text, text.startsWith("Product Volume:\n") && text.endsWith(" L"));
        // Every character except digits and dots is stripped before parsing, so any separator in
        // the number is dropped.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    /**
     * The shown volume must equal the product-dip segment minus the water-dip segment, within
     * 0.006 litres.
     */
    @Test
    public void calculateShowsProductVolumeBySegmentFormula() {
        MainActivity a = dipScreen("HPCL");
        pick(a.firstDropdown, "45KL");
        pick(a.secondDropdown, "MS");
        pick(a.quantityDropdown, "2");
        dips(a, "150", "20");
        a.calculateButton.performClick();
        assertEquals(litres(663, 300, 150) - litres(663, 300, 20), shownVolume(a), 0.006);
    }

    /**
     * Each company's tank is checked two ways. A dip one above the diameter is refused, with the
     * diameter printed as a double (300.0, 273.8) as the upper bound. A dip of a third of the
     * diameter with an empty water field gives the bare segment volume, so an empty water dip
     * subtracts nothing.
     */
    @Test
    public void eachCompanysTankTableGivesItsLengthAndDiameter() {
        Object[][] tanks = {{"HPCL", "45KL", 663.0, 300.0}, {"BPCL", "45KL", 819.0, 273.8},
                {"IOCL", "50KL", 748.0, 300.0}, {"Nayara", "40KL", 728.0, 273.8}};
        for (Object[] tank : tanks) {
            MainActivity a = dipScreen((String) tank[0]);
            double length = (double) tank[2], diameter = (double) tank[3];
            pick(a.firstDropdown, (String) tank[1]);
            dips(a, String.valueOf(diameter + 1), "");
            assertEquals(tank[0] + "", "Enter a value between 0 and " + diameter, a.dipLayout.getError());
            dips(a, String.valueOf(diameter / 3), "");
            a.calculateButton.performClick();
            assertEquals(tank[0] + "", litres(length, diameter, diameter / 3), shownVolume(a), 0.006);
        }
    }

    @Test
    public void rangeWaterAndEmptyErrors() {
        MainActivity a = dipScreen("HPCL");
        dips(a, "100", "");
        a.calculateButton.performClick();
        assertEquals("Select Tank", ShadowToast.getTextOfLatestToast());
        // HPCL's 9KL tank bounds the dip at 200.0, so 201 is refused.
        pick(a.firstDropdown, "9KL");
        a.dipLayout.getEditText().setText("201");
        assertEquals("Enter a value between 0 and 200.0", a.dipLayout.getError());
        // Another tank replaces the range check rather than stacking a second one.
        pick(a.firstDropdown, "45KL");
        pick(a.firstDropdown, "9KL");
        assertEquals(1, shadowOf(a.dipLayout.getEditText()).getWatchers().stream()
                .filter(watcher -> watcher instanceof RangeTextWatcher).count());
        // 201 is still in the dip field after the re-pick, so the button stays off.
        assertFalse(a.calculateButton.isEnabled());
        a.dipLayout.getEditText().setText("1.2.3");
        assertEquals("Invalid input", a.dipLayout.getError());
        // A water dip equal to the product dip is refused, so water must be strictly less, while
        // the dip field itself shows no error.
        dips(a, "100", "100");
        assertNull(a.dipLayout.getError());
        assertEquals("Enter a value less than Dip Value", a.waterLayout.getError());
        assertFalse(a.calculateButton.isEnabled());
        // With both fields empty the button is on again, and the click is stopped by the empty
        // check, which only toasts.
        dips(a, "", "");
        assertTrue(a.calculateButton.isEnabled());
        a.calculateButton.performClick();
        assertEquals("Please enter values in both fields", ShadowToast.getTextOfLatestToast());
        // A water dip typed over an empty product dip puts the error on the dip field, and the
        // status stays empty because nothing was calculated.
        a.waterLayout.getEditText().setText("5");
        assertEquals("Product Dip can't be empty", a.dipLayout.getError());
        assertEquals("", a.statusText.getText().toString());
    }

    /**
     * thirdButton saves and secondButton clears. DipRecords, built afterwards, finds the one saved
     * reading with the tank, fuel, tank number, both dips, and the exact status text kept in its
     * densities list.
     */
    @Test
    public void saveStoresReadingForDipRecordsAndClearEmptiesInputs() {
        MainActivity a = dipScreen("BPCL");
        pick(a.firstDropdown, "20KL");
        pick(a.secondDropdown, "HSD");
        pick(a.quantityDropdown, "3");
        dips(a, "120", "10");
        a.calculateButton.performClick();
        String volume = a.statusText.getText().toString();
        a.thirdButton.performClick();
        idle(); // an interstitial on its random gate saves when it closes
        // Clear runs after the save, and the record is read below, so clearing empties only the
        // form.
        a.secondButton.performClick();
        assertEquals("", a.dipLayout.getEditText().getText().toString());
        assertEquals("", a.waterLayout.getEditText().getText().toString());
        assertEquals("", a.statusText.getText().toString());

        DipRecords records = Robolectric.buildActivity(DipRecords.class).setup().get();
        assertEquals(1, records.recyclerView.getAdapter().getItemCount());
        assertEquals("20KL", records.tankVolumes.get(0));
        assertEquals(volume, records.densities.get(0));
        assertEquals("HSD 3 120 10", records.fuelTypes.get(0) + " " + records.tankNumbers.get(0) + " "
                + records.productDips.get(0) + " " + records.waterDips.get(0));
    }

    /**
     * Each rejected input toasts its reason and keeps the dialog open: a missing length, a length
     * that is not a number, then a breadth of zero. Only a breadth of 200 then saves, closing the
     * dialog and adding one tank to the dropdown.
     */
    @Test
    public void customTankAddPickCalculateAndClearAll() {
        MainActivity a = dipScreen("Custom");
        a.findViewById(R.id.image_view_custom_tanks).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.nameEditText);
        EditText length = dialog.findViewById(R.id.lengthEditText);
        EditText breadth = dialog.findViewById(R.id.breadthEditText);
        String[][] rejected = {{"T1", "", "200", "Please enter all fields"},
                {"T1", "abc", "200", "Invalid input for length or breadth"},
                {"T1", "500", "0", "Length and breadth should be greater than zero"}};
        for (String[] input : rejected) {
            name.setText(input[0]);
            length.setText(input[1]);
            breadth.setText(input[2]);
            dialog.findViewById(R.id.btnsave).performClick();
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        breadth.setText("200");
        dialog.findViewById(R.id.btnsave).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, a.firstDropdown.getAdapter().getCount());

        pick(a.firstDropdown, "T1");
        dips(a, "100", "");
        a.calculateButton.performClick();
        // T1 is 500 long and 200 across, so a dip of 100 fills exactly half: π·100²/2·500/1000 ≈
        // 7853.98 L.
        assertEquals(litres(500, 200, 100), shownVolume(a), 0.006);

        a.findViewById(R.id.image_view_custom_tanks).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnClear).performClick();
        assertEquals(0, a.firstDropdown.getAdapter().getCount());
        // A new dip screen for Custom also lists no tanks, so clearing removes the stored tanks
        // and not only the dropdown's items.
        assertEquals(0, dipScreen("Custom").firstDropdown.getAdapter().getCount());
    }

    @Test
    public void navigationButtonsOpenTheirScreens() {
        MainActivity a = dipScreen("IOCL");
        // Opening the density screen also finishes the dip screen.
        a.findViewById(R.id.button_open_density).performClick();
        assertEquals(DensityCalculatorMain.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // imageViewUpdate returns to the company picker and removes selectedItem, so the company
        // must be chosen again.
        a.findViewById(R.id.imageViewUpdate).performClick();
        assertEquals(SelectCompanyMain.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.getSharedPreferences("my_preferences", 0).contains("selectedItem"));

        a.findViewById(R.id.imageViewShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        // download_layout opens SubscriptionActivity.
        a.findViewById(R.id.download_layout).performClick();
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a.com is driven through setSelectedItemId, so its item listener runs: nav_temps opens
        // Home and nav_dips opens DipRecords.
        a.com.setSelectedItemId(R.id.nav_temps);
        assertEquals(Home.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.com.setSelectedItemId(R.id.nav_dips);
        assertEquals(DipRecords.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
