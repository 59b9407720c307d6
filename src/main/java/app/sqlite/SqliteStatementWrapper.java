/*
 * Implements SqliteStatement by passing every call straight to a wrapped Android SQLiteStatement.
 * SqliteDatabase.compileStatement creates one of these for each compiled SQL string.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

public class SqliteStatementWrapper implements SqliteStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindLong(int index, long value) {
        this.statement.bindLong(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        this.statement.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        this.statement.clearBindings();
    }

    @Override
    public void close() {
        this.statement.close();
    }

    @Override
    public void execute() {
        this.statement.execute();
    }

    @Override
    public long executeInsert() {
        return this.statement.executeInsert();
    }

    @Override
    public Object getStatement() {
        // Returns the platform statement itself, so code holding only the interface can still
        // reach the Android object.
        return this.statement;
    }

    @Override
    public long simpleQueryForLong() {
        return this.statement.simpleQueryForLong();
    }
}
