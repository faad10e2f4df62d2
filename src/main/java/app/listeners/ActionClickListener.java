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

import app.ads.AdManager;
import app.analytics.AnalyticsLogger;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.google.android.gms.internal.ads.Rn;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * One listener for three actions: 0 clears the density inputs, 1 saves a reading, and any other
 * value handles an in-app message click. The types of owner, payload and host depend on the
 * action.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;
    public final KeyEvent.Callback host;

    public ActionClickListener(Object owner, Object payload, KeyEvent.Callback host, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
        this.host = host;
    }

    /**
     * Empty fields are stored as placeholders, so no column is saved empty. The "N/A "
     * placeholders keep a trailing space, except the one for the tank number.
     */
    public void saveReading() {
        DensityCalculatorMain owner = (DensityCalculatorMain) this.owner;
        Toast.makeText(owner, "Saved", 0).show();
        // Day-first date with a 24-hour clock, in the device's default locale and time zone.
        String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        String text = owner.densityText.getText().toString();
        if (text.isEmpty()) {
            text = " *    Data Not Available    * ";
        }
        String text2 = owner.fuelTypeText.getText().toString();
        if (text2.isEmpty()) {
            text2 = "N/A ";
        }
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
            text5 = "N/A";
        }
        SQLiteDatabase writableDatabase = new Rn(owner.getApplicationContext(), 2).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dnt", formattedDate);
        contentValues.put("density", text);
        contentValues.put("fueltype", text2);
        contentValues.put("tempr", text3);
        contentValues.put("hydinp", text4);
        contentValues.put("tankno", text5);
        writableDatabase.insert("vout", null, contentValues);
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Bundle bundle = AnalyticsLogger.buildEventBundle("Clear", "Density_Clear_Btn");
                DensityCalculatorMain owner = (DensityCalculatorMain) this.owner;
                owner.analytics.a("density_clear_btn", bundle);
                Toast.makeText(owner, "Cleared", 0).show();
                ((TextInputLayout) this.payload).getEditText().setText("");
                ((TextInputLayout) this.host).getEditText().setText("");
                owner.densityText.setText("");
                break;
            case 1:
                Bundle bundle2 = AnalyticsLogger.buildEventBundle("SaveDen", "SaveDen");
                DensityCalculatorMain owner2 = (DensityCalculatorMain) this.owner;
                owner2.analytics.a("SaveDen", bundle2);
                boolean isPremium = rd.u(owner2);
                // nextInt(100) yields 0 to 99, so only 0 to 9 reach the ad branch: 10 values in
                // 100.
                int randomValue = new Random().nextInt(100);
                // About one save in ten shows an interstitial first; the ad callback saves afterwards.
                if (isPremium || randomValue >= 10) {
                    saveReading();
                    break;
                }
                // With no interstitial loaded, the save happens at once instead.
                W1.a_2 interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.b(new com.google.ads.mediation.d_2(this, 5));
                    AdManager.interstitialAd.c(owner2);
                    break;
                }
                saveReading();
                break;
            default:
                // In-app message action: record the click, then open its URL, preferring Chrome Custom Tabs.
                Z3.d_2 owner3 = (Z3.d_2) this.owner;
                X3.t_2 onClickListener = owner3.D;
                l4.a_2 payload = (l4.a_2) this.payload;
                // The click is recorded only when a callback is set; the URL is opened either way.
                if (onClickListener != null) {
                    b4.c_2.e("Calling callback for click action");
                    h4.n_2 impressionTracker = (h4.n_2) owner3.D;
                    if (impressionTracker.g.a()) {
                        if (payload.a == null) {
                            impressionTracker.e(X3.r_2.CLICK);
                        } else {
                            w2.e.q("Attempting to record: message click to metrics logger");
                            g5.a_2 emptyCompletable = new p5.b_2(new h4.l_2(impressionTracker, payload), 1);
                            if (!impressionTracker.j) {
                                impressionTracker.a();
                            }
                            h4.n_2.d(emptyCompletable.f(), impressionTracker.c.a);
                        }
                    } else {
                        impressionTracker.b("message click to metrics logger");
                    }
                }
                Uri actionUrl = Uri.parse(payload.a);
                Activity activity = (Activity) this.host;
                if (actionUrl != null) {
                    String scheme = actionUrl.getScheme();
                    // Only http and https links try Custom Tabs, and only when Chrome exposes the
                    // Custom Tabs service. Every other case falls through to a plain VIEW intent.
                    if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                        Intent customTabsIntent = new Intent("android.support.customtabs.action.CustomTabsService");
                        customTabsIntent.setPackage("com.android.chrome");
                        List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentServices(customTabsIntent, 0);
                        if (resolveInfo != null && !resolveInfo.isEmpty()) {
                            Intent intent3 = new Intent("android.intent.action.VIEW");
                            // Custom Tabs treats the intent as a tab only if the session extra is
                            // present, even with a null binder.
                            if (!intent3.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle bundle3 = new Bundle();
                                bundle3.putBinder("android.support.customtabs.extra.SESSION", null);
                                intent3.putExtras(bundle3);
                            }
                            intent3.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            intent3.putExtras(new Bundle());
                            intent3.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            intent3.addFlags(1073741824);
                            intent3.addFlags(268435456);
                            intent3.setData(actionUrl);
                            activity.startActivity(intent3, null);
                            // Both exits call d and null C and D, so a later click through this
                            // owner skips recording.
                            owner3.d(activity);
                            owner3.C = null;
                            owner3.D = null;
                            return;
                        }
                    }
                }
                Intent intent4 = new Intent("android.intent.action.VIEW", actionUrl);
                // A VIEW intent that nothing can handle would throw on start, so that case is only
                // logged.
                ResolveInfo resolveInfo2 = activity.getPackageManager().resolveActivity(intent4, 0);
                intent4.addFlags(1073741824);
                intent4.addFlags(268435456);
                if (resolveInfo2 != null) {
                    activity.startActivity(intent4);
                } else {
                    b4.c_2.d("Device cannot resolve intent for: android.intent.action.VIEW");
                }
                owner3.d(activity);
                owner3.C = null;
                owner3.D = null;
                break;
        }
    }
}
