/*
 * Adapts an Android SQLiteDatabase to the AiCustomerViewModel interface by forwarding every call
 * unchanged to the wrapped database. compileStatement is the one method that adds anything: it
 * wraps the compiled platform statement so callers receive the SqliteStatement interface.
 * getDatabase returns the raw platform object for callers that need it directly.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SqliteDatabase implements AiCustomerViewModel {
    public final SQLiteDatabase database;

    public SqliteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void beginTransaction() {
        this.database.beginTransaction();
    }

    @Override
    public SqliteStatement compileStatement(String str) {
        // A new wrapper is made on every call, each owning its own compiled statement that the
        // caller must close.
        return new SqliteStatementWrapper(this.database.compileStatement(str));
    }

    @Override
    public void endTransaction() {
        this.database.endTransaction();
    }

    @Override
    public void execSQL(String str) throws SQLException {
        this.database.execSQL(str);
    }

    @Override
    public Object getDatabase() {
        return this.database;
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return this.database.isDbLockedByCurrentThread();
    }

    @Override
    public Cursor rawQuery(String str, String[] strArr) {
        return this.database.rawQuery(str, strArr);
    }

    @Override
    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    @Override
    public void execSQL(String str, Object[] objArr) throws SQLException {
        this.database.execSQL(str, objArr);
    }
}
