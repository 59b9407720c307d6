/*
 * Registers NoteProvider under a test authority with Robolectric before each test and reaches it
 * through DBProvider, which maps Note entities to rows of the note table. The tests cover insert,
 * query, update and delete by entity, and switching databases with resetDatabase. They also roll
 * back a delete-then-insert batch whose delete names a missing column, run the same batch in a
 * multi-database provider addressed by database name, and use an XMLBuilder that creates tables
 * from an SQL file for a DBOpenHelper.
 */
package com.taobao.steelorm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The ORM: entities go through DBProvider, the content resolver and AbsContentProvider into SQLite. */
@RunWith(RobolectricTestRunner.class)
public class SteelOrmProviderTest {
    /**
     * setUp's ProviderInfo and DaoOptions.AUTHORITY both use this value, so the resolver routes
     * DBProvider's calls to NoteProvider.
     */
    static final String AUTHORITY = "com.alibaba.icbu.app.aliexpress.seller.test.orm";

    /**
     * The table and column names must match NoteProvider's CREATE TABLE. _id is the key; it is
     * left null on insert so SQLite assigns it.
     */
    @Table("note")
    public static class Note {
        @Column(value = "_id", primaryKey = true)
        private Long id;
        @Column("title")
        private String title;
        /**
         * A boolean field kept in an INTEGER column; the first test reads it back as true.
         */
        @Column("read")
        private boolean read;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public boolean isRead() { return read; }
        public void setRead(boolean read) { this.read = read; }
    }

    public static class NoteProvider extends AbsContentProvider {
        @Override
        public DaoOptions getDaoOptions() {
            // The no-argument form passes "notes.db", so the default database and any named one
            // share one schema.
            return getDaoOptions("notes.db");
        }

        @Override
        public DaoOptions getDaoOptions(String name) {
            DaoOptions options = new DaoOptions();
            options.AUTHORITY = AUTHORITY;
            options.DB_NAME = name;
            // Version 1 with an empty upgrade, so no migration runs.
            options.VERSION = 1;
            options.DB_BUILDER = new IDataBaseBuilder() {
                @Override
                public void create(SQLiteDatabase db) {
                    // The builder makes the note table when a database is first created, so each
                    // database named through getDaoOptions starts with an empty note table.
                    db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, read INTEGER)");
                }

                @Override
                public void upgrade(SQLiteDatabase db, int from, int to) {
                }
            };
            return options;
        }
    }

    static final String MULTI_AUTHORITY = AUTHORITY + ".multi";

    public static class MultiNoteProvider extends AbsMultiContentProvider {
        @Override
        public DaoOptions getDaoOptions() {
            // Reuses NoteProvider's options and changes only the authority, giving the multi
            // provider the same schema under its own name.
            DaoOptions options = new NoteProvider().getDaoOptions();
            options.AUTHORITY = MULTI_AUTHORITY;
            return options;
        }
    }

    private DBProvider provider;

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        // The provider must be created under AUTHORITY before DBProvider calls it, or the resolver
        // has nothing to route to.
        Robolectric.buildContentProvider(NoteProvider.class).create(info);
        Context context = RuntimeEnvironment.getApplication();
        provider = new DBProvider(context, AUTHORITY);
    }

    @Test
    public void insertQueryUpdateDeleteAndReset() {
        Note note = new Note();
        note.setTitle("first");
        note.setRead(true);
        // insert returns the new row's id, which is positive for an autoincrement key.
        int id = provider.insert(note);
        assertTrue(id > 0);

        List<Note> notes = provider.queryForList(Note.class, "title = ?", new String[]{"first"}, null);
        assertEquals(1, notes.size());
        assertEquals(id, notes.get(0).getId().intValue());
        assertTrue(notes.get(0).isRead());

        Note changed = notes.get(0);
        changed.setTitle("second");
        // updateByEntity writes the entity's columns to the rows matching the where clause and
        // returns how many changed: one here.
        assertEquals(1, provider.updateByEntity(changed, "_id = ?", new String[]{String.valueOf(id)}));
        assertEquals("second", provider.queryForObject(Note.class, "_id = ?", new String[]{String.valueOf(id)}).getTitle());

        assertEquals(1, provider.delete(Note.class, "_id = ?", new String[]{String.valueOf(id)}));
        assertNull(provider.queryForObject(Note.class, "_id = ?", new String[]{String.valueOf(id)}));

        // A reset switches the provider to another database, which starts empty.
        note.setId(null);
        // Clearing the id first lets this insert add a fresh row to notes.db before the switch.
        provider.insert(note);
        provider.resetDatabase("other.db");
        assertEquals(0, provider.queryForList(Note.class, null, null, null).size());
    }

    @Test
    public void aFailedDeleteRollsItsBatchBack() {
        Note note = new Note();
        note.setTitle("first");
        // The delete names a column the table lacks, so it fails; the batch returns 0 and its
        // insert is undone, as the empty query below shows.
        assertEquals(0, provider.deleteInsertTx(Note.class, note, "no_such_column = ?", new String[]{"x"}).intValue());
        assertEquals(0, provider.queryForList(Note.class, null, null, null).size());
    }

    @Test
    public void aFailedDeleteRollsItsBatchBackInAMultiDatabaseProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MULTI_AUTHORITY;
        // The multi provider is registered only in this test, under its own authority.
        Robolectric.buildContentProvider(MultiNoteProvider.class).create(info);
        DataBaseProvider multi = new DataBaseProvider(RuntimeEnvironment.getApplication(), MULTI_AUTHORITY);
        Note note = new Note();
        note.setTitle("first");
        // The database name is passed on each call, so "shop.db" is built from the multi
        // provider's options when first used.
        assertEquals(0, multi.deleteInsertTx("shop.db", Note.class, note, "no_such_column = ?", new String[]{"x"}).intValue());
        // The multi provider's queryForList takes the database name first and one more argument
        // than DBProvider's.
        assertEquals(0, multi.queryForList("shop.db", Note.class, null, null, null, null).size());
    }

    @Test
    public void xmlBuilderCreatesTheTablesOfItsSqlFile() {
        Context context = RuntimeEnvironment.getApplication();
        XMLBuilder builder = new XMLBuilder(context);
        // Names the SQL file the builder takes its table statements from.
        builder.setCreateTableFile("QAP_CreateSQL.xml");
        DBOpenHelper helper = new DBOpenHelper(context, "xml.db", 1);
        helper.setDataBaseBuilder(builder);

        // getWritableDatabase creates xml.db and runs the builder. Querying PLUGIN succeeds only
        // if the file made that table, and the new table is empty.
        Cursor cursor = helper.getWritableDatabase().query("PLUGIN", null, null, null, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
