package preference.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory copy of the preference table that PrivateAgent answers reads from: entries by
 * module and key. A selection is "COLUMN=?" terms joined by "and", over KEY, VALUE and MODULE, as
 * the DAOs write it; a null selection takes every entry.
 */
public class GlobalContext implements Storage {

    private final Map<String, PreferenceEntry> entries = new LinkedHashMap<>();

    private static String id(String module, String key) {
        return module + '\u0000' + key;
    }

    public synchronized void load(List<PreferenceEntry> list) {
        if (list == null) {
            return;
        }
        for (PreferenceEntry entry : list) {
            entries.put(id(entry.module, entry.key), entry);
        }
    }

    private static String column(PreferenceEntry entry, String name) {
        switch (name.trim().toUpperCase()) {
            case "KEY":
                return entry.key;
            case "VALUE":
                return entry.value;
            case "MODULE":
                return entry.module;
            default:
                throw new IllegalArgumentException("unknown column " + name);
        }
    }

    private static boolean matches(PreferenceEntry entry, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        String[] terms = selection.split("(?i)\\s+and\\s+");
        for (int i = 0; i < terms.length; i++) {
            String name = terms[i].split("=")[0];
            String arg = args != null && i < args.length ? args[i] : null;
            String value = column(entry, name);
            if (value == null ? arg != null : !value.equals(arg)) {
                return false;
            }
        }
        return true;
    }

    private List<PreferenceEntry> select(String selection, String[] args) {
        List<PreferenceEntry> out = new ArrayList<>();
        for (PreferenceEntry entry : entries.values()) {
            if (matches(entry, selection, args)) {
                out.add(entry);
            }
        }
        return out;
    }

    @Override
    public synchronized int delete2(Uri uri, String where, String[] whereArgs) {
        List<PreferenceEntry> gone = select(where, whereArgs);
        for (PreferenceEntry entry : gone) {
            entries.remove(id(entry.module, entry.key));
        }
        return gone.size();
    }

    @Override
    public synchronized Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return PreferenceEntry.toCursorList(select(selection, selectionArgs));
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentValues) {
        PreferenceEntry entry = PreferenceEntry.fromContentValues(contentValues);
        if (entry == null) {
            return null;
        }
        entries.put(id(entry.module, entry.key), entry);
        return uri;
    }

    @Override
    public synchronized void close() {
        entries.clear();
    }
}
