/*
 * Lets the user pick a company from the same five labels MainActivity uses, and when a choice is
 * already saved in "my_preferences" it forwards at once to the screen named by lastActivity and
 * finishes itself. The banner is hidden or loaded according to rd.u(this), and item clicks go to
 * ItemClickHandler with code 2 and the preferences.
 */
package com.zentafen.dipcalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.rd;

import app.dialog.BaseActivity;
import app.dialog.ItemClickHandler;

import ads.AdManager;

public class SelectCompanyMain extends BaseActivity {

    public AutoCompleteTextView companyDropdown;
    public final String[] companyNames = {"HPCL", "BPCL", "IOCL", "Nayara", "Custom"};
    public boolean isProUser = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_company_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Check if user is subscribed to pro version
        isProUser = rd.u(this);
        Log.d("SelectCompanyMain", "User status: " + (isProUser ? "PRO" : "FREE"));

        // Only show ads for free users
        AdView adView = findViewById(R.id.adView);
        // When isProUser is true the banner, if present, is hidden and never loaded; otherwise
        // AdManager.loadBanner receives it.
        if (isProUser) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } else {
            AdManager.loadBanner(this, adView);
        }

        SharedPreferences preferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        // Both variables name the same preferences file; the first is the one ItemClickHandler
        // receives.
        SharedPreferences sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);
        String selectedItem = sharedPreferences.getString("selectedItem", "");

        companyDropdown = findViewById(R.id.auto);
        ArrayAdapter<String> companyadapter = new ArrayAdapter<>(SelectCompanyMain.this, R.layout.list_item, companyNames);
        companyDropdown.setAdapter(companyadapter);

        if (!TextUtils.isEmpty(selectedItem)) {
            companyDropdown.setText(selectedItem);
            ArrayAdapter<String> companyadapter1 = new ArrayAdapter<>(SelectCompanyMain.this, R.layout.list_item, companyNames);
            companyDropdown.setAdapter(companyadapter1);
            String lastActivity = sharedPreferences.getString("lastActivity", "");

            Intent intent;
            // "firstActivity" is the value MainActivity.onPause writes; "secondActivity" opens
            // DensityCalculatorMain, and an empty or unknown value falls back to MainActivity.
            if (lastActivity.equals("firstActivity")) {
                intent = new Intent(SelectCompanyMain.this, MainActivity.class);
            } else if (lastActivity.equals("secondActivity")) {
                intent = new Intent(SelectCompanyMain.this, DensityCalculatorMain.class);
            } else {
                // Default to first activity if no preference is found
                intent = new Intent(SelectCompanyMain.this, MainActivity.class);
            }

            startActivity(intent);
            finish();
            // The transition override comes right after startActivity and finish, so these slide
            // animations replace the default one for this switch.
            overridePendingTransition(R.anim.mainslide_in_right, R.anim.density_slide_out_left);

        }
        // The listener is set even on the forwarding path, after finish, because onCreate runs on
        // to its end.
        companyDropdown.setOnItemClickListener(new ItemClickHandler(SelectCompanyMain.this, 2, preferences));
    }
}
