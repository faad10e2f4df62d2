/*
 * Lists the saved dip readings from the "vout" SQLite table and exports them as a shared PDF
 * table. onCreate sets up the window and navigation and creates eight parallel string lists that
 * the ReadingAdapter shows; loadRecords then fills those lists by column position. The PDF button
 * logs an analytics event and then calls createPdf directly for pro users or goes through
 * requestRewardedAd, whose load listener decides what happens next. createPdf opens the database
 * again and reads columns by name, writes the file into an app-private subdirectory and passes it
 * to a share chooser through a FileProvider URI. onActivityResult and onRequestPermissionsResult
 * re-enter the same pro-or-ad branch.
 */
package com.zentafen.dipcalculator;

import pdf.DocumentMeta;
import java.awt.Color;
import pdf.PageArea;
import pdf.PdfDocumentException;
import pdf.PdfParagraph;
import pdf.PdfRuntimeException;
import pdf.TextChunk;
import pdf.TextStyle;

import pdfcore.PdfPageContext;
import pdfcore.PdfTable;
import pdfcore.PdfTableCell;

import adrequest.AdRequest;

import adsetup.AdRequestBuilder;

import ads.AdManager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.dialog.BaseActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.RewardedAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.AnalyticsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.listeners.ChartPageRenderer;
import app.listeners.ReadingAdapter;
import app.listeners.InterstitialLoadListener;

public class DipRecords extends BaseActivity {


    public RecyclerView recyclerView;
    public DipDatabaseHelper dbHelper;
    /**
     * Parallel lists: index i in every list is one column of the same database row, so they must
     * always be appended to together and stay the same length.
     */
    public ArrayList<String> rowIds, tankVolumes, densities, dateTimes, fuelTypes, tankNumbers, productDips, waterDips;
    public ReadingAdapter adapter;
    public BottomNavigationView bottomNavigation;
    public RewardedAd rewardedAd;
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable edge-to-edge display
        EdgeToEdge.enable(this);

        // Set content view
        setContentView(R.layout.activity_dip_records);

        // Lay out content behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Clear the fullscreen flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Add flag for system bars to draw the background
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Set white status bar color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        // Lock orientation to portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Load banner ad
        AdManager.loadBanner(this, findViewById(R.id.adView));

        // Set up back button
        View backButton = findViewById(R.id.btnBackDp);
        backButton.setOnClickListener(view -> finish());

        // Set up bottom navigation
        bottomNavigation = findViewById(R.id.bottomNavigation);
        // The tab is selected before the listener is attached, so no listener callback runs for
        // it.
        bottomNavigation.setSelectedItemId(R.id.menu_out);
        bottomNavigation.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_home) {
                startActivity(new Intent(this, Home.class));
                return true;
            } else if (itemId == R.id.menu_reading) {
                startActivity(new Intent(this, MainActivity.class));
                return true;
            } else if (itemId == R.id.menu_out) {
                // Reselecting the current tab is consumed without starting anything.
                return true;
            }
            // Returning false for an unknown id leaves that item unselected.
            return false;
        });

        // Initialize database and adapter
        dbHelper = new DipDatabaseHelper(this, 1);
        // The lists are created before the adapter because the adapter is handed these same list
        // objects; loadRecords appends to them and notifies, which is how the screen gets its
        // rows.
        rowIds = new ArrayList<>();
        tankVolumes = new ArrayList<>();
        densities = new ArrayList<>();
        dateTimes = new ArrayList<>();
        fuelTypes = new ArrayList<>();
        tankNumbers = new ArrayList<>();
        productDips = new ArrayList<>();
        waterDips = new ArrayList<>();

        recyclerView = findViewById(R.id.recycleView);
        adapter = new ReadingAdapter(
                this, rowIds, tankVolumes, densities, dateTimes, fuelTypes, tankNumbers, productDips, waterDips
        );
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Load stored records
        loadRecords();

        // Set up FloatingActionButton
        FloatingActionButton createPdf = findViewById(R.id.create_pdf);
        createPdf.setOnClickListener(view -> {

                // The button is disabled for one second so repeated taps cannot start several
                // exports or ad loads at once.
                createPdf.setEnabled(false);
                new Handler().postDelayed(() -> createPdf.setEnabled(true), 1000);

            Bundle bundle = AnalyticsLogger.createBundle("DwnClickDip", "DwnClickDip");

            analytics.logEvent("DwnClickDip", bundle);
            // Pro users skip the ad and export straight away.
            if (AdManager.isProUser(this)) {
                createPdf();
            } else {
                requestRewardedAd();
            }
        });
    }
    /**
     * Reads every row of "vout" by column position 0 to 7 into the parallel lists, so the table's
     * column order must match the list order. Rows are appended to whatever the lists already
     * hold; nothing is cleared first. On an empty table only a toast is shown and the adapter is
     * not notified. The cursor and the helper are closed at the end.
     */
    public void loadRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from vout", null);
        if (cursor.getCount() == 0) {
            Toast.makeText(this, "Data Cleared", Toast.LENGTH_SHORT).show();
        } else {
            while (cursor.moveToNext()) {
                rowIds.add(cursor.getString(0));
                tankVolumes.add(cursor.getString(1));
                densities.add(cursor.getString(2));
                dateTimes.add(cursor.getString(3));
                fuelTypes.add(cursor.getString(4));
                tankNumbers.add(cursor.getString(5));
                productDips.add(cursor.getString(6));
                waterDips.add(cursor.getString(7));
            }
            // One notify after the loop redraws every appended row at once.
            adapter.notifyDataSetChanged();
        }
        cursor.close();
        dbHelper.close();
    }

    /**
     * Pro status is checked again because this is also reached from onActivityResult and
     * onRequestPermissionsResult. For other users the load is asynchronous and no PDF is created
     * here, so what happens next is up to InterstitialLoadListener.
     */
    public void requestRewardedAd() {
        if (AdManager.isProUser(this)) {
            Log.d("DipRecords", "Pro user detected when trying to load rewarded ad, proceeding directly");
            createPdf();
            return;
        }
        // The toast appears before the asynchronous load starts, since the result arrives later
        // through the listener.
        Toast.makeText(this, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder(12);
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest(adRequestBuilder),
                new InterstitialLoadListener(this, 1));
    }

    /**
     * Builds the whole PDF in one pass: metadata, a title, a generated-on line, a seven-column
     * table with one header row and one body row per database row, and a footer note. The document
     * and the stream are then closed before the file is shared. A PdfDocumentException or
     * IOException is printed and shown in a toast; the finally block closes the stream on every
     * path.
     */
    public void createPdf() {
        Bundle bundle = AnalyticsLogger.createBundle("DwnClickDip", "DwnClickDip");

        analytics.logEvent("DwnClickDip", bundle);
        // Create a PageArea instance for PDF generation
        PageArea doc;
        doc = new PageArea();

        FileOutputStream fos = null;
        try {
            // Generate a timestamped file name
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String timestamp = sdf.format(new Date());
            String fileName = "Dip_Records_" + timestamp + ".pdf";

            // Get the app's files directory and create a subdirectory for records
            File newdir = new File(getFilesDir(), "DipRecords");
            if (!newdir.exists()) {
                // The result of mkdirs is not checked; if the directory cannot be made, opening
                // the stream below fails with an IOException that the catch block reports.
                newdir.mkdirs();
            }
            File file = new File(newdir, fileName);

            fos = new FileOutputStream(file);
            // The authority is the package name plus ".fileprovider" and has to match a
            // FileProvider registered under that name.
            Uri filePath = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileprovider", file);

            // Initialize PDF writer and renderer
            PdfPageContext pdfWriter = PdfPageContext.getInstance(doc, fos);
            doc.setMargins(36, 36, 54, 54);
            pdfWriter.setPageEvent(new ChartPageRenderer(1));
            doc.open();

            // Set PDF metadata
            try {
                // Each metadata entry wraps the checked PdfDocumentException in a
                // PdfRuntimeException. The outer catch does not list that type, so a metadata
                // failure leaves createPdf as an unchecked exception.
                doc.add(new DocumentMeta("Dip Records", 1));
            } catch (PdfDocumentException e) {
                throw new PdfRuntimeException(e);
            }
            try {
                doc.add(new DocumentMeta("Fuel Dip Measurement Records", 2));
            } catch (PdfDocumentException e) {
                throw new PdfRuntimeException(e);
            }
            try {
                doc.add(new DocumentMeta("dip, fuel, measurements", 3));
            } catch (PdfDocumentException e) {
                throw new PdfRuntimeException(e);
            }
            try {
                doc.add(new DocumentMeta("Fuel Density & Dip Calculator App", 7));
            } catch (PdfDocumentException e) {
                throw new PdfRuntimeException(e);
            }
            try {
                doc.add(new DocumentMeta("Fuel Density & Dip Calculator App", 4));
            } catch (PdfDocumentException e) {
                throw new PdfRuntimeException(e);
            }

            // Add the title
            TextStyle titleStyle = new TextStyle(2, 24,
                    1, new Color(0, 90, 170));
            PdfParagraph titleParagraph = new PdfParagraph("Dip Records", titleStyle);
            titleParagraph.alignment = 1;
            titleParagraph.spacingAfter = 10;
            doc.add(titleParagraph);

            // Add subtitle with current timestamp
            TextStyle dateStyle = new TextStyle(2, 10,
                    2, null);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM yyyy 'at' hh:mm a", Locale.getDefault());
            PdfParagraph dateParagraph = new PdfParagraph("Generated on: " + displayFormat.format(new Date()), dateStyle);
            dateParagraph.alignment = 1;
            dateParagraph.spacingAfter = 20;
            doc.add(dateParagraph);

            // Create a table with 7 columns for the record data
            PdfTable table = new PdfTable(7);
            table.widthPercentage = 100; // Use full width

            // Set column widths; DATE AND TIME is wider, others are moderate.
            float[] columnWidths = {3f, 1.5f, 1.5f, 1.5f, 1.5f, 1.2f, 1.2f};
            table.setWidths(columnWidths);

            // Define header style and background color

            TextStyle headerStyle = new TextStyle(2, 12,
                    1, Color.WHITE);
            Color headerBgColor = new Color(0, 90, 170);

            // Add header cells to the table
            addCell(table, "DATE AND TIME", headerStyle, headerBgColor);
            addCell(table, "VOLUME", headerStyle, headerBgColor);
            addCell(table, "OUTPUT", headerStyle, headerBgColor);
            addCell(table, "FUEL TYPE", headerStyle, headerBgColor);
            addCell(table, "TANK NO", headerStyle, headerBgColor);
            addCell(table, "PRODUCT DIP", headerStyle, headerBgColor);
            addCell(table, "WATER DIP", headerStyle, headerBgColor);

            // Define alternating row colors and a base text style for body rows.
            TextStyle rowTextStyle = new TextStyle(2, 10,
                    0, null);
            Color oddRowColor = Color.WHITE;
            Color evenRowColor = new Color(240, 240, 250);
            // Counts body rows only, so the header does not shift the colour pattern.
            int rowIndex = 0;

            // Fetch records from SQLite database
            DipDatabaseHelper dbHelper = new DipDatabaseHelper(this, 1);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("Select * from vout", null);

            // Process each record row in the database
            if (cursor.moveToFirst()) {
                do {
                    // Alternate row background colors
                    Color rowBgColor = (rowIndex % 2 == 0) ? oddRowColor : evenRowColor;

                    // Pull data from the cursor; missing columns read as "N/A".
                    int dateIndex = cursor.getColumnIndex("dnt");
                    int volumeIndex = cursor.getColumnIndex("vout");
                    int outputIndex = cursor.getColumnIndex("name");
                    int fuelTypeIndex = cursor.getColumnIndex("fuel");
                    int tankNoIndex = cursor.getColumnIndex("tank");
                    int productDipIndex = cursor.getColumnIndex("pdip");
                    int waterDipIndex = cursor.getColumnIndex("water");
                    String date = dateIndex != -1 ? cursor.getString(dateIndex) : "N/A";
                    String volume = volumeIndex != -1 ? cursor.getString(volumeIndex) : "N/A";
                    String output = outputIndex != -1 ? cursor.getString(outputIndex) : "N/A";
                    String fuelType = fuelTypeIndex != -1 ? cursor.getString(fuelTypeIndex) : "N/A";
                    String tankNo = tankNoIndex != -1 ? cursor.getString(tankNoIndex) : "N/A";
                    String productDip = productDipIndex != -1 ? cursor.getString(productDipIndex) : "N/A";
                    String waterDip = waterDipIndex != -1 ? cursor.getString(waterDipIndex) : "N/A";

                    // Add data cells to the PDF table with the appropriate background color.
                    addCompactCell(table, date, rowTextStyle, rowBgColor);
                    addCompactCell(table, volume, rowTextStyle, rowBgColor);
                    addCompactCell(table, output, rowTextStyle, rowBgColor);
                    addCompactCell(table, fuelType, rowTextStyle, rowBgColor);
                    addCompactCell(table, tankNo, rowTextStyle, rowBgColor);
                    addCompactCell(table, productDip, rowTextStyle, rowBgColor);
                    addCompactCell(table, waterDip, rowTextStyle, rowBgColor);

                    rowIndex++;
                } while (cursor.moveToNext());
            }

            // Clean up database resources
            cursor.close();
            dbHelper.close();

            // Add the table to the PDF document
            doc.add(table);

            // Add a footer note
            TextStyle noteStyle = new TextStyle(2, 10,
                    2, null);
            PdfParagraph noteParagraph = new PdfParagraph("Note: This is an official record of dip measurements. "
                    + "Please keep this document for your records.", noteStyle);
            noteParagraph.spacingBefore = 20f;
            noteParagraph.alignment = 1;
            doc.add(noteParagraph);

            // Close the document and stream
            doc.close();
            fos.close();

            Toast.makeText(getApplicationContext(), "PDF created and saved as " + fileName, Toast.LENGTH_SHORT).show();

            // Create and launch an intent to share/view the PDF
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            if (filePath != null) {
                intent.putExtra(Intent.EXTRA_STREAM, filePath);
                // The read grant lets the app chosen in the chooser open the private content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share PDF"));
            } else {
                Toast.makeText(getApplicationContext(), "Error creating PDF URI", Toast.LENGTH_SHORT).show();
            }
        } catch (PdfDocumentException | IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    "Error creating PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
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

    // Adds a standard cell to the table.
    public static void addCell(PdfTable table, String text, TextStyle style, Color bgColor) {
        PdfTableCell cell = new PdfTableCell(new TextChunk(text, style));
        cell.backgroundColor = bgColor;
        cell.column.alignment = 1;
        cell.applyLayout();
        cell.paddingBottom = 8;
        cell.paddingTop = 8;
        cell.paddingLeft = 8;
        cell.paddingRight = 8;
        table.addCell(cell);
    }

    // Adds a compact cell (space efficient) to the table.
    public static void addCompactCell(PdfTable table, String text, TextStyle style, Color bgColor) {
        // A null value, such as a SQL NULL, becomes an empty cell rather than being passed to
        // TextChunk.
        if (text == null) text = "";
        PdfTableCell cell = new PdfTableCell(new TextChunk(text, style));
        cell.backgroundColor = bgColor;
        cell.column.alignment = 1;
        cell.applyLayout();
        // Use reduced padding to make the row more compact
        cell.paddingBottom = 6;
        cell.paddingTop = 6;
        cell.paddingLeft = 6;
        cell.paddingRight = 6;
        table.addCell(cell);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AdManager.isProUser(this)) {
            createPdf();
        } else {
            // Request a rewarded ad
            requestRewardedAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AdManager.isProUser(this)) {
            createPdf();
        } else {
            // Request a rewarded ad
            requestRewardedAd();
        }
    }

}
