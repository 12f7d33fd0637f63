/*
 * Keeps the server's labels in one SQLite table. addContact appends a row per call with no
 * duplicate check. getAllContacts lists the rows in id order, getLabel looks one up, and
 * deleteTable empties the table. Since rows are only appended, a key stored twice for a language
 * keeps both rows, and getLabel answers with the newer one by ordering on id descending. A schema
 * version change drops the table together with every stored label.
 */
package com.bradetia.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradetia.pojo.Labels;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite table of the screen labels sent by the server: one row per language code and English
 * label key, with the text to show. IOUtils.setLabels reads it.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "labelsManager";
    private static final String TABLE_LABELS = "labels";

    private static final String KEY_ID = "id";
    private static final String KEY_LANGUAGE_CODE = "language_code";
    private static final String KEY_LABEL_ID = "label_id";
    private static final String KEY_LABEL_NAME = "label_name";

    // Only stores the context: activities build this in a field initialiser.
    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT a later insert always gets a larger id than any earlier row, which
        // getLabel's "id DESC" ordering relies on to find the newest text.
        db.execSQL("CREATE TABLE " + TABLE_LABELS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_LANGUAGE_CODE + " TEXT, " + KEY_LABEL_ID + " TEXT, " + KEY_LABEL_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABELS);
        onCreate(db);
    }

    public void addContact(Labels labels) {
        ContentValues values = new ContentValues();
        values.put(KEY_LANGUAGE_CODE, labels.getLanguage_code());
        values.put(KEY_LABEL_ID, labels.getLabel_id());
        values.put(KEY_LABEL_NAME, labels.getLabel_name());
        // Gets the database on each call; SQLiteOpenHelper creates the file and runs onCreate on
        // first use.
        getWritableDatabase().insert(TABLE_LABELS, null, values);
    }

    public List<Labels> getAllContacts() {
        List<Labels> labelsList = new ArrayList<Labels>();
        // Reads the three columns in this order; the indexes 0 to 2 below depend on it.
        Cursor cursor = getReadableDatabase().query(TABLE_LABELS,
                new String[]{KEY_LANGUAGE_CODE, KEY_LABEL_ID, KEY_LABEL_NAME}, null, null, null, null, KEY_ID);
        try {
            while (cursor.moveToNext()) {
                labelsList.add(new Labels(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return labelsList;
    }

    /** The text of a label key in a language, or null when the table has none. */
    public String getLabel(String labelId, String languageCode) {
        Cursor cursor = getReadableDatabase().query(TABLE_LABELS, new String[]{KEY_LABEL_NAME},
                KEY_LABEL_ID + " = ? AND " + KEY_LANGUAGE_CODE + " = ?", new String[]{labelId, languageCode},
                null, null, KEY_ID + " DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteTable() {
        // Removes every row but keeps the table; with AUTOINCREMENT, new ids go on from the
        // highest one used before.
        getWritableDatabase().delete(TABLE_LABELS, null, null);
    }
}
