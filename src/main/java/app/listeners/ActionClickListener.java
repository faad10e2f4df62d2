/*
 * Handles the two buttons of the density screen, picked by the action code given at construction.
 * Action 0 logs an analytics event and empties both input fields and the result. Action 1 logs an
 * event and stores one reading as a row in the vout table, either at once or later through an
 * interstitial ad's callback, which receives this listener. Both paths cast owner to
 * DensityCalculatorMain and payload and host to TextInputLayout, so callers must pass those types.
 */
package app.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import ads.AdManager;
import analytics.AnalyticsLogger;

import admob.FullScreenAd;
import ads.FullScreenAdCallback;
import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.DipDatabaseHelper;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * One listener for two actions: 0 clears the density inputs and 1 saves a reading. The types
 * of owner, payload and host depend on the
 * action.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value other than 0 or 1 makes a click do nothing.
     */
    public final int action;
    public final Object owner;
    public final Object payload;
    /**
     * Typed as KeyEvent.Callback, but both paths cast it to TextInputLayout; its text is stored in
     * the hydinp column.
     */
    public final KeyEvent.Callback host;

    public ActionClickListener(Object owner, Object payload, KeyEvent.Callback host, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
        this.host = host;
    }

    /**
     * Reads five fields, replaces each empty one with a placeholder, stamps the current time and
     * inserts one row through a new DipDatabaseHelper at version 2. The "Saved" toast is shown
     * before any of this, so it appears whatever the insert does.
     */
    public void saveReading() {
        DensityCalculatorMain owner = (DensityCalculatorMain) this.owner;
        Toast.makeText(owner, "Saved", Toast.LENGTH_SHORT).show();
        // Day, month and four-digit year, then 24-hour time to the second, in the device's default
        // time zone.
        String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        String text = owner.resultText.getText().toString();
        // An empty result becomes a padded placeholder, so the stored density is never blank.
        if (text.isEmpty()) {
            text = " *    Data Not Available    * ";
        }
        String text2 = owner.fuelTypeText.getText().toString();
        if (text2.isEmpty()) {
            text2 = "N/A ";
        }
        // The payload field supplies the temperature column.
        String text3 = ((TextInputLayout) payload).getEditText().getText().toString();
        if (text3.isEmpty()) {
            text3 = "N/A ";
        }
        String text4 = ((TextInputLayout) host).getEditText().getText().toString();
        if (text4.isEmpty()) {
            text4 = "N/A ";
        }
        String text5 = owner.tankNoText.getText().toString();
        if (text5.isEmpty()) {
            // Unlike the three placeholders above, this one has no trailing space.
            text5 = "N/A";
        }
        SQLiteDatabase writableDatabase = new DipDatabaseHelper(owner.getApplicationContext(), 2).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dnt", formattedDate);
        contentValues.put("density", text);
        contentValues.put("fueltype", text2);
        contentValues.put("tempr", text3);
        contentValues.put("hydinp", text4);
        contentValues.put("tankno", text5);
        // Column keys must match the vout table's column names. Each save opens its own connection
        // and closes it right after the insert.
        writableDatabase.insert("vout", null, contentValues);
        writableDatabase.close();
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The event is logged before any field is cleared.
                Bundle bundle = AnalyticsLogger.createBundle("Clear", "Density_Clear_Btn");
                DensityCalculatorMain owner = (DensityCalculatorMain) this.owner;
                owner.analytics.logEvent("density_clear_btn", bundle);
                Toast.makeText(owner, "Cleared", Toast.LENGTH_SHORT).show();
                ((TextInputLayout) this.payload).getEditText().setText("");
                ((TextInputLayout) this.host).getEditText().setText("");
                owner.resultText.setText("");
                break;
            case 1:
                Bundle bundle2 = AnalyticsLogger.createBundle("SaveDen", "SaveDen");
                DensityCalculatorMain owner2 = (DensityCalculatorMain) this.owner;
                owner2.analytics.logEvent("SaveDen", bundle2);
                boolean isPremium = rd.u(owner2);
                // Gives 0 to 99. When rd.u returns false, only 0 to 9 reach the ad branch: for
                // example, 7 goes on to the ad and 42 saves at once.
                int randomValue = new Random().nextInt(100);
                // About one save in ten shows an interstitial first; the ad callback saves afterwards.
                if (isPremium || randomValue >= 10) {
                    saveReading();
                    break;
                }
                FullScreenAd interstitialAd = AdManager.interstitialAd;
                // With no ad loaded, the reading is saved directly, so the save still happens.
                if (interstitialAd != null) {
                    // The callback is attached before show and receives this listener and code 5.
                    // This branch does not call saveReading itself.
                    interstitialAd.setAdListener(new FullScreenAdCallback(this, 5));
                    AdManager.interstitialAd.show(owner2);
                    break;
                }
                saveReading();
                break;
        }
    }
}
