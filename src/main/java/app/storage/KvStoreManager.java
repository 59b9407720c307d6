/*
 * Keeps one KvSharedPreferences per store name in a static map guarded by the class lock, and
 * creates each store the first time it is requested. Before any lookup, initStorage initialises
 * KVEnv with the package prefix plus a fixed suffix while the map is still null.
 */
package app.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.runtime.global.AppGlobals;
import prefs.kv.KvSharedPreferences;

public class KvStoreManager {

    public static Map<String, KvSharedPreferences> stores;

    public static void initStorage(){

        // Because of this null check, KVEnv.init runs only on calls made before the first getStore
        // has created the map.
        if( stores == null ){
            synchronized (KvStoreManager.class) {
                preference.store.KVEnv.init(NavigatorConstants.getPackagePrefix() + ".privivel");
            }
        }
    }

    public static KvSharedPreferences getStore(String name, boolean isExclusive, Context context) {

        initStorage();

        synchronized (KvStoreManager.class) {
            if (stores == null) {
                stores = new HashMap<>();
            }

            // A null name selects the shared default store "@G", which is the one getDefaultStore
            // uses.
            if (name == null) {
                name = "@G";
            }

            KvSharedPreferences prefs = stores.get(name);

            if ( prefs == null ){
                // The context is used only when a store is first created; if it is null, the
                // context from AppGlobals is used instead.
                if (context == null) {
                    context = AppGlobals.getContext();
                }
                prefs = new KvSharedPreferences(context, name);
                stores.put(name, prefs);
            }
            return prefs;
        }
    }

    public static KvSharedPreferences  getStoreByName(String name){
        return getStore(name, true, null);
    }

    public static KvSharedPreferences getDefaultStore( ){
        return getStore(null, true, AppGlobals.getContext());
    }
}
