/*
 * Implements the preference DAO for data private to the current process, with each process getting
 * its own database file and a lazily created PrivateAgent. Key and module lookups become
 * selections on KVEnv's URIs, and the agent answers them from its cache. Entries are written
 * through the agent after an optional length check.
 */
package preference.store;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.privivel.preference.utils.LargeValueException;

import java.util.List;

import vx.Logger;

public class PrivatePreferenceDao implements PreferenceDao {


    public volatile BaseAgent agent;

    /**
     * Values of zero or below turn off the length check in save; only a positive limit is
     * enforced.
     */
    public int maxValueLength = -1;

    public Context context;


    public PrivatePreferenceDao(Context context) {
        this.context = context;
    }

    @Override
    public PreferenceEntry get(String key, String module) {
        if(key==null){
            return null;
        }
        // A null module maps to the global module marker, matching what toContentValues stores for
        // entries without a module.
        String[] selectionArgs = new String[]{key, module==null? "_@G_": module};
        Cursor cursor = getAgent().query2(KVEnv.get().getSingleUri(), null, "KEY=? and MODULE=?", selectionArgs, null);
        return PreferenceEntry.fromCursor(cursor);
    }

    @Override
    public List<PreferenceEntry> getAll(final String module) {

        String[] selectionArgs = new String[]{module==null? "_@G_": module};
        Cursor cursor = getAgent().query2(KVEnv.get().getListUri(), null, "MODULE=?", selectionArgs, null);

        return PreferenceEntry.listFromCursor(cursor);
    }

    @Override
    public boolean save(PreferenceEntry entry) {
        if(maxValueLength > 0 && entry.value!=null && entry.value.length() > maxValueLength){
            throw new LargeValueException(maxValueLength);
        }
        // With PrivateAgent, insert returns the single URI it was given, so the result is true
        // once the cache has been updated.
        Uri uri = getAgent().insert(KVEnv.get().getSingleUri(), entry.toContentValues());
        return uri != null;
    }

    // one database file per process, named after the process suffix
    public final String getDbName() {
        try {

            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    String processName = appProcess.processName;
                    String[] ss = processName.split(":");
                    if(ss.length > 1){
                        return "kv-preference-pri:" + ss[1] + ".db";
                    } else {
                        return "kv-preference-pri:main.db";
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("getDBName failed, storage may not persist data.", ex);
        }

        return null;

    }

    /**
     * Double-checked locking on the volatile field creates exactly one agent. initialize runs
     * before the field is published, so every caller sees an agent whose load is already queued.
     */
    public final BaseAgent getAgent() {
        if (agent != null) {
            return agent;
        }

        synchronized (this) {
            if (agent == null) {
                String name = getDbName();
                Logger.debug("create PrivateAgent: " + name);
                BaseAgent created = new PrivateAgent(context, name);
                created.initialize();
                agent = created;
            }
        }
        return agent;
    }

    @Override
    public boolean contains(String key, String module) {
        return get(key, module) != null;
    }

}
