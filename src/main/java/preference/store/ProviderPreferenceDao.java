/*
 * Implements the same DAO contract as PrivatePreferenceDao, but sends every query and insert
 * through the ContentResolver to the provider at KVEnv's authority. That provider, not this
 * process, decides where the data lives.
 */
package preference.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.privivel.preference.utils.LargeValueException;

import java.util.List;

public class ProviderPreferenceDao implements PreferenceDao {


    public Context context;
    public int maxValueLength = -1;


    public ProviderPreferenceDao(Context context) {
        this.context = context;
    }

    @Override
    public PreferenceEntry get(String key, String module) {
        if(key==null){
            return null;
        }
        String[] selectionArgs = new String[]{key, module==null? "_@G_": module};
        // A null cursor from the resolver is fine, because fromCursor then returns null.
        Cursor cursor = context.getContentResolver().query(KVEnv.get().getSingleUri(), null, "KEY=? and MODULE=?", selectionArgs, null);
        return PreferenceEntry.fromCursor(cursor);
    }

    @Override
    public List<PreferenceEntry> getAll(final String module) {

        String[] selectionArgs = new String[]{module==null? "_@G_": module};
        Cursor cursor = context.getContentResolver().query(KVEnv.get().getListUri(), null, "MODULE=?", selectionArgs, null);

        return PreferenceEntry.listFromCursor(cursor);
    }

    @Override
    public boolean save(PreferenceEntry entry) {

        if(maxValueLength > 0 && entry.value!=null && entry.value.length() > maxValueLength){
            throw new LargeValueException(maxValueLength);
        }

        // ContentResolver.insert returns null when the provider reports no result, which save
        // turns into false.
        Uri uri = context.getContentResolver().insert(KVEnv.get().getSingleUri(), entry.toContentValues());
        return uri != null;
    }

    @Override
    public boolean contains(String key, String module) {
        return get(key, module) != null;
    }

}
