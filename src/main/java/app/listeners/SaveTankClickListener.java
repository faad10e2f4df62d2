/*
 * Saves a custom tank from the add-tank dialog into a local SQLite database and the activity's
 * in-memory name list. Name, length and breadth are trimmed and must all be present, then length
 * and breadth must parse as numbers above zero; each failure shows a toast and returns with the
 * dialog still open. The row is inserted into the items table and all rows are read back; only
 * after that database step succeeds is the name appended to customTankNames, the adapter refreshed
 * and the dialog dismissed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentafen.dipcalculator.MainActivity;

import java.io.File;

public final class SaveTankClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText nameField;
    public final EditText lengthField;
    public final EditText breadthField;
    public final AlertDialog dialog;

    public SaveTankClickListener(MainActivity activity, EditText nameField, EditText lengthField, EditText breadthField, AlertDialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.lengthField = lengthField;
        this.breadthField = breadthField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameField.getText().toString().trim();
        String length = lengthField.getText().toString().trim();
        String breadth = breadthField.getText().toString().trim();

        if (name.isEmpty() || length.isEmpty() || breadth.isEmpty()) {
            Toast.makeText(activity, "Please enter all fields", Toast.LENGTH_SHORT).show();
            return;
        }

        double lengthValue;
        double breadthValue;

        try {
            lengthValue = Double.parseDouble(length);
            breadthValue = Double.parseDouble(breadth);

            // A value of 0 or below throws IllegalArgumentException, which the second catch
            // reports; NumberFormatException extends it, so its catch must come first, as Java
            // rejects the reverse order.
            if (lengthValue <= 0 || breadthValue <= 0) {
                throw new IllegalArgumentException();
            }
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "Invalid input for length or breadth", Toast.LENGTH_SHORT).show();
            return;
        } catch (IllegalArgumentException e) {
            Toast.makeText(activity, "Length and breadth should be greater than zero", Toast.LENGTH_SHORT).show();
            return;
        }

        // Values are stored as the parsed double's text, so "5" becomes "5.0" and "2.50" becomes
        // "2.5".
        String val = String.valueOf(lengthValue);
        String val1 = String.valueOf(breadthValue);

        // Database Insert
        SQLiteDatabase database = null;
        try {
            // The file sits in the app's databases directory and is created on first save; CREATE
            // TABLE IF NOT EXISTS lets every save run against a fresh install.
            File dbFile = activity.getDatabasePath("custom_tanks.db");
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS items (name TEXT, length TEXT, breadth TEXT)");
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("length", val);
            values.put("breadth", val1);
            // The table has no key, so saving an existing name adds another row rather than
            // replacing it.
            database.insert("items", null, values);

            // View stored data
            Cursor cursor = database.rawQuery("SELECT * FROM items", null);
            if (cursor.moveToFirst()) {
                do {
                    int tankNameIndex = cursor.getColumnIndex("name");
                    int lengthIndex = cursor.getColumnIndex("length");
                    int breadthIndex = cursor.getColumnIndex("breadth");

                    if (tankNameIndex != -1 && lengthIndex != -1 && breadthIndex != -1) {
                        cursor.getString(tankNameIndex);
                        cursor.getString(lengthIndex);
                        cursor.getString(breadthIndex);
                    } else {
                        Log.e("Error", "Column 'name', 'length', or 'breadth' does not exist in the cursor");
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            activity.customAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Could not save the tank", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }

        // Notify Adapter of Data Change
        activity.customTankNames.add(name);
        // Reached only when the database block finished without an exception, so the name is added
        // and the dialog closed only for a save that did not throw.
        activity.customAdapter.notifyDataSetChanged();
        Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
