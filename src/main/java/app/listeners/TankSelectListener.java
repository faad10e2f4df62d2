/*
 * Applies a tank choice from a dropdown to MainActivity. It sets firstValue, used by the submit
 * calculation as the tank length, and secondValue, used as the diameter, then passes the diameter
 * and dipLayout to MainActivity.bindInputWatcher. Option 0 looks up the chosen custom tank by name
 * in the items table of custom_tanks.db; options 1, 2, 3 and any other value each map a fixed set
 * of labels to preset dimensions. The same label, such as 70KL, maps to different values under
 * different options, so the result depends on both the label and the option.
 */
package app.listeners;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zentafen.dipcalculator.MainActivity;

public final class TankSelectListener implements AdapterView.OnItemClickListener {


    public final MainActivity activity;
    public final int option;

    public TankSelectListener(MainActivity activity, int option) {


        this.option = option;

        this.activity = activity;

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // option is fixed at construction and chooses the lookup table. Options 1 and up resolve
        // the position against parent, while option 0 reads activity.customAdapter.
        switch (option) {
            case 0:
                // Assign an item at index "position" from the customTankNames list to a string variable "tanksel"
                String tanksel = (String) activity.customAdapter.getItem(position);
                String length = "";
                SQLiteDatabase db = null;
                // Length and breadth are fetched in two separate open, query and close cycles.
                // Each keeps its empty default if the open or the query throws, or if no row
                // matches.
                try {
                    db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("custom_tanks".concat(".db")), null);
                    // The name is passed as a bound argument, so quotes in a tank name do not
                    // break the SQL. With duplicate names, only the first returned row is read.
                    Cursor lengthCursor = db.rawQuery("SELECT length FROM items WHERE name=?", new String[]{tanksel});
                    if (lengthCursor.moveToFirst()) {
                        // getColumnIndex returns -1 for a missing column; that case is logged
                        // instead of being read.
                        int lengthColumnIndex = lengthCursor.getColumnIndex("length");
                        if (lengthColumnIndex != -1) {
                            length = lengthCursor.getString(lengthColumnIndex);
                        } else {
                            Log.e("Error", "Column 'length' does not exist in the cursor");
                        }
                    }
                    lengthCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }

                String breadth = "";
                db = null;
                try {
                    db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("custom_tanks".concat(".db")), null);
                    Cursor breadthCursor = db.rawQuery("SELECT breadth FROM items WHERE name=?", new String[]{tanksel});
                    if (breadthCursor.moveToFirst()) {
                        int breadthColumnIndex = breadthCursor.getColumnIndex("breadth");
                        if (breadthColumnIndex != -1) {
                            breadth = breadthCursor.getString(breadthColumnIndex);
                        } else {
                            Log.e("Error", "Column 'breadth' does not exist in the cursor");
                        }
                    }
                    breadthCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }

                // No stored row, or a failed read, keeps the previous tank values and watcher
                if (TextUtils.isEmpty(length) || TextUtils.isEmpty(breadth)) {
                    break;
                }

                // Convert length and breadth to double values
                double length1 = Double.parseDouble(length);
                double breadth2 = Double.parseDouble(breadth);

                activity.firstValue = length1;
                activity.secondValue = breadth2;

                // breadth2 is passed rather than activity.secondValue, but both hold the same
                // number at this point.
                MainActivity.bindInputWatcher(breadth2, activity, activity.dipLayout);
                break;
            case 1:
                // The label is matched exactly and case-sensitively, so 9kl or a label with extra
                // spaces falls through to the else branch.
                String selectedItem = parent.getItemAtPosition(position).toString();

                if (selectedItem.equals("9KL")) {
                    // Example: 9KL sets length 291.9 and diameter 200. A full tank in the submit
                    // formula is then pi times 291.9*200*200/4000, about 9170.
                    activity.firstValue = 291.9;
                    activity.secondValue = 200;
                } else if (selectedItem.equals("16KL")) {
                    activity.firstValue = 540.9;
                    activity.secondValue = 200;
                } else if (selectedItem.equals("22KL")) {
                    activity.firstValue = 589.4;
                    activity.secondValue = 225;
                } else if (selectedItem.equals("35KL")) {
                    activity.firstValue = 663;
                    activity.secondValue = 266;
                } else if (selectedItem.equals("45KL")) {
                    activity.firstValue = 663;
                    activity.secondValue = 300;
                } else if (selectedItem.equals("70KL")) {
                    activity.firstValue = 1038;
                    activity.secondValue = 300;
                } else {
                    // Handle the case where the selected item doesn't match any of the cases
                    break;
                }

                // Reached only after a label matched. An unknown label breaks out earlier and
                // keeps firstValue, secondValue and the watcher from the last selection.
                MainActivity.bindInputWatcher(activity.secondValue, activity, activity.dipLayout);
                break;

            // Option 2 uses its own table; 45KL here is 819.0 by 273.8 rather than the option 1
            // pair of 663 by 300.
            case 2:
                selectedItem = parent.getItemAtPosition(position).toString();
                if (selectedItem.equals("10KL")) {
                    activity.firstValue = 336.8;
                    activity.secondValue = 200;
                } else if (selectedItem.equals("15KL")) {
                    activity.firstValue = 496.8;
                    activity.secondValue = 200;
                } else if (selectedItem.equals("20KL")) {
                    activity.firstValue = 671.8;
                    activity.secondValue = 200;
                } else if (selectedItem.equals("45KL")) {
                    activity.firstValue = 819.0;
                    activity.secondValue = 273.8;
                } else if (selectedItem.equals("70KL")) {
                    activity.firstValue = 1294.0;
                    activity.secondValue = 273.8;
                } else {
                    // Handle the case where the selected item doesn't match any of the cases
                    break;
                }

                MainActivity.bindInputWatcher(activity.secondValue, activity, activity.dipLayout);
                break;

            // Option 3 again has its own table, with 50KL present and 45KL absent.
            case 3:
                selectedItem = parent.getItemAtPosition(position).toString();
                if (selectedItem.equals("10KL")) {
                    activity.firstValue = 373.4;
                    activity.secondValue = 193;
                } else if (selectedItem.equals("15KL")) {
                    activity.firstValue = 548.4;
                    activity.secondValue = 193;
                } else if (selectedItem.equals("20KL")) {
                    activity.firstValue = 623.4;
                    activity.secondValue = 210;
                } else if (selectedItem.equals("50KL")) {
                    activity.firstValue = 748.0;
                    activity.secondValue = 300;
                } else if (selectedItem.equals("70KL")) {
                    activity.firstValue = 1048.0;
                    activity.secondValue = 300;
                } else {
                    // Handle the case where the selected item doesn't match any of the cases
                    break;
                }

                MainActivity.bindInputWatcher(activity.secondValue, activity, activity.dipLayout);
                break;
            // Any option other than 0 to 3 uses this table, which lists labels from 40KL down to
            // 15KL; 20KL here is 678.4 by 199.8.
            default:
                selectedItem = parent.getItemAtPosition(position).toString();
                if (selectedItem.equals("40KL")) {
                    activity.firstValue = 728.0;
                    activity.secondValue = 273.8;
                } else if (selectedItem.equals("30KL")) {
                    activity.firstValue = 678.0;
                    activity.secondValue = 243.8;
                } else if (selectedItem.equals("25KL")) {
                    activity.firstValue = 678.4;
                    activity.secondValue = 222.1;
                } else if (selectedItem.equals("20KL")) {
                    activity.firstValue = 678.4;
                    activity.secondValue = 199.8;
                } else if (selectedItem.equals("15KL")) {
                    activity.firstValue = 578.4;
                    activity.secondValue = 187;
                } else {
                    // Handle the case where the selected item doesn't match any of the cases
                    break;
                }

                MainActivity.bindInputWatcher(activity.secondValue, activity, activity.dipLayout);
                break;


        }

    }
}
