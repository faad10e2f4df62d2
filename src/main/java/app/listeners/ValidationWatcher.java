/*
 * Checks a numeric text field after each edit and sets its error message and the enabled state of
 * a shared button. rangeIndex picks the allowed range: 0 is 693 to 793, 2 is 800 to 893, and any
 * other value is 4.5 to 49.5, all inclusive. An empty field counts as valid, text that does not
 * parse as a number is marked invalid, and only afterTextChanged does any work.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import app.dialog.ItemClickHandler;

public final class ValidationWatcher implements TextWatcher {
   /**
    * Only 0 and 2 have their own branches; 1 and every other value use the 4.5 to 49.5 range.
    */
   public final int rangeIndex;
   /**
    * Its button field is the one enabled or disabled. Each watcher sets it from its own field
    * alone, so when several watchers share a holder the most recently edited field decides the
    * button's state.
    */
   public final ItemClickHandler holder;
   public final TextInputLayout layout;

   public ValidationWatcher(ItemClickHandler holder, TextInputLayout layout, int rangeIndex) {
      this.rangeIndex = rangeIndex;
      this.holder = holder;
      this.layout = layout;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      final String text;
      boolean empty;
      ItemClickHandler currentHolder;
      TextInputLayout currentLayout;
      double value;
      switch (this.rangeIndex) {
         case 0:
            text = editable.toString();
            empty = TextUtils.isEmpty(text);
            currentHolder = this.holder;
            currentLayout = this.layout;
            // Empty text clears the error and enables the button, so a blank field never blocks it
            // here.
            if (!empty) {
               try {
                  value = Double.parseDouble(text);
                  // Bounds are inclusive: 693 and 793 pass, 692.9 fails. While typing, a partial
                  // value such as 7 is out of range, so the button stays disabled until enough
                  // digits are entered.
                  if (value < 693.0 || value > 793.0) {
                     currentLayout.setError("Enter a value between 693 and 793");
                     ((Button) currentHolder.button).setEnabled(false);
                     return;
                  }

                  currentLayout.setError(null);
                  ((Button) currentHolder.button).setEnabled(true);
                  return;
               } catch (NumberFormatException e) {
                  // Text such as "." or "7a" does not parse; the button is disabled with a generic
                  // message.
                  currentLayout.setError("Invalid input");
                  ((Button) currentHolder.button).setEnabled(false);
                  return;
               }
            }

            currentLayout.setError(null);
            ((Button) currentHolder.button).setEnabled(true);
            break;
         case 2:
            text = editable.toString();
            empty = TextUtils.isEmpty(text);
            currentHolder = this.holder;
            currentLayout = this.layout;
            if (!empty) {
               try {
                  value = Double.parseDouble(text);
                  // For example 850 clears the error and enables the button, while 894 shows the
                  // range message and disables it.
                  if (value < 800.0 || value > 893.0) {
                     currentLayout.setError("Enter a value between 800 and 893");
                     ((Button) currentHolder.button).setEnabled(false);
                     return;
                  }

                  currentLayout.setError(null);
                  ((Button) currentHolder.button).setEnabled(true);
                  return;
               } catch (NumberFormatException e) {
                  currentLayout.setError("Invalid input");
                  ((Button) currentHolder.button).setEnabled(false);
                  return;
               }
            }

            currentLayout.setError(null);
            ((Button) currentHolder.button).setEnabled(true);
            break;
         default:
            text = editable.toString();
            empty = TextUtils.isEmpty(text);
            currentHolder = this.holder;
            currentLayout = this.layout;
            if (!empty) {
               try {
                  value = Double.parseDouble(text);
                  // Same checks with decimal bounds: 4.5 and 49.5 pass, 4.49 and 49.51 fail.
                  if (value < 4.5 || value > 49.5) {
                     currentLayout.setError("Enter a value between 4.5 and 49.50");
                     ((Button) currentHolder.button).setEnabled(false);
                     return;
                  }

                  currentLayout.setError(null);
                  ((Button) currentHolder.button).setEnabled(true);
                  return;
               } catch (NumberFormatException e) {
                  currentLayout.setError("Invalid input");
                  ((Button) currentHolder.button).setEnabled(false);
                  return;
               }
            }

            currentLayout.setError(null);
            ((Button) currentHolder.button).setEnabled(true);
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }

   private final void beforePetrolDensityChanged(int start, int count, int after, CharSequence sequence) {
   }

   private final void onPetrolDensityChanged(int start, int count, int after, CharSequence sequence) {
   }

   private final void beforePetrolTemperatureChanged(int start, int count, int after, CharSequence sequence) {
   }

   private final void onPetrolTemperatureChanged(int start, int count, int after, CharSequence sequence) {
   }

   private final void beforeDieselDensityChanged(int start, int count, int after, CharSequence sequence) {
   }

   private final void onDieselDensityChanged(int start, int count, int after, CharSequence sequence) {
   }

   private final void beforeDieselTemperatureChanged(int start, int count, int after, CharSequence sequence) {
   }

   private final void onDieselTemperatureChanged(int start, int count, int after, CharSequence sequence) {
   }

   /**
    * Left empty, as is beforeTextChanged; validation reads the finished text in afterTextChanged.
    */
   @Override
   public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
   }
}
