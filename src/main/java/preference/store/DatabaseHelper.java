/*
 * Opens the SQLite file that holds every stored preference as a single table of KEY, VALUE and
 * MODULE text. The schema is at version 1, and upgrades only log. Passing null as the factory uses
 * the default cursor factory.
 */
package preference.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import vx.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {


    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("create database.");
        // UNIQUE (MODULE, KEY) lets SqliteStorage.insert, which uses replace, overwrite an
        // existing pair instead of adding a second row.
        db.execSQL("CREATE TABLE " + "preference" + " ( " +
                "_id INTEGER PRIMARY KEY, " +
                "KEY TEXT NOT NULL, " +
                "VALUE TEXT, " +
                "MODULE TEXT, " +
                "UNIQUE (MODULE, KEY));");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("upgrade database.");

    }

    public DatabaseHelper(Context context, String name){

        super(context, name, null, 1);

    }



}
