/*
 * Handles a click in one of three modes. Modes 0 and 1 may show a full-screen ad, read a
 * temperature and a density from two input layouts, load a CSV chart from a raw resource into a
 * grid of doubles and write the cell at that temperature's row and density's column to the
 * activity's result text. Mode 2 looks up, on the first click, a public method of the stored name
 * taking a View, on the view's context or one of its base contexts, then caches that method with
 * its context and invokes it. The host, action and densityLayout fields hold different types per
 * mode, so each branch casts them.
 */
package app.listeners;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zentafen.dipcalculator.DensityCalculatorMain;
import ads.FullScreenAdCallback;
import com.google.android.material.textfield.TextInputLayout;

import admob.FullScreenAd;
import com.opencsv.CSVReader;
import ads.AdManager;
import app.dialog.ItemClickHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class DensityClickListener implements View.OnClickListener {
   /**
    * The two-argument constructor always sets 2; any value other than 0 or 1 reaches the
    * reflective branch.
    */
   public final int mode;
   /**
    * Temperature layout in modes 0 and 1; in mode 2 the view whose context chain is searched.
    */
   public final View view;
   // Density input layout, or the name of the onClick method in mode 2
   public final Object densityLayout;
   /**
    * Handler in modes 0 and 1; in mode 2 null until the context owning the found method is stored.
    */
   public Object host;
   /**
    * Button to disable in modes 0 and 1; in mode 2 null until the found Method is cached, so the
    * search runs only once.
    */
   public Object action;

   public DensityClickListener(View view, String methodName) {
      this.mode = 2;
      this.view = view;
      this.densityLayout = methodName;
   }

   @Override
   public final void onClick(View clickedView) {
      switch (this.mode) {
         case 0: {
            ItemClickHandler holder = (ItemClickHandler) this.host;
            // nextInt(100) yields 0 to 99 and 0 to 24 trigger the ad, about one click in four; pro
            // users and an unloaded ad skip it.
            if (new Random().nextInt(100) < 25 && !AdManager.isProUser((DensityCalculatorMain) holder.activity)) {
               FullScreenAd ad = AdManager.interstitialAd;
               if (ad != null) {
                  ad.show((DensityCalculatorMain) holder.activity);
                  AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 2));
               }
            }

            // An empty temperature disables the button and shows a toast, then counts as 0 so the
            // lookup still runs; an empty density likewise stays at 0.
            String temperatureText = ((TextInputLayout) this.view).getEditText().getText().toString();
            boolean empty = TextUtils.isEmpty(temperatureText);
            View button = (Button) this.action;
            String densityText = "0";
            if (empty) {
               button.setEnabled(false);
               Toast.makeText((DensityCalculatorMain) holder.activity, "Temprature can't be empty", Toast.LENGTH_SHORT).show();
               temperatureText = "0";
            }

            double temperature = parseEntry(temperatureText);
            String enteredDensity = ((TextInputLayout) this.densityLayout).getEditText().getText().toString();
            if (TextUtils.isEmpty(enteredDensity)) {
               button.setEnabled(false);
               Toast.makeText((DensityCalculatorMain) holder.activity, "Density can't be empty", Toast.LENGTH_SHORT).show();
            } else {
               densityText = enteredDensity;
            }

            double density = parseEntry(densityText);
            double[][] chart;
            // The reader closes via try-with-resources. Only IOException is caught, so a cell that
            // is not a number throws NumberFormatException out of onClick. The first row sets the
            // column count: the chart needs at least one row and each row at least that many
            // cells.
            try (CSVReader reader = new CSVReader(new InputStreamReader(((DensityCalculatorMain) holder.activity).getResources().openRawResource(2131755011)))) {
               List rows = reader.readAll();
               int rowCount = rows.size();
               int columnCount = ((String[]) rows.get(0)).length;
               chart = new double[rowCount][columnCount];
               for (int row = 0; row < rowCount; row++) {
                  String[] cells = (String[]) rows.get(row);
                  for (int column = 0; column < columnCount; column++) {
                     chart[row][column] = Double.parseDouble(cells[column]);
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
               ((DensityCalculatorMain) holder.activity).resultText.setText("Error: Unable to read density chart");
               return;
            }

            // Rows are keyed by temperature in the first column, columns by density in the first row
            int rowIndex = -1;
            // Matching uses exact double equality and the first hit wins, so 15 and 15.0 find a
            // key of 15 but 15.01 does not; both scans include the shared corner cell.
            for (int row = 0; row < chart.length; row++) {
               if (chart[row][0] == temperature) {
                  rowIndex = row;
                  break;
               }
            }

            int columnIndex = -1;
            for (int column = 0; column < chart[0].length; column++) {
               if (chart[0][column] == density) {
                  columnIndex = column;
                  break;
               }
            }

            DensityCalculatorMain main = (DensityCalculatorMain) holder.activity;
            if (rowIndex == -1 || columnIndex == -1) {
               main.resultText.setText("Error: Value not found in server");
               return;
            }

            // If the first row is 0,800,801 and the second 15,805.2,806.1, temperature 15 and
            // density 801 give row 1, column 2, and the result 806.1.
            double result = chart[rowIndex][columnIndex];
            main.resultText.setText("Fuel density:\n " + result + " kg/m^3");
            return;
         }
         case 1: {
            ItemClickHandler holder = (ItemClickHandler) this.host;
            // Mode 1 repeats mode 0 except for a one-in-ten ad chance (0 to 9), a different raw
            // resource and ad callback code, and a result text without the line break.
            if (new Random().nextInt(100) < 10 && !AdManager.isProUser((DensityCalculatorMain) holder.activity)) {
               FullScreenAd ad = AdManager.interstitialAd;
               if (ad != null) {
                  ad.show((DensityCalculatorMain) holder.activity);
                  AdManager.interstitialAd.setAdListener(new FullScreenAdCallback(this, 3));
               }
            }

            String temperatureText = ((TextInputLayout) this.view).getEditText().getText().toString();
            boolean empty = TextUtils.isEmpty(temperatureText);
            View button = (Button) this.action;
            String densityText = "0";
            if (empty) {
               button.setEnabled(false);
               Toast.makeText((DensityCalculatorMain) holder.activity, "Temprature can't be empty", Toast.LENGTH_SHORT).show();
               temperatureText = "0";
            }

            double temperature = parseEntry(temperatureText);
            String enteredDensity = ((TextInputLayout) this.densityLayout).getEditText().getText().toString();
            if (TextUtils.isEmpty(enteredDensity)) {
               button.setEnabled(false);
               Toast.makeText((DensityCalculatorMain) holder.activity, "Density can't be empty", Toast.LENGTH_SHORT).show();
            } else {
               densityText = enteredDensity;
            }

            double density = parseEntry(densityText);
            double[][] chart;
            try (CSVReader reader = new CSVReader(new InputStreamReader(((DensityCalculatorMain) holder.activity).getResources().openRawResource(2131755010)))) {
               List rows = reader.readAll();
               int rowCount = rows.size();
               int columnCount = ((String[]) rows.get(0)).length;
               chart = new double[rowCount][columnCount];
               for (int row = 0; row < rowCount; row++) {
                  String[] cells = (String[]) rows.get(row);
                  for (int column = 0; column < columnCount; column++) {
                     chart[row][column] = Double.parseDouble(cells[column]);
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
               ((DensityCalculatorMain) holder.activity).resultText.setText("Error: Unable to read density chart");
               return;
            }

            int rowIndex = -1;
            for (int row = 0; row < chart.length; row++) {
               if (chart[row][0] == temperature) {
                  rowIndex = row;
                  break;
               }
            }

            int columnIndex = -1;
            for (int column = 0; column < chart[0].length; column++) {
               if (chart[0][column] == density) {
                  columnIndex = column;
                  break;
               }
            }

            DensityCalculatorMain main = (DensityCalculatorMain) holder.activity;
            if (rowIndex == -1 || columnIndex == -1) {
               main.resultText.setText("Error: Value not found in server");
               return;
            }

            double result = chart[rowIndex][columnIndex];
            main.resultText.setText("Fuel density: " + result + " kg/m^3");
            return;
         }
         default:
            if ((Method) this.action == null) {
               Context context = this.view.getContext();
               // Walk up the context chain looking for a public method with the declared name
               while (true) {
                  String methodName = (String) this.densityLayout;
                  // The chain ran out: the message names the method and view class, plus the
                  // view's resource entry name unless its id is -1.
                  if (context == null) {
                     int id = this.view.getId();
                     String idText = id == -1 ? ""
                           : " with id '" + this.view.getContext().getResources().getResourceEntryName(id) + "'";
                     throw new IllegalStateException("Could not find method " + methodName
                           + "(View) in a parent or ancestor Context for android:onClick attribute defined on view "
                           + this.view.getClass() + idText);
                  }
                  try {
                     // Restricted contexts are skipped; getMethod sees only public methods,
                     // inherited ones included, and a miss moves to the next context.
                     if (!context.isRestricted()) {
                        Method method = context.getClass().getMethod(methodName, View.class);
                        if (method != null) {
                           this.action = method;
                           this.host = context;
                           break;
                        }
                     }
                  } catch (NoSuchMethodException e) {
                  }

                  // A non-wrapper context ends the chain, so the next pass throws.
                  if (context instanceof ContextWrapper) {
                     context = ((ContextWrapper) context).getBaseContext();
                  } else {
                     context = null;
                  }
               }
            }

            try {
               ((Method) this.action).invoke((Context) this.host, clickedView);
               return;
            } catch (IllegalAccessException e) {
               throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
               throw new IllegalStateException("Could not execute method for android:onClick", e);
            }
      }
   }

   /**
    * Reads a typed number for the lookup. A partial entry such as "." or "-" gives NaN, which
    * matches no chart key, so the lookup shows its not-found error.
    */
   private static double parseEntry(String text) {
      try {
         // Leading and trailing whitespace is ignored, so " 15 " reads as 15.
         return Double.parseDouble(text);
      } catch (NumberFormatException e) {
         return Double.NaN;
      }
   }

   public DensityClickListener(ItemClickHandler holder, TextInputLayout temperatureLayout, Button button, TextInputLayout densityLayout, int mode) {
      this.mode = mode;
      this.host = holder;
      this.view = temperatureLayout;
      this.action = button;
      this.densityLayout = densityLayout;
   }
}
