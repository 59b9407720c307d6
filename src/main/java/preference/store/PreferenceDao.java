package preference.store;

import android.content.Context;

import java.util.List;

/**
 * Implementations store and look up a null module under the global module marker "_@G_", on reads
 * and writes alike.
 */
public interface PreferenceDao {

    PreferenceEntry get(String key, String module);

    boolean contains(String key, String module);

    List<PreferenceEntry> getAll(final String module);

    boolean save(PreferenceEntry entry);

    class Factory{
        // type 0 keeps the data in a process-private database, anything else goes through the content provider
        public static PreferenceDao create(Context context, int type){
            if(type == 0){
                return new PrivatePreferenceDao(context);
            } else {
                return new ProviderPreferenceDao(context);
            }

        }
    }

}
