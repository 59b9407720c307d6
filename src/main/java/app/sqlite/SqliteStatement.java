/*
 * Interface for a compiled SQL statement, so callers can bind, run and close it without the
 * platform type.
 */
package app.sqlite;

public interface SqliteStatement {
    void bindLong(int index, long value);

    void bindString(int index, String value);

    void clearBindings();

    void close();

    void execute();

    long executeInsert();

    Object getStatement();

    long simpleQueryForLong();
}
