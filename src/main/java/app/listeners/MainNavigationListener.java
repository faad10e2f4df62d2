package app.listeners;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import ads.AdManager;

import com.zentafen.dipcalculator.DipRecords;
import com.zentafen.dipcalculator.Home;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.R;
import com.google.android.gms.internal.ads.rd;

import java.util.Random;

public final class MainNavigationListener implements L2.f_2 , h3.i_2 {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean b(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.nav_temps) {
            activity.startActivity(new Intent(activity.getApplicationContext(), Home.class));
            activity.overridePendingTransition(0, 0);

            Bundle bundle = new Bundle();
            bundle.putString("Help", "Dip_Help_Nav");
            activity.analytics.a("Help", bundle);

            activity.finish();
            return true;

        } else if (itemId == R.id.nav_dips) {
            activity.startActivity(new Intent(activity.getApplicationContext(), DipRecords.class));
            activity.overridePendingTransition(0, 0);

            Bundle bundle = new Bundle();
            bundle.putString("Records", "Dip_Records_Nav");
            activity.analytics.a("Records", bundle);

            // Show an ad on roughly 3 of 10 visits for non-pro users
            int randomNum = new Random().nextInt(10) + 1;
            if (randomNum <= 3 && !rd.u(activity)) {
                W1.a_2 ad = AdManager.interstitialAd;
                if (ad != null) {
                    ad.c(activity);
                    AdManager.interstitialAd.b(new com.google.ads.mediation.d_2(this, 9));
                }
            }
            return true;
        } else if (itemId == 2131230999) {
            return true;
        }

        return false;
    }

    @Override
    public void d(@NonNull Object instance) {
        u3.a_2 updateInfo = (u3.a_2) instance;
        int availability = updateInfo.a;
        if (availability == 2
                && !activity.isFinishing()
                ) {
            int immediateAllowed = updateInfo.a(u3.k_2.a(1)) != null ? 1 : 0;
            if (immediateAllowed != 0) {
                try {
                    u3.e.b(updateInfo, 1, activity);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("MainActivity", "Error starting immediate update flow: " + e.getMessage());
                    this.activity.openPlayStore();
                }
            } else if (updateInfo.a(u3.k_2.a(0)) != null) {
                try {
                    u3.e.b(updateInfo, 0, activity);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("MainActivity", "Error starting flexible update flow: " + e.getMessage());
                    activity.openPlayStore();
                }
            }
        }
    }



}
