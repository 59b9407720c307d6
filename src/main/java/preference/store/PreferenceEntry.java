/*
 * Converts a preference row between ContentValues, Cursor and a plain object, so the DAOs and
 * agents can pass rows around in each of those forms. Null module values become the global module
 * marker when written out, and reads return the stored string unchanged.
 */
package preference.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PreferenceEntry {

    public static final String[] COLUMNS = new String[]{"KEY", "VALUE", "MODULE"};

    public String key;
    public String value;
    public String module;

    /**
     * Returns null unless KEY and MODULE are both non-empty; VALUE may be absent or null. For
     * example, {KEY=a, VALUE=1} with no MODULE yields null.
     */
    public static PreferenceEntry fromContentValues(ContentValues values) {
        if (values == null || values.size() == 0) {
            return null;
        }

        PreferenceEntry entry = new PreferenceEntry();
        entry.key = (String) values.get("KEY");
        if (entry.key == null || entry.key.length() == 0) {
            return null;
        }

        entry.module = (String) values.get("MODULE");
        entry.value = (String) values.get("VALUE");

        if (TextUtils.isEmpty(entry.key) || TextUtils.isEmpty(entry.module)) {
            return null;
        }

        return entry;
    }

    /**
     * Reads only the first row and closes the cursor in every case, so the caller must not reuse
     * it. Returns null when there are no rows, and leaves a field null when its column is missing.
     */
    public static PreferenceEntry fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();

            PreferenceEntry entry = new PreferenceEntry();

            int index = cursor.getColumnIndex("KEY");
            if (index >= 0) {
                entry.key = cursor.getString(index);
            }

            index = cursor.getColumnIndex("MODULE");
            if (index >= 0) {
                entry.module = cursor.getString(index);
            }

            index = cursor.getColumnIndex("VALUE");
            if (index >= 0) {
                entry.value = cursor.getString(index);
            }


            return entry;
        } finally {
            // Closing here also covers the early return and any exception while reading.
            cursor.close();
        }
    }

    /**
     * Same per-row mapping as fromCursor, over every row. It returns null, not an empty list, when
     * the cursor has no rows, and it always closes the cursor.
     */
    public static List<PreferenceEntry> listFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.getCount() == 0) {
                return null;
            }

            List<PreferenceEntry> list = new ArrayList<PreferenceEntry>(cursor.getCount());

            // The do/while depends on getCount being above zero, so moveToFirst is known to land
            // on a row.
            cursor.moveToFirst();
            do {
                PreferenceEntry entry = new PreferenceEntry();

                int index = cursor.getColumnIndex("KEY");
                if (index >= 0) {
                    entry.key = cursor.getString(index);
                }

                index = cursor.getColumnIndex("MODULE");
                if (index >= 0) {
                    entry.module = cursor.getString(index);
                }

                index = cursor.getColumnIndex("VALUE");
                if (index >= 0) {
                    entry.value = cursor.getString(index);
                }
                list.add(entry);

            } while (cursor.moveToNext());

            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * Row order follows the collection's iteration order, with columns in COLUMNS order.
     */
    public static Cursor toCursorList(Collection<PreferenceEntry> list) {
        if (list == null) {
            return null;
        }

        MatrixCursor cursor = new MatrixCursor(COLUMNS, list.size());

        for (PreferenceEntry entry : list) {

            // Values go in the same order as COLUMNS, so KEY, VALUE, MODULE line up with the
            // column names.
            cursor.addRow(new String[]{entry.key, entry.value, entry.module});

        }

        return cursor;
    }

    public Cursor toCursor() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS, 1);

        cursor.addRow(new String[]{key, value, module});

        return cursor;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues(3);

        values.put("KEY", key);
        // entries without a module are stored under the global module marker
        values.put("MODULE", module == null ? "_@G_" : module);
        values.put("VALUE", value);

        return values;
    }
}
