// Stand-in for the ORM's uri helper (com.taobao.steelorm.dao.utils): builds the content uris that
// AbsContentProvider and AbsMultiContentProvider match (db/table/*, db/replace/*, db/sql/*, reset/*,
// and the "dn" parameter that names the database of a tagged call), and reads an inserted row's id.
package com.taobao.steelorm.dao.utils;

import android.net.Uri;

public final class UriHelper {
    private UriHelper() {
    }

    private static Uri.Builder base(String authority) {
        return new Uri.Builder().scheme("content").authority(authority);
    }

    private static Uri tagged(Uri.Builder b, String tag) {
        return b.appendQueryParameter("dn", tag).build();
    }

    public static Uri makeTableAccessUri(String authority, String table) {
        return base(authority).appendPath("db").appendPath("table").appendPath(table).build();
    }

    public static Uri makeTableAccessUri(String authority, String tag, String table) {
        return tagged(base(authority).appendPath("db").appendPath("table").appendPath(table), tag);
    }

    public static Uri makeTableReplaceAccessUri(String authority, String table) {
        return base(authority).appendPath("db").appendPath("replace").appendPath(table).build();
    }

    public static Uri makeTableReplaceAccessUri(String authority, String tag, String table) {
        return tagged(base(authority).appendPath("db").appendPath("replace").appendPath(table), tag);
    }

    public static Uri makeRowSQLUri(String authority, String sql) {
        return base(authority).appendPath("db").appendPath("sql").appendPath(sql).build();
    }

    public static Uri makeRowSQLUri(String authority, String tag, String sql) {
        return tagged(base(authority).appendPath("db").appendPath("sql").appendPath(sql), tag);
    }

    public static Uri makeResetDatabase(String authority, String name) {
        return base(authority).appendPath("reset").appendPath(name).build();
    }

    public static Uri appendParam(Uri uri, String key, String value) {
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }

    /** The id that ContentUris appended to an insert's uri; -1 when there is none. */
    public static int parseTableId(Uri uri) {
        String last = uri.getLastPathSegment();
        try {
            return last == null ? -1 : Integer.parseInt(last);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
