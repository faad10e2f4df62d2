/*
 * Routes a list item click to one of three behaviours, and in the fuel branch keeps state across
 * clicks. For a dialog, it forwards the position to the dialog's listener and may dismiss the
 * dialog. For a fuel name, it clears filters on two text fields, swaps their validation watchers,
 * loads a CSV chart from raw resources into a double matrix, and rebinds a button with a
 * DensityClickListener. For a company, it stores the name in preferences, starts MainActivity,
 * finishes the current screen, and then shows or loads an interstitial ad.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import app.listeners.DensityClickListener;
import app.listeners.ValidationWatcher;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.MainActivity;
import com.zentafen.dipcalculator.SelectCompanyMain;
import com.google.android.gms.internal.ads.rd;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

import com.opencsv.CSVReader;
import ads.AdManager;
import ads.FullScreenAdCallback;

/**
 * mode picks the branch and the meaning of activity and button: 0 expects AlertParams and
 * DialogController, 1 a DensityCalculatorMain, and anything else a SelectCompanyMain and
 * SharedPreferences. A wrong pairing fails with ClassCastException.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {

    public final Object activity;
    public final int mode;
    public final Object button;
    /**
     * The watchers that case 1 last put on the density and temperature fields. A new fuel type
     * removes them before it adds its own, so only the current type's ranges are checked.
     */
    public ValidationWatcher densityWatcher;
    public ValidationWatcher temperatureWatcher;

    /**
     * No types are checked here, so a mismatch with mode surfaces only on the first click.
     */
    public ItemClickHandler(Object owner, int mode, Object target){
        this.mode = mode;
        this.activity = owner;
        this.button = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                AlertParams params = (AlertParams) activity;
                DialogInterface.OnClickListener onItemClickListener = params.onItemClickListener;
                DialogController dialogController = (DialogController) button;
                onItemClickListener.onClick(dialogController.dialogInterface, position);
                // The listener runs before any dismiss, so it sees the dialog still open.
                if (!params.keepOpenOnClick) {
                    dialogController.dialogInterface.dismiss();
                }
                break;
            }
            case 1: {
                String selected = parent.getItemAtPosition(position).toString();
                DensityCalculatorMain owner = (DensityCalculatorMain)this.activity;
                // Names are matched as exact, case-sensitive text: MS, Power, Speed and
                // ExtraPremium reach the else branch, and HSD, Turbo, High Speed and ExtraMile
                // reach the inner branch. Any other text, such as "hsd", falls through to the
                // outer break and changes nothing.
                if (!selected.equals("MS") && !selected.equals("Power")&&!selected.equals("Speed")&&!selected.equals("ExtraPremium")) {
                    if (selected.equals("HSD") || selected.equals("Turbo") ||selected.equals("High Speed")||selected.equals("ExtraMile")) {
                        TextInputLayout textField1 = (TextInputLayout)owner.findViewById(2131230953);
                        // An empty array drops every input filter on the field before the new
                        // watcher is attached.
                        textField1.getEditText().setFilters(new InputFilter[0]);
                        // On the first click densityWatcher is null, and the removal finds no
                        // matching listener.
                        textField1.getEditText().removeTextChangedListener(densityWatcher);
                        // This branch passes 2 and 3 to the watchers where the else branch passes
                        // 0 and 1, so each field gets a fuel-specific watcher mode.
                        densityWatcher = new ValidationWatcher(this, textField1, 2);
                        textField1.getEditText().addTextChangedListener(densityWatcher);
                        TextInputLayout textField2 = (TextInputLayout)owner.findViewById(2131230952);
                        textField2.getEditText().setFilters(new InputFilter[0]);
                        textField2.getEditText().removeTextChangedListener(temperatureWatcher);
                        temperatureWatcher = new ValidationWatcher(this, textField2, 3);
                        textField2.getEditText().addTextChangedListener(temperatureWatcher);
                        double[][] dieselvalue = null;

                        try {
                            CSVReader dieselfile = new CSVReader(new InputStreamReader(owner.getResources().openRawResource(2131755010)));
                            List<String[]> allvalues = dieselfile.readAll();
                            dieselfile.close();
                            // The row count comes from the number of rows and the column count
                            // from the first row's length. For example, 3 rows of 4 cells give a 3
                            // by 4 matrix. A shorter later row leaves zeros at its end, and a
                            // longer one overflows into the catch below.
                            dieselvalue = (double[][])Array.newInstance(Double.TYPE, new int[]{allvalues.size(), ((String[])allvalues.get(0)).length});

                            for(int i = 0; i < allvalues.size(); ++i) {
                                for(int j = 0; j < ((String[])allvalues.get(i)).length; ++j) {
                                    dieselvalue[i][j] = Double.parseDouble(((String[])allvalues.get(i))[j]);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            owner.resultText.setText("Error: Failed to read density chart from file");
                            return;
                        }
                        Button button3 = (Button)owner.findViewById(2131230852);
                        // The listener gets the second field, the button itself and the first
                        // field, plus 1 here versus 0 in the else branch.
                        button3.setOnClickListener(new DensityClickListener(this, textField2, button3, textField1, 1));
                        break;
                    }
                } else {

                    TextInputLayout textField1 = (TextInputLayout)owner.findViewById(2131230953);
                    textField1.getEditText().setFilters(new InputFilter[0]);
                    textField1.getEditText().removeTextChangedListener(densityWatcher);
                    densityWatcher = new ValidationWatcher(this, textField1, 0);
                    textField1.getEditText().addTextChangedListener(densityWatcher);
                    double[][] petrolvalue = null;
                    try {
                        CSVReader petrolfile = new CSVReader(new InputStreamReader(owner.getResources().openRawResource(2131755011)));
                        List allvalues = petrolfile.readAll();
                        petrolfile.close();
                        petrolvalue = (double[][])Array.newInstance(Double.TYPE, new int[]{allvalues.size(), ((String[])allvalues.get(0)).length});

                        for(int i = 0; i < allvalues.size(); ++i) {
                            for(int j = 0; j < ((String[])allvalues.get(i)).length; ++j) {
                                petrolvalue[i][j] = Double.parseDouble(((String[])allvalues.get(i))[j]);
                            }
                        }
                    } catch (Exception e) {
                        // When a read fails here, only the density watcher has been swapped; the
                        // temperature watcher and the button listener stay as the last selection
                        // left them.
                        e.printStackTrace();
                        owner.resultText.setText("Error: Failed to read density chart from file");
                        return;
                    }

                    TextInputLayout textField2 = (TextInputLayout)owner.findViewById(2131230952);
                    textField2.getEditText().setFilters(new InputFilter[0]);
                    textField2.getEditText().removeTextChangedListener(temperatureWatcher);
                    temperatureWatcher = new ValidationWatcher(this, textField2, 1);
                    textField2.getEditText().addTextChangedListener(temperatureWatcher);
                    Button button3 = (Button)owner.findViewById(2131230852);
                    button3.setOnClickListener(new DensityClickListener(this, textField2, button3, textField1, 0));
                    break;
                }
                // Reached only when the name matched neither list.
                break;
            }
            default: {
                SelectCompanyMain qsm = (SelectCompanyMain)this.activity;
                    // position indexes companyNames directly, so the list must follow the array's
                    // order; a position past its end throws ArrayIndexOutOfBoundsException.
                    String selectedValue = qsm.companyNames[position];
                    SharedPreferences.Editor editor = ((SharedPreferences)this.button).edit();
                    editor.putString("selectedItem", selectedValue);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so MainActivity can read the choice as soon as it starts.
                    editor.apply();
                    qsm.startActivity(new Intent(qsm, MainActivity.class));
                    qsm.finish();
                    // The transition must be set right after startActivity and finish to replace
                    // the default animation.
                    qsm.overridePendingTransition(2130772013, 2130772016);
                    // Show an interstitial ad unless the user is pro
                    if (!rd.u(qsm)) {
                        if (AdManager.interstitialAd != null) {
                            Log.d("SelectCompanyMain", "Showing interstitial ad to free user");
                            AdManager.interstitialAd.show(qsm);
                            AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 10));
                        } else {
                            Log.d("SelectCompanyMain", "Interstitial ad not ready, loading for next time");
                            // Load an ad so it's ready next time
                            AdManager.loadInterstitial(qsm);
                        }
                    } else {
                        Log.d("SelectCompanyMain", "Skipping interstitial ad for pro user");
                    }
            }
        }

    }
}
