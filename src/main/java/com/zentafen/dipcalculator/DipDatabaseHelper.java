package com.zentafen.dipcalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one of the two reading databases, chosen by kind: 1 the dip readings, 2 the density
 * readings. Both keep their rows in a table named vout. The record screens read its columns by
 * position, so the column order below must not change.
 */
public final class DipDatabaseHelper extends SQLiteOpenHelper {
    public final int kind;

    public DipDatabaseHelper(Context context, int kind) {
        super(context, kind == 1 ? "dip_records.db" : "density_records.db", null, 1);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        switch (kind) {
            case 1:
                // DipRecords reads id, name, vout, dnt, fuel, tank, pdip, water as columns 0 to 7.
                db.execSQL("CREATE TABLE vout (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, vout TEXT, "
                        + "dnt TEXT, fuel TEXT, tank TEXT, pdip TEXT, water TEXT)");
                break;
            default:
                // DensityRecords reads dnt, density, fueltype, tempr, hydinp, tankno as columns 1 to 6.
                db.execSQL("CREATE TABLE vout (id INTEGER PRIMARY KEY AUTOINCREMENT, dnt TEXT, density TEXT, "
                        + "fueltype TEXT, tempr TEXT, hydinp TEXT, tankno TEXT)");
                break;
        }
    }

    /** Version 1 is the only version, so an upgrade starts the table afresh. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS vout");
        onCreate(db);
    }
}
