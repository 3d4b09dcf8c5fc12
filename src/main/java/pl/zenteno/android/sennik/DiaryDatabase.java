/*
 * Wraps the SQLite file sennik.db for a dream dictionary (table sennik: sen, opis) and a diary of
 * dated entries (table dziennik: id, sen, komentarz, data). open() must be called before any other
 * method, because it creates the helper and sets the database field that every query and write
 * uses. Diary reads join each entry to its dictionary row by sen, and searches upper-case the
 * user's text into a LIKE prefix pattern. Names are upper-cased on insert, so the two sides use
 * the same case. Each read method drains its cursor into a list and closes the cursor before
 * returning.
 */
package pl.zenteno.android.sennik;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class DiaryDatabase  {

    private static final String TABLE_DZIENNIK = "dziennik";
    private static final String TABLE_SENNIK = "sennik";
    /**
     * The inner join drops diary rows whose sen has no match in sennik. Rows are ordered by data
     * as stored text, then by name under the localized collation, then by the newest id first.
     */
    private static final String SQL_FULL_DIARY = "SELECT s.sen, s.opis, d.id, d.komentarz, d.data FROM sennik s INNER JOIN dziennik d ON s.sen = d.sen ORDER by d.data asc, s.sen COLLATE LOCALIZED asc, d.id desc  ";
    private static final String SQL_FULL_SEN = "SELECT sen, opis FROM sennik ORDER BY sen COLLATE LOCALIZED ";
    /**
     * Null until open() runs, so calling any query or write method before open() throws
     * NullPointerException.
     */
    public SQLiteDatabase database;
    public Context context;
    /**
     * Created anew on each open(); close() depends on it, so close() also requires a prior open().
     */
    public DatabaseOpenHelper openHelper;

    public DiaryDatabase(Context context) {
        this.context = context;
        AppLogger.debug("DatabaseHandler->", "DatabaseHandler");
    }

    public DiaryDatabase open() {
        AppLogger.debug("DatabaseHandler->", "open");
        openHelper = new DatabaseOpenHelper(context,"sennik.db", null, 2);
        try {
            database = openHelper.getWritableDatabase();
        } catch(SQLException error){
            AppLogger.error("DatabaseHandler->",  "DatabaseHandler error: " + error.toString());
            database = openHelper.getReadableDatabase();
        }
        return this;
    }

    public void close() {
        openHelper.close();
    }

    @SuppressLint("DefaultLocale")
    public void insertEntry(String senName, String comment, String date) {
        ContentValues values = new ContentValues();
        // Trimming and upper-casing here matches the upper-cased patterns in the search methods
        // and the join on s.sen = d.sen; for example " kot " is stored as "KOT".
        values.put("sen", senName.trim().toUpperCase());
        values.put("komentarz", comment);
        values.put("data", date);
        database.insert(TABLE_DZIENNIK, null, values);
    }

    public boolean deleteEntry(int id) {
        // The id is an int, so concatenating it into the clause needs no quoting. The result is
        // true only when at least one row was removed; an unknown id gives false.
        return database.delete(TABLE_DZIENNIK, "id=" + id, null) > 0;
    }

    @SuppressLint("DefaultLocale")
    public boolean updateComment(int id, String comment) {
        ContentValues values = new ContentValues();
        values.put("komentarz", comment);
        // Same rule as deleteEntry: false when no row has this id.
        return database.update(TABLE_DZIENNIK, values, "id=" + id, null) > 0;
    }


    public List<DiaryEntry> getDiaryEntries() {
        List<DiaryEntry> list = new ArrayList<>();
        Cursor c = database.rawQuery(SQL_FULL_DIARY, null);
        while (c.moveToNext()) {
            SenEntry senEntry = new SenEntry(c.getString(0), c.getString(1));
            // Column indexes follow the SELECT list: 0 sen, 1 opis, 2 id, 3 komentarz, 4 data.
            DiaryEntry entry = new DiaryEntry(c.getInt(2), senEntry, c.getString(3), c.getString(4));
            list.add(entry);
            AppLogger.debug("DatabaseHandler->", "getAllDiary: " + entry.toString());
        }
        c.close();
        return list;
    }


    public List<SenEntry> getDreams() {
        List<SenEntry> list = new ArrayList<>();
        Cursor c = database.rawQuery(SQL_FULL_SEN, null);
        while (c.moveToNext()) {
            SenEntry entry = new SenEntry(c.getString(0), c.getString(1));
            list.add(entry);
        }
        c.close();
        return list;
    }

    public List<SenEntry> searchDreams(String senName) {
        List<SenEntry> list = new ArrayList<>();
        String query = "SELECT sen, opis FROM " + TABLE_SENNIK + " WHERE sen like ? ORDER BY sen COLLATE LOCALIZED ";
        // The input becomes a prefix pattern, so "ko" becomes "KO%", and an empty string becomes
        // "%", which matches every row. Any % or _ the user types acts as a wildcard.
        Cursor c = database.rawQuery(query, new String[] {senName.toUpperCase() + "%"});
        while (c.moveToNext()) {
            SenEntry entry = new SenEntry(c.getString(0), c.getString(1));
            list.add(entry);
        }
        c.close();
        return list;
    }

    public List<DiaryEntry> searchDiary(String senName) {
        List<DiaryEntry> list = new ArrayList<>();
        String query = "SELECT s.sen, s.opis, d.id, d.komentarz, d.data FROM "
                + TABLE_SENNIK + " s INNER JOIN " + TABLE_DZIENNIK
                + " d ON s.sen = d.sen WHERE d.sen like ? or d.data like ?"
                + " ORDER by d.data asc, s.sen COLLATE LOCALIZED asc, d.id desc  ";
        // The same pattern is bound to both placeholders, so a row matches when either its name or
        // its data text starts with the input; upper-casing leaves digits unchanged, so a date
        // prefix still matches.
        String pattern = senName.toUpperCase() + "%";
        Cursor c = database.rawQuery(query, new String[] {pattern, pattern});
        while (c.moveToNext()) {
            SenEntry senEntry = new SenEntry(c.getString(0), c.getString(1));
            DiaryEntry entry = new DiaryEntry(c.getInt(2), senEntry, c.getString(3), c.getString(4));
            list.add(entry);
        }
        c.close();
        return list;
    }
}
