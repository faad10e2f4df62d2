/*
 * Serves every button of the dip calculator screen from one class, with the option given at
 * construction picking the action: the custom-tank dialog, hiding the keyboard, computing product
 * volume, clearing or saving a reading, navigation, sharing, wiping custom tanks or subscription.
 * It reads and writes state held by MainActivity: the dropdowns, the dip and water fields,
 * statusText, and firstValue and secondValue, which tank selection sets before a calculation.
 * Readings go into the vout table through DipDatabaseHelper; custom tanks live in the items table
 * of custom_tanks.db. Some options may show an interstitial ad, whose listener receives this
 * object and a code.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.R;
import com.zentafen.dipcalculator.SelectCompanyMain;
import com.zentafen.dipcalculator.SubscriptionActivity;
import ads.FullScreenAdCallback;
import com.zentafen.dipcalculator.DipDatabaseHelper;
import com.google.android.gms.internal.ads.rd;

import analytics.AnalyticsLogger;
import ads.AdManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class MainButtonListener implements View.OnClickListener {


    public final MainActivity activity;
    public final int option;

    public MainButtonListener(MainActivity activity, int option) {


        this.option = option;

        this.activity = activity;

    }

    /**
     * Writes the current screen as one new vout row. Each empty field gets a placeholder, so no
     * column is stored blank: name, fuel and tank get N/A, pdip gets N/A with a trailing space,
     * water gets 0 with a trailing space, and vout gets a fixed data-not-available banner.
     */
    public void saveReading() {
        Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();
        // SimpleDateFormat uses the device's default time zone, and the pattern puts the day first
        // and uses a 24-hour clock.
        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

        String vout = activity.statusText.getText().toString();
        if (vout.isEmpty()) {
            vout = " *    Data Not Available    * ";
        }
        String name = activity.firstDropdown.getText().toString();
        if (name.isEmpty()) {
            name = "N/A";
        }
        String date = currentDateTime;

        // The product is stored in column fuel and the tank number in column tank. These two
        // are trimmed; statusText, name and pdip are not.
        String density = activity.secondDropdown.getText().toString().trim();
        if (density.isEmpty()) {
            density = "N/A";
        }
        String dip = activity.quantityDropdown.getText().toString().trim();
        if (dip.isEmpty()) {
            dip = "N/A";
        }

        String pdip = activity.dipLayout.getEditText().getText().toString();
        if (pdip.isEmpty()) {
            pdip = "N/A ";
        }

        String waterDip = activity.waterLayout.getEditText().getText().toString().trim();
        if (waterDip.isEmpty()) {
            waterDip = "0 ";
        }

        // Create an SQLiteDatabase object and ContentValues object with the values to insert
        SQLiteDatabase db = new DipDatabaseHelper(activity.getApplicationContext(), 1).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("vout", vout);
        values.put("dnt", date);
        values.put("fuel", density);
        values.put("tank", dip);
        values.put("pdip", pdip);
        values.put("water", waterDip);

        // Insert the row into the vout table
        db.insert("vout", null, values);
        // Each save opens and closes its own database handle.
        db.close();
    }

    @Override
    public final void onClick(View view) {
        // db is declared here only for option 8, so that option's finally block can close whatever
        // handle was opened.
        SQLiteDatabase db = null;
        switch (option) {
            // Clear reuses this class with option 8, which deletes every stored custom tank. Save
            // hands the three fields and the dialog to SaveTankClickListener, and Cancel dismisses
            // the dialog.
            case 0: // Add Custom Tank Dialog

                Bundle addTankBundle = AnalyticsLogger.createBundle("AddCustomTank", "AddCustomTank");
                activity.analytics.logEvent("AddCustomTank", addTankBundle);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_tank_add_dialog, null);
                dialogBuilder.setView(dialogView);

                EditText nameEditText = dialogView.findViewById(R.id.nameEditText);
                EditText lengthEditText = dialogView.findViewById(R.id.lengthEditText);
                EditText breadthEditText = dialogView.findViewById(R.id.breadthEditText);

                Button clearButton = dialogView.findViewById(R.id.btnClear);
                Button saveButton = dialogView.findViewById(R.id.btnsave);
                Button cancelButton = dialogView.findViewById(R.id.btncancel);

                clearButton.setOnClickListener(new MainButtonListener(activity, 8));

                // The dialog is created before the save and cancel listeners are built, because
                // both need the AlertDialog instance in order to close it.
                AlertDialog alertDialog = dialogBuilder.create();

                saveButton.setOnClickListener(new SaveTankClickListener(activity, nameEditText, lengthEditText, breadthEditText, alertDialog));
                cancelButton.setOnClickListener(new DismissClickListener2(alertDialog, 0)); // Custom dismiss listener

                // Configure and show the dialog
                dialogBuilder.setPositiveButton(null, null);
                dialogBuilder.setNegativeButton(null, null);
                alertDialog.show();
                // A transparent window background removes the dialog's default backing, so only
                // the inflated layout's own drawing shows.
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                break;

            case 1: // Hide Keyboard
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 hides the soft keyboard with no extra conditions, using the window token
                // of the tapped view.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;

            case 2: // Submit DIP Calculation
                // nextInt(100) returns 0 to 99, so the ad branch is taken for 10 of the 100
                // values, about one submit in ten. It also needs rd.u(activity) to be false and an
                // interstitial to be present.
                int randomNum = new Random().nextInt(100);
                if (randomNum < 10 && !rd.u(activity) && AdManager.interstitialAd != null) {
                    AdManager.interstitialAd.show(activity);
                    AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 6));
                }

                Bundle submitBundle = AnalyticsLogger.createBundle("Dip_Submit", "Dip_Submit_Btn");
                activity.analytics.logEvent("dip_submit_btn", submitBundle);

                // An empty water dip counts as 0, so only the product dip is required.
                String pdip1 = activity.dipLayout.getEditText().getText().toString();
                String waterDip1 = activity.waterLayout.getEditText().getText().toString();
                if (TextUtils.isEmpty(waterDip1)) {
                    waterDip1 = "0";
                }


                if (TextUtils.isEmpty(waterDip1) || TextUtils.isEmpty(pdip1)) {
                    // either one or both fields are empty, handle the error here
                    Toast.makeText(activity, "Please enter values in both fields", Toast.LENGTH_SHORT).show();
                } else {
                    double waterValue = 0.0;
                    double fuelValue2 = 0.0;
                    // Any non-numeric entry in either field ends in the NumberFormatException
                    // handler, which only shows Invalid input.
                    try {
                        waterValue = Double.parseDouble(waterDip1);
                        fuelValue2 = Double.parseDouble(pdip1);

                        // Example: water 50 with dip 40 is rejected here and disables
                        // calculateButton; water 0 with any positive dip passes.
                        if (waterValue >= fuelValue2) {
                            // show error to the user
                            activity.waterLayout.setError("Enter a value less than Dip Value");
                            activity.calculateButton.setEnabled(false); // disable submit button
                        } else {
                            // Name of the selected tank
                            String tankName = activity.firstDropdown.getText().toString().trim();

                            activity.waterLayout.setError(null); // clear error message from the text field

                            // An empty tank name stops here with a toast, before firstValue and
                            // secondValue are used.
                            if (TextUtils.isEmpty(tankName)) {
                                Toast.makeText(activity, "Select Tank", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                activity.firstDropdown.setError(null);
                                Toast.makeText(activity, "Submitted", Toast.LENGTH_SHORT).show();
                                String Nopdip2 = activity.dipLayout.getEditText().getText().toString();
                                if (TextUtils.isEmpty(Nopdip2)) {
                                    activity.dipLayout.setError("Please enter a DIP value");
                                    return;
                                }
                                if (!TextUtils.isEmpty(Nopdip2)) {
                                    activity.dipLayout.setError(null);
                                    // sec is used as the tank diameter and pheight as its length,
                                    // both set by TankSelectListener. The dip must be in the same
                                    // unit as sec for the ratio 2h/D to hold.
                                    double fuelValue = Double.parseDouble(Nopdip2);
                                    double sec = activity.secondValue;
                                    double pheight = activity.firstValue;

                                    // Calculate the area of the shaded cross-section circular sector
                                    double theta2 = Math.acos(1 - (2 * fuelValue / sec));
                                    double h2 = (1 - (2 * fuelValue / sec)) * (1 - (2 * fuelValue / sec));
                                    // Edge cases: a dip of 0 gives x = 1 and area 0; a dip equal
                                    // to D gives x = -1 and about pi, the full circle; a dip above
                                    // D makes acos return NaN.
                                    double shadeArea = theta2 - h2 * Math.tan(Math.acos(1 - (2 * fuelValue / sec)));

                                    // Multiplying by D*D/4 restores the segment area, and
                                    // multiplying by the length gives a volume; the /4000 combines
                                    // that /4 with a /1000 unit step. Example: D 200, length 291.9
                                    // and dip 100 give x 0, shadeArea pi/2 and about 4585.15.
                                    double volumeOfWater = shadeArea * (pheight * sec * sec / 4000.0); // in litres
                                    double waterLevel = Double.parseDouble(waterDip1);
                                    double thetaw = Math.acos(1 - (2 * waterLevel / sec));
                                    double hw = (1 - (2 * waterLevel / sec)) * (1 - (2 * waterLevel / sec));
                                    double shadeAreaw = thetaw - hw * Math.tan(Math.acos(1 - (2 * waterLevel / sec)));

                                    // The water segment is computed the same way and subtracted,
                                    // so the result is the volume between the water level and the
                                    // product dip.
                                    double volumeOfWaterAboveSea = shadeAreaw * (pheight * sec * sec / 4000.0);

                                    // Calculate the final answer
                                    double productVolume = volumeOfWater - volumeOfWaterAboveSea;
                                    // Rounds to hundredths before formatting. #,##0.00 then adds
                                    // group separators, so 4585.154 becomes 4,585.15 in an English
                                    // locale.
                                    double productVolumeRounded = Math.round(productVolume * 100.0) / 100.0;
                                    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                                    String formattedNumber = decimalFormat.format(productVolumeRounded);
                                    activity.statusText.setText("Product Volume:\n" + formattedNumber + " L");
                                    return;
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // handle non-numeric input
                        Toast.makeText(activity, "Invalid input", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case 3: // Clear DIP Values

                Bundle clearBundle = AnalyticsLogger.createBundle("Dip_Clear", "Dip_Clear_Btn");
                activity.analytics.logEvent("dip_clear_btn", clearBundle);

                // Only the two input fields and the result text are emptied; the selected tank and
                // its dimensions stay.
                Toast.makeText(activity, "Cleared", Toast.LENGTH_SHORT).show();
                activity.dipLayout.getEditText().setText("");
                activity.waterLayout.getEditText().setText("");
                activity.statusText.setText("");
                break;

            case 4: // Save DIP Reading
                Bundle saveBundle = AnalyticsLogger.createBundle("Dip_Save", "Dip_Save_Btn");
                activity.analytics.logEvent("dip_save_btn", saveBundle);

                // When the ad branch is taken, the reading is not saved here. The listener is
                // attached before show() and receives this object with code 7. Otherwise the
                // reading is saved immediately.
                boolean isRemoved2 = rd.u(activity);
                randomNum = new Random().nextInt(100);
                if (!isRemoved2 && randomNum < 10 && AdManager.interstitialAd != null) {
                    AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 7));
                    AdManager.interstitialAd.show(activity);
                } else {
                    saveReading();
                }
                break;

            case 5: // Navigate to Density Calculator
                Bundle densityBundle = AnalyticsLogger.createBundle("Density", "Density_Btn");
                activity.analytics.logEvent("density_btn", densityBundle);


                Intent densityIntent = new Intent(activity, DensityCalculatorMain.class);
                activity.startActivity(densityIntent);
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                activity.finish();

                // Unlike submit and save, no random draw is made here. Whenever rd.u(activity) is
                // false and an interstitial is present, it is shown after this activity has
                // already been asked to finish.
                boolean isRemoved3 = rd.u(activity);

                if (!isRemoved3 && AdManager.interstitialAd != null) {

                    AdManager.interstitialAd.show(activity);
                    AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 8));
                }
                break;

            case 6: // Navigate to Set Dip Values
                Bundle setDipBundle = AnalyticsLogger.createBundle("SetDip", "SetDip");
                activity.analytics.logEvent("SetDip", setDipBundle);

                // Every key in my_preferences is wiped before switching to SelectCompanyMain, so
                // that screen starts from an empty preference file.
                SharedPreferences preferences = activity.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.apply();
                Intent companyIntent = new Intent(activity, SelectCompanyMain.class);
                activity.startActivity(companyIntent);
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                break;

            case 7: // Share App

                Bundle shareBundle = AnalyticsLogger.createBundle("ShareDip", "ShareDip");
                activity.analytics.logEvent("ShareDip", shareBundle);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "Check out this app! It's a Density & Dip Calculator App which calculates product dip, water dip, net volume, and fuel density, and it even has a feature for saving your readings. I hope you find this app as helpful as I have !. Download it from the Play Store: https://play.google.com/store/apps/details?id=com.brightfield.dipcalculator";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick any app that accepts plain text.
                activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;

            case 8: // Clear Database
                // Reached from the Clear button of the custom tank dialog. It removes every row of
                // items and empties customTankNames, so the adapter shows no tanks right away.
                try {
                    // Open the database
                    db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("custom_tanks.db"), null);

                    // Delete all rows in the database table
                    db.execSQL("DELETE FROM items");

                    // Clear the customTankNames list and notify the adapter
                    activity.customTankNames.clear();
                    activity.customAdapter.notifyDataSetChanged();

                    // Show a message to the user
                    Toast.makeText(activity, "Database cleared", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Failures are only printed; because the list is cleared after execSQL, a
                    // failed delete leaves the list and adapter unchanged.
                    e.printStackTrace();
                } finally {
                    // Closes the handle on both success and failure; db stays null if
                    // openOrCreateDatabase itself threw.
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
                break;

            // Any option above 8 opens SubscriptionActivity without finishing this screen.
            default: // Subscription
                Intent intent = new Intent(activity, SubscriptionActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

}
