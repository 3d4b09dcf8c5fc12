/*
 * Runs when the database is first opened. onCreate makes both tables, then reads the asset line by
 * line into the dream book through one compiled INSERT, whose bindings are replaced on every line.
 * A read error is logged and ends the fill, which leaves the rows inserted so far in place.
 */
package pl.zenteno.android.sennik;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Creates the dream book (sennik) and the diary (dziennik) and fills the dream book from the
 * asset sennik.txt: one dream a line, "NAME|meaning", letter headers with no meaning.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Kept so that onCreate can reach the assets.
     */
    public final Context context;

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sennik (sen TEXT PRIMARY KEY, opis TEXT)");
        db.execSQL("CREATE TABLE dziennik (id INTEGER PRIMARY KEY AUTOINCREMENT, sen TEXT, komentarz TEXT, data TEXT)");
        SQLiteStatement insert = db.compileStatement("INSERT INTO sennik (sen, opis) VALUES (?, ?)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("sennik.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 keeps any later "|" in the meaning, so "NAME|a|b" gives "NAME"
                // and "a|b". A header line "A" gives a single part and is stored with an empty
                // meaning.
                String[] parts = line.split("\\|", 2);
                insert.bindString(1, parts[0]);
                insert.bindString(2, parts.length > 1 ? parts[1] : "");
                insert.executeInsert();
            }
        } catch (IOException e) {
            AppLogger.error("DatabaseOpenHelper->", "sennik.txt error: " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
