/*
 * Shows the fuel density measurements stored in the SQLite table vout as a scrolling list, and
 * exports the same rows to a PDF that the user can share. onCreate sets up the window, banner ad
 * and bottom navigation, then creates six parallel string lists that both the adapter and
 * loadRecords use. The export runs through loadRewardedAd or the two result callbacks: pro users
 * go straight to generatePdf, and everyone else first triggers a rewarded ad load. generatePdf
 * queries the table again, builds the table with the two static cell helpers, and writes the file
 * under the app's files directory. It then shares the file through a FileProvider URI.
 */
package com.zentafen.dipcalculator;

import C4.c_2;
import C4.g_2;
import C4.h;
import C4.k_2;
import C4.n_2;
import C4.p_2;
import C4.q_2;

import I4.D0_2;
import I4.R0_2;
import I4.y0_2;

import adrequest.AdRequest;

import adsetup.AdRequestBuilder;

import actions.DelayedAction;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.RewardedAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.dialog.BaseActivity;

import analytics.AnalyticsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.listeners.ChartPageRenderer;
import app.listeners.HydrometerAdapter;
import app.listeners.InterstitialLoadListener;

import ads.AdManager;

import navigation.BottomNavListener;

public class DensityRecords extends BaseActivity {

    /**
     * The helper is opened and closed inside loadRecords. generatePdf does not use this field; it
     * creates its own local helper.
     */
    public DipDatabaseHelper dbHelper;
    /**
     * These six lists are parallel: index i in every list makes up row i of the screen.
     * loadRecords fills them together, one value per row, so they always stay the same length. The
     * adapter holds these same list instances, so filling them here is what it displays.
     */
    public ArrayList<String> dateTimes, densities, fuelTypes, temperatures, hydrometers, tankNumbers;
    public RecyclerView recyclerView;

    public HydrometerAdapter adapter;
    public FirebaseAnalytics analytics;
    public static final int NO_OFFSET = 0;

    public BottomNavigationView bottomNav;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_records_density);
        // The layout is drawn under the system bars while the status bar stays visible. Clearing
        // FLAG_FULLSCREEN keeps the status bar shown. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for setStatusBarColor to have any effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        analytics = FirebaseAnalytics.getInstance(this);

        // Initialize AdManager with the Banner Ad

        AdView adView = findViewById(R.id.adView);

        AdManager.loadBanner(this, adView);

        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        // Setup bottom navigation
        bottomNav = findViewById(R.id.bottomNavigationView);
        // Selecting the history item marks this screen as the active tab before the listener is
        // attached. Taps on other items are handled by BottomNavListener.
        bottomNav.setSelectedItemId(R.id.history);
        bottomNav.setOnItemSelectedListener(new BottomNavListener(this, 8));

        dbHelper = new DipDatabaseHelper(this, 2);
        // The lists are created empty before the adapter, so the adapter starts with nothing.
        // loadRecords then fills the very lists the adapter already holds.
        dateTimes = new ArrayList<>();
        densities = new ArrayList<>();
        fuelTypes = new ArrayList<>();
        temperatures = new ArrayList<>();
        hydrometers = new ArrayList<>();
        tankNumbers = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_density);
        adapter = new HydrometerAdapter(this, dateTimes, densities, fuelTypes, temperatures, hydrometers, tankNumbers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadRecords();
        FloatingActionButton button = findViewById(R.id.btndwnpdf);
        // The download button's click is handled by DelayedAction. What it starts is decided in
        // that class, not here.
        button.setOnClickListener(new DelayedAction(this, 6));

    }

    /**
     * Appends every row of vout to the six lists and then closes the cursor and the helper. It
     * never clears the lists first, so it relies on them being empty. onCreate provides this by
     * creating fresh lists just before the call.
     */
    public final void loadRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Columns are read by position 1 through 6, skipping position 0. This depends on the
        // table's column order. generatePdf reads the same table by column name instead.
        Cursor cursor = db.rawQuery("Select * from vout", null);
        // When the table is empty, only a toast is shown. The lists stay empty and the adapter is
        // not notified.
        if (cursor.getCount() == 0) {
            Toast.makeText(this, "Data Cleared", Toast.LENGTH_SHORT).show();
        } else {
            while (cursor.moveToNext()) {
                dateTimes.add(cursor.getString(1));
                densities.add(cursor.getString(2));
                fuelTypes.add(cursor.getString(3));
                temperatures.add(cursor.getString(4));
                hydrometers.add(cursor.getString(5));
                tankNumbers.add(cursor.getString(6));
            }
            // The adapter is notified once, after all rows have been added, rather than once per
            // row.
            adapter.notifyDataSetChanged();
        }
        cursor.close();
        dbHelper.close();
    }

    /**
     * Builds and shares the PDF. Any h or IOException inside the try block is reported with a
     * toast instead of crashing, and the finally block closes the output stream.
     */
    public final void generatePdf() {
        Bundle params = AnalyticsLogger.createBundle("DwnClickDen", "DwnClickDen");
        // The click is logged before any file work, so it is recorded even when the export later
        // fails.
        analytics.logEvent("DwnClickDen", params);
        // Create new Document
        g_2 document = new g_2();

        // File related code
        FileOutputStream fos = null;
        try {
            // Generate a timestamped file name
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The name has one-second resolution. Two exports in the same second get the same
            // name, and FileOutputStream replaces the earlier file's contents.
            String fileName = "Density_Records_" + timestamp + ".pdf";

            // Create directory
            File directory = new File(getFilesDir(), "DensityRecords");
            if (!directory.exists()) {
                // The result of mkdirs is ignored. If the directory is still missing, the
                // FileOutputStream constructor throws FileNotFoundException, which the IOException
                // catch below handles.
                directory.mkdirs();
            }

            // Create file
            File file = new File(directory, fileName);
            fos = new FileOutputStream(file);
            // The URI is taken right after the file is created, before any content is written. The
            // authority is the package name plus ".fileprovider" and must match a provider that
            // covers this directory.
            Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);

            // Setup writer
            R0_2 writer = R0_2.s(document, fos);

            // Set margins
            document.e(36, 36, 54, 54); // Left, Right, Top, Bottom margins
            writer.u(new ChartPageRenderer(0));

            // Open document
            document.b();

            // Add metadata
            try {
                // An h thrown while adding these entries is rethrown wrapped in C4.j_2 instead of
                // going to the catch at the end of this method.
                document.a(new n_2("Density Records", 1));
                document.a(new n_2("Fuel Density Measurement Records", 2));
                document.a(new n_2("density, fuel, measurements", 3));
                document.a(new n_2("Fuel Density & Dip Calculator App", 7));
                document.a(new n_2("Fuel Density & Dip Calculator App", 4));
            } catch (h e) {
                throw new C4.j_2(e);
            }

            // Add title
            k_2 titleStyle = new k_2(2, 24, 1, new c_2(0, 90, 170));
            p_2 title = new p_2("Density Records", titleStyle);
            title.w = 1; // Center align
            title.B = 10;
            document.a(title);

            // Add subtitle with date
            k_2 subtitleStyle = new k_2(2, 10, 2, null);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy 'at' hh:mm a", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            p_2 subtitle = new p_2("Generated on: " + currentDate, subtitleStyle);
            subtitle.w = 1; // Center align
            subtitle.B = 20;
            document.a(subtitle);

            // Create a table for the data
            int numColumns = 6;
            // Six columns match the six header cells and the six data cells added per row. Each
            // database row therefore fills exactly one table row.
            D0_2 table = new D0_2(numColumns);

            // Set table width percentage
            table.D = 100;

            // Set column widths
            float[] columnWidths = {2.5f, 2f, 1.5f, 1.5f, 1.5f, 1f};
            // There is one width per column, in the same order as the headers below, and the date
            // column has the largest value.
            table.u(columnWidths);

            // Styles for cells
            k_2 headerCellStyle = new k_2(2, 12, 1, c_2.b);
            // Built from the same three values as the title style's argument.
            c_2 headerBackgroundColor = new c_2(0, 90, 170);
            k_2 dataCellStyle = new k_2(2, 10, 0, null);
            c_2 rowColor1 = new c_2(240, 240, 250);

            // Add headers
            addHeaderCell(table, "DATE AND TIME", headerCellStyle, headerBackgroundColor);
            addHeaderCell(table, "DENSITY OUTPUT", headerCellStyle, headerBackgroundColor);
            addHeaderCell(table, "FUEL TYPE", headerCellStyle, headerBackgroundColor);
            addHeaderCell(table, "TEMPERATURE", headerCellStyle, headerBackgroundColor);
            addHeaderCell(table, "HYDROMETER", headerCellStyle, headerBackgroundColor);
            addHeaderCell(table, "TANK NO", headerCellStyle, headerBackgroundColor);

            // Query database
            DipDatabaseHelper dbHelper = new DipDatabaseHelper(this, 2);
            // This local helper hides the field of the same name. It opens its own connection,
            // which is closed after the rows are read, independently of loadRecords.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("Select * from vout", null);

            // Add data rows
            boolean isEvenRow = false;
            // If the table is empty, moveToFirst returns false and the table keeps only its header
            // row. It is still added to the document.
            if (cursor.moveToFirst()) {
                do {
                    // isEvenRow starts false and flips after each row. Row 1 therefore gets c_2.b,
                    // row 2 gets rowColor1, row 3 gets c_2.b again, and so on.
                    c_2 rowColor = isEvenRow ? rowColor1 : c_2.b;

                    // Get column indices first to avoid crashes if columns don't exist
                    int dntIndex = cursor.getColumnIndex("dnt");
                    int densityIndex = cursor.getColumnIndex("density");
                    int fueltypeIndex = cursor.getColumnIndex("fueltype");
                    int temprIndex = cursor.getColumnIndex("tempr");
                    int hydinpIndex = cursor.getColumnIndex("hydinp");
                    int tankNoIndex = cursor.getColumnIndex("tankno");

                    // Safely get values
                    String dateTime = dntIndex != -1 ? cursor.getString(dntIndex) : "N/A";
                    String density = densityIndex != -1 ? cursor.getString(densityIndex) : "N/A";
                    String fuelType = fueltypeIndex != -1 ? cursor.getString(fueltypeIndex) : "N/A";
                    String temperature = temprIndex != -1 ? cursor.getString(temprIndex) : "N/A";
                    String hydrometer = hydinpIndex != -1 ? cursor.getString(hydinpIndex) : "N/A";
                    String tankNo = tankNoIndex != -1 ? cursor.getString(tankNoIndex) : "N/A";

                    // Add cells to table
                    addDataCell(table, dateTime, dataCellStyle, rowColor);
                    addDataCell(table, density, dataCellStyle, rowColor);
                    addDataCell(table, fuelType, dataCellStyle, rowColor);
                    addDataCell(table, temperature, dataCellStyle, rowColor);
                    addDataCell(table, hydrometer, dataCellStyle, rowColor);
                    addDataCell(table, tankNo, dataCellStyle, rowColor);

                    isEvenRow = !isEvenRow; // Toggle row color
                } while (cursor.moveToNext());
            }
            cursor.close();
            dbHelper.close();

            // Add table to document
            document.a(table);

            // Add footer note
            k_2 noteStyle = new k_2(2, 10, 2, null);
            p_2 note = new p_2("Note: This is an official record of density measurements. Please keep this document for your records.", noteStyle);
            note.A = 20;
            note.w = 1;
            document.a(note);

            // Close document and stream
            document.close();
            // The stream is closed here on success. The finally block closes it again on every
            // path.
            fos.close();

            // Notify user of success
            Toast.makeText(getApplicationContext(), "PDF created and saved as " + fileName, Toast.LENGTH_SHORT).show();

            // Register the file with the media store on older Android versions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            }

            // Share the PDF
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");

            if (fileUri != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // The read grant lets the app chosen in the chooser open the content URI without
                // any file-system access of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share PDF"));
            } else {
                Toast.makeText(getApplicationContext(), "Error creating PDF URI", Toast.LENGTH_SHORT).show();
            }

        } catch (h | IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error creating PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // A second close after a finished export does nothing; after an error it frees the file.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps the text in a cell with the given background, sets the same alignment as data cells,
     * and adds the cell to the table. The four fields Q, P, N and O are all set to 8, against 6 in
     * addDataCell. Cells are placed in call order, so the six calls in generatePdf determine the
     * column order.
     */
    public static void addHeaderCell(D0_2 table, String text, k_2 style, c_2 bgColor) {
        y0_2 cell = new y0_2(new q_2(text, style));
        cell.y = bgColor;
        cell.L.g = 1; // Center align
        cell.r();
        cell.Q = 8;
        cell.P = 8;
        cell.N = 8;
        cell.O = 8;
        table.a(cell);
    }

    /**
     * Does the same steps as addHeaderCell with 6 in place of 8. The background varies per row,
     * following the isEvenRow toggle in generatePdf.
     */
    public static void addDataCell(D0_2 table, String text, k_2 style, c_2 bgColor) {
        y0_2 cell = new y0_2(new q_2(text, style));
        cell.y = bgColor;
        cell.L.g = 1; // Center align
        cell.r();
        cell.Q = 6;
        cell.P = 6;
        cell.N = 6;
        cell.O = 6;
        table.a(cell);
    }

    /**
     * Pro users go straight to generatePdf. Everyone else gets a toast and a rewarded ad load, and
     * this method does not call generatePdf for them. Any further step after the ad loads is up to
     * the listener.
     */
    public final void loadRewardedAd() {
        if (AdManager.isProUser(this)) {
            // Pro user - proceed directly
            Log.d("DensityRecords", "Pro user detected when trying to load rewarded ad, proceeding directly");
            generatePdf();
            return;
        }

        // Display a message to the user
        Toast.makeText(this, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();

        // Build the ad request
        AdRequestBuilder options = new AdRequestBuilder(12);

        // Create the AdRequest with the options
        AdRequest adRequest = new AdRequest(options);

        // Load the rewarded ad
        RewardedAd.load(
                this, // Context
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", // Replace with your Ad Unit ID
                adRequest, // The ad request
                new InterstitialLoadListener(this, 0)
        );
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (AdManager.isProUser(this)) {
            generatePdf();
        } else {
            loadRewardedAd();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AdManager.isProUser(this)) {
            generatePdf();
        } else {
            loadRewardedAd();
        }
    }
}
