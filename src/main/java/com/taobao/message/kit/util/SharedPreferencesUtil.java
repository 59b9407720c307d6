/*
 * Static helpers read and write typed values in one of three stores: the app's default
 * preferences, a preferences file named by the caller, or the fixed "msgBox" file. Each call looks
 * up its store through Env.getApplication(), so the application must be set before any helper
 * runs. Writers that end in apply queue the disk write and return at once, while the ByCommit
 * writers block until the write is done. addSharedPreference and the ByCommit string writers
 * remove the key when the value is null. As a KVStoreProvider, an instance commits strings to the
 * default preferences and reads them back, with an empty string for missing keys.
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.message.kit.provider.KVStoreProvider;

public class SharedPreferencesUtil implements KVStoreProvider {

    private static final String TAG = "msgcenter:" + SharedPreferencesUtil.class.getSimpleName();

    /**
     * Falls back to true, not false, when the key was never stored, so an unset flag reads as
     * true.
     */
    public static boolean getBooleanSharedPreference(String key) {
        return PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean(key, true);
    }

    public static boolean getBooleanSharedPreference(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean(key, defaultValue);
    }

    public static void addBooleanSharedPreference(String key, boolean value) {
        // Null or empty keys are silently ignored, and the same guard appears in every typed add
        // method below.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor prefsPrivateEditor = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).edit();
        prefsPrivateEditor.putBoolean(key, value);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        prefsPrivateEditor.apply();
    }

    public static boolean getBooleanSharedPreference(String name, String key) {
        // MODE_PRIVATE opens or creates the named file for this app only, and a missing key again
        // reads as true.
        SharedPreferences preference = Env.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        return preference.getBoolean(key, true);
    }

    public static boolean getBooleanSharedPreference(String name, String key, boolean defaultValue) {
        SharedPreferences preference = Env.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        return preference.getBoolean(key, defaultValue);
    }

    public static void addBooleanSharedPreference(String name, String key, boolean value) {
        // Both the file name and the key must be non-empty, otherwise nothing is written.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            return;
        }
        SharedPreferences prefs = Env.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
        prefsPrivateEditor.putBoolean(key, value);
        prefsPrivateEditor.apply();
    }

    public static void addIntSharedPreference(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor prefsPrivateEditor = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).edit();
        prefsPrivateEditor.putInt(key, value);
        prefsPrivateEditor.apply();
    }

    public static int getIntSharedPreference(String key, int defaultNum) {
        return PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getInt(key, defaultNum);
    }

    public static void addLongSharedPreference(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor prefsPrivateEditor = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).edit();
        prefsPrivateEditor.putLong(key, value);
        prefsPrivateEditor.apply();
    }

    public static long getLongSharedPreference(String key) {
        // Missing keys read as 0, so a stored 0 and an absent key cannot be told apart.
        return PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getLong(key, 0);
    }

    public static void addStringSharedPreference(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor prefsPrivateEditor = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).edit();
        prefsPrivateEditor.putString(key, value);
        prefsPrivateEditor.apply();
    }

    public static String getStringSharedPreference(String key) {
        // Unlike getSharedPreference, a missing key yields an empty string rather than null.
        return PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getString(key, "");
    }

    public static void addCustomeSharedPreferenceByCommit(String key, String value) {
        if(key == null){
            return;
        }
        // Writes go to the separate "msgBox" file, not the default preferences, and commit()
        // blocks until the disk write finishes; an empty key passes the null check and is stored.
        String sharedPreferencesName = "msgBox";
        SharedPreferences.Editor prefsPrivateEditor = Env.getApplication().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).edit();
        if(value == null){
            prefsPrivateEditor.remove(key);
        }else{
            prefsPrivateEditor.putString(key, value);
        }
        prefsPrivateEditor.commit();
    }

    public static String getCustomeSharedPreference(String key) {
        String value = null;
        String sharedPreferencesName = "msgBox";
        // Reads the same "msgBox" file, returning null when the key is absent or was removed by a
        // null write.
        value = Env.getApplication().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString(key, null);
        return value;
    }

    public static void addSharedPreferenceByCommit(String key, String value) {
        if(key == null){
            return;
        }
        SharedPreferences.Editor prefsPrivateEditor = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).edit();
        if(value == null){
            prefsPrivateEditor.remove(key);
        }else{
            prefsPrivateEditor.putString(key, value);
        }
        prefsPrivateEditor.commit();
    }

    /**
     * Same as addSharedPreferenceByCommit, so it writes the default preferences synchronously.
     */
    public static void addDefaltSharedPreferenceByCommit(String key, String value) {
        addSharedPreferenceByCommit(key, value);
    }

    public static String getDefaultSharedPreference(String key) {
        return getSharedPreference(key);
    }

    /**
     * Removes one key from the default preferences and waits for the write to finish.
     */
    public static void clearSharepreferencesByCommit(String key){
        SharedPreferences.Editor prefsPrivateEditor = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).edit();
        prefsPrivateEditor.remove(key);
        prefsPrivateEditor.commit();
    }

    public static void addSharedPreference(String key, String value) {
        // The debug log runs before the null-key check, so even ignored calls are logged, value
        // included.
        if (Env.isDebug()) {
            MessageLog.d(TAG, "addSharedPreference;key=" + key+";value=" + value);
        }
        if(key == null){
            return;
        }
        SharedPreferences.Editor prefsPrivateEditor = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).edit();
        if(value == null){
            prefsPrivateEditor.remove(key);
        }else{
            prefsPrivateEditor.putString(key, value);
        }
        prefsPrivateEditor.apply();
    }

    public static String getSharedPreference(String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getString(key, null);
        if (Env.isDebug()) {
            MessageLog.d(TAG, "getSharedPreference;key=" + key+";value=" + value);
        }
        return value;
    }

    @Override
    public void addStringKV(String key, String value) {
        // Goes through the commit path, so a null value deletes the key and the call blocks until
        // written.
        this.addDefaltSharedPreferenceByCommit(key, value);
    }

    @Override
    public String getStringKV(String key) {
        // Reads the default file that addStringKV writes, but a missing key comes back as ""
        // rather than null; a value deleted by writing null therefore reads as "".
        return this.getStringSharedPreference(key);
    }

}
