/*
 * Checks a numeric field against the inclusive range 0 to limit and sets that field's error and
 * the shared calculate button. onTextChanged enables the button first and afterTextChanged then
 * decides its final state; because several watchers write the same button, whichever runs last
 * decides it.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zentafen.dipcalculator.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class RangeTextWatcher implements TextWatcher {

    public final double limit;
    public final TextInputLayout inputLayout;
    public final MainActivity activity;

    public RangeTextWatcher(double limit1, MainActivity activity, TextInputLayout inputLayout1) {
        this.activity = activity;
        limit = limit1;
        inputLayout = inputLayout1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.calculateButton.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (!TextUtils.isEmpty(str)) {
            try {
                double value = Double.parseDouble(str);
                double maxLimit = limit;

                // With limit 100, 0 and 100 pass while -1 and 100.5 fail; the message prints the
                // double, as in "between 0 and 100.0".
                if (value < 0 || value > maxLimit) {
                    inputLayout.setError("Enter a value between 0 and " + maxLimit);
                    activity.calculateButton.setEnabled(false);
                } else {
                    inputLayout.setError(null);
                    activity.calculateButton.setEnabled(true);
                }
            } catch (NumberFormatException e) {
                inputLayout.setError("Invalid input");
                activity.calculateButton.setEnabled(false);
            }
        } else {
            // An empty field counts as valid, clearing the error and enabling the button.
            inputLayout.setError(null);
            activity.calculateButton.setEnabled(true);
        }
    }
}
