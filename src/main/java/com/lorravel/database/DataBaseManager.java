/*
 * Keeps two SQLite tables in one database file. checked_apps gets a row for each app checked to
 * hide, and rows are deleted by label. position_flags holds a flag per list position, updated by
 * package. Every read returns one column as a list of strings. Checked rows come back in rowid
 * order and flags come back in position order. The package and label lists come from separate
 * queries with the same order, so index i matches in both if nothing is written between the two
 * calls.
 */
package com.lorravel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the apps checked to hide, and a "true" or "false" flag for each list position.
 */
public class DataBaseManager extends SQLiteOpenHelper {
    private static final String CHECKED = "checked_apps";
    private static final String FLAGS = "position_flags";

    public DataBaseManager(Context context) {
        // Version 1 with the default cursor factory; onUpgrade is empty, so raising this number
        // would keep the old tables unchanged.
        super(context, "lorravel.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CHECKED + " (position TEXT, package TEXT, label TEXT)");
        // An INTEGER position sorts numerically, so flag 10 comes after flag 9.
        db.execSQL("CREATE TABLE " + FLAGS + " (position INTEGER, flag TEXT, package TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertCheckedApp(String position, String packageName, String label) {
        insert(CHECKED, position, packageName, "label", label);
    }

    /**
     * Deletes the checked apps with this label.
     */
    public void deleteByLabel(String label) {
        // Removes every row with this label, so two checked apps that share a label both go.
        getWritableDatabase().delete(CHECKED, "label = ?", new String[]{label});
    }

    public List<String> getPackageNameFromDbchecked() {
        // rowid order follows insertion order, the order in which apps were checked.
        return column(CHECKED, "package", "rowid");
    }

    public List<String> getLabelFromDbchecked() {
        return column(CHECKED, "label", "rowid");
    }

    public void insertFlag(String position, String flag, String packageName) {
        insert(FLAGS, position, packageName, "flag", flag);
    }

    public void updateFlag(String packageName, String flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        // Changes every flag row with this package; if no row has it, nothing is written and no
        // row is added.
        getWritableDatabase().update(FLAGS, values, "package = ?", new String[]{packageName});
    }

    public List<String> getFlags() {
        return column(FLAGS, "flag", "position");
    }

    private void insert(String table, String position, String packageName, String column, String value) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("package", packageName);
        values.put(column, value);
        // Shared by both tables: the extra column is label or flag. Because position_flags
        // declares position INTEGER, SQLite stores numeric text such as "10" as the number 10.
        getWritableDatabase().insert(table, null, values);
    }

    private List<String> column(String table, String column, String orderBy) {
        List<String> values = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            // Index 0 is the only column the query selects.
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}
