/*
 * Validates the product dip field against the dip field on every edit and sets the calculate
 * button from the result. An empty dip field is flagged and treated as 0; a product dip at or
 * above the dip value, or unparsable text in either field, sets an error on the water layout and
 * disables the button, while a smaller value or an empty product field clears that error and
 * enables it.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zentafen.dipcalculator.MainActivity;

public final class ProductDipWatcher implements TextWatcher {
    public final MainActivity activity;

    public ProductDipWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        String productDipText = editable.toString();
        String dip = activity.dipLayout.getEditText().getText().toString();

        if (TextUtils.isEmpty(dip)) {
            activity.dipLayout.setError("Product Dip can't be empty");
            activity.calculateButton.setEnabled(false);
            // With dip read as 0, any product dip of 0 or more fails the check below, for example
            // 0 >= 0.
            dip = "0";
        }

        if (!TextUtils.isEmpty(productDipText)) {
            try {
                double productDip = Double.parseDouble(productDipText);
                double dipValue = Double.parseDouble(dip);

                if (productDip >= dipValue) {
                    activity.waterLayout.setError("Enter a value less than Dip Value");
                    activity.calculateButton.setEnabled(false);
                } else {
                    activity.waterLayout.setError(null);
                    activity.calculateButton.setEnabled(true);
                }
            } catch (NumberFormatException e) {
                activity.waterLayout.setError("Invalid input");
                activity.calculateButton.setEnabled(false);
            }
        } else {
            activity.waterLayout.setError(null);
            activity.calculateButton.setEnabled(true);
        }
    }
}
